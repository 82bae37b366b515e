package com.dralavia.periodcalendar.model;

import java.io.Serializable;

/**
 * One row of the user table: the user id, the name, the password or PIN with its e-mail and
 * security question, and the user's settings as JSON. Old backups store lists of this class with
 * Java serialization.
 */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    private int uid;
    private String username = "";
    private String password = "";
    private String email = "";
    private String question = "";
    private String answer = "";
    private String setting = "";

    public User() {
    }

    public User(int uid, String username, String password, String email, String question,
                String answer, String setting) {
        this.uid = uid;
        this.username = username;
        this.password = password;
        this.email = email;
        this.question = question;
        this.answer = answer;
        this.setting = setting;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSetting() {
        return setting;
    }

    public void setSetting(String setting) {
        this.setting = setting;
    }
}
