/*
 * Validates the password form in a fixed order and, if every check passes, stores the password,
 * email, question and answer for the current user. The checks run as: non-empty password, matching
 * repeat, email pattern, a question chosen, a non-empty custom or preset question, then a
 * non-empty answer. The first failure shows its toast and stops. saveSetting then writes the
 * record and, on success, asks the activity to email the password.
 */
package com.seltavio.periodtracker.setting;

import android.content.ContentValues;
import android.view.View;

import com.google.gson.JsonObject;
import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

class SetPwdSaveClickListener implements View.OnClickListener {
    final SetPwdActivity activity;

    SetPwdSaveClickListener(SetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Concatenating with "" turns the Editable into a String before trimming.
        String password = ("" + this.activity.passwordInput.getText()).trim();
        String rePassword = ("" + this.activity.repasswordInput.getText()).trim();
        // A full-width at sign is normalised to "@" so it can pass the email pattern.
        String emailStr = this.activity.emailInput.getText().toString().trim().replace("＠", "@");
        if (password.equals("")) {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.password_null), "显示toast/设置密码页/密码为空");
        } else if (!rePassword.equals(password)) {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.repassword_wrong), "显示toast/设置密码页/密码错误");
        } else if (Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(emailStr).matches()) {
            int questionPosition = this.activity.questionSpinner.getSelectedItemPosition();
            String question;
            String answer;
            // Position 0 is treated as no question selected.
            if (questionPosition == 0) {
                com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.question_null), "显示toast/设置密码页/问题为空");
            } else if (questionPosition == this.activity.questionSpinner.getCount() - 1) {
                question = ("" + this.activity.myQuestionInput.getText()).trim();
                if (question.equals("")) {
                    com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.question_null), "显示toast/设置密码页/问题为空");
                    return;
                }
                answer = ("" + this.activity.answerInput.getText()).trim();
                if (answer.equals("")) {
                    com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.answer_null), "显示toast/设置密码页/答案为空");
                    return;
                }
                saveSetting(password, emailStr, question, answer);
            } else {
                // Preset questions use the spinner item's text as is, without trimming.
                question = "" + this.activity.questionSpinner.getSelectedItem();
                if (question.equals("")) {
                    com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.question_null), "显示toast/设置密码页/问题为空");
                    return;
                }
                answer = ("" + this.activity.answerInput.getText()).trim();
                if (answer.equals("")) {
                    com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.answer_null), "显示toast/设置密码页/答案为空");
                    return;
                }
                saveSetting(password, emailStr, question, answer);
            }
        } else {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.wrong_email_tip), "显示toast/设置密码页/email格式错误");
        }
    }

    private void saveSetting(String password, String emailStr, String question, String answer) {
        // The keys name the user fields passed to updateUser; temp1 carries a small JSON object.
        ContentValues value = new ContentValues();
        value.put("password", password);
        value.put("email", emailStr);
        value.put("question", question);
        value.put("answer", answer);
        JsonObject pwdTypeJson = new JsonObject();
        // temp1 holds {"pwdType":0}, matching the password type 0 written to settings below.
        pwdTypeJson.addProperty("pwdType", Integer.valueOf(0));
        value.put("temp1", pwdTypeJson.toString());
        // These two settings writes happen before the update and stay in place whatever updateUser
        // returns.
        AppSettings.setPassword(this.activity, "");
        AppSettings.setPasswordType(this.activity, 0);
        // The record is updated for the id from getCurrentUserId; a true result counts as success.
        if (AppSettings.noteDb.updateUser(this.activity, value, AppSettings.getCurrentUserId(this.activity))) {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.add_password_success), "显示toast/设置密码页/添加密码成功");
            // The password is emailed to the entered address only after a successful update.
            this.activity.sendPasswordEmail(emailStr, password);
        } else {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.add_password_fail), "显示toast/设置密码页/添加密码失败");
        }
    }
}
