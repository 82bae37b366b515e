package com.dralavia.periodcalendar.model_compat;

import com.dralavia.periodcalendar.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User plus the temp1 column, a JSON object whose "pwdType" tells how the account is locked (0
 * password, 1 PIN). toJson writes the keys BackupFileFinder.parseUsers reads back.
 */
public class UserCompat extends User {
    private String temp1 = "";

    public UserCompat() {
    }

    public UserCompat(int uid, String username, String password, String email, String question,
                      String answer, String setting, String temp1) {
        super(uid, username, password, email, question, answer, setting);
        this.temp1 = temp1;
    }

    public String getTemp1() {
        return temp1;
    }

    public int getId() {
        return getUid();
    }

    public String getName() {
        return getUsername();
    }

    public void setName(String name) {
        setUsername(name);
    }

    /**
     * 0 for a password, 1 for a PIN; 0 when temp1 holds no type.
     */
    public int getPwdType() {
        if (temp1 == null || !temp1.startsWith("{")) {
            return 0;
        }
        try {
            return new JSONObject(temp1).optInt("pwdType", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setPwdType(int pwdType) {
        JSONObject json = new JSONObject();
        try {
            if (temp1 != null && temp1.startsWith("{")) {
                json = new JSONObject(temp1);
            }
            json.put("pwdType", pwdType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        temp1 = json.toString();
    }

    public int getLockType() {
        return getPwdType();
    }

    /**
     * 0 for the default account (uid 0), 1 for an account added later.
     */
    public int getStatus() {
        return getUid() == 0 ? 0 : 1;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("uid", getUid());
            json.put("name", getUsername());
            json.put("password", getPassword());
            json.put("email", getEmail());
            json.put("question", getQuestion());
            json.put("answer", getAnswer());
            json.put("setting", getSetting());
            json.put("pwdType", getPwdType());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
