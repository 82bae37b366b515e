/*
 * Submit handler for the email step of PIN setup. It hides the keyboard, normalises and checks the
 * email, and saves the new PIN only when the address matches the pattern.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

class SetPinSubmitClickListener implements View.OnClickListener {
    final SetPinActivity activity;

    SetPinSubmitClickListener(SetPinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(this.activity.emailInput.getWindowToken(), 0);
        // A full-width at sign is turned into a plain "@" before matching.
        String emailStr = this.activity.emailInput.getText().toString().trim().replace("＠", "@");
        if (Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*").matcher(emailStr).matches()) {
            this.activity.saveNewPin();
        } else {
            com.seltavio.periodtracker.util.ToastUtils.showToast(new WeakReference<>(this.activity), this.activity.getString(R.string.wrong_email_tip), "显示toast/设置密码页/email格式错误");
        }
    }
}
