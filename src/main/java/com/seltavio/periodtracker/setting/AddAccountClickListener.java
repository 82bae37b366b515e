/*
 * Handles the button press of an add-account dialog. A blank name shows a toast and posts a
 * delayed message carrying the typed text back to the activity. A non-blank name becomes a new
 * user whose uid follows the last listed user's id, after which the account list is refreshed and
 * a switch dialog is offered.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;
import com.seltavio.periodtracker.util.ToastUtils;

import java.lang.ref.WeakReference;

class AddAccountClickListener implements DialogInterface.OnClickListener {
    final AccountActivity activity;
    final EditText nameInput;

    AddAccountClickListener(AccountActivity accountActivity, EditText editText) {
        this.activity = accountActivity;
        this.nameInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String name = this.nameInput.getText().toString();
        // Blank means empty after trimming, so "   " is rejected the same way as "".
        if (name.trim().equals("")) {
            ToastUtils.showToast(new WeakReference(this.activity), this.activity.getString(R.string.no_name_tip), "显示toast/账户页/新增账户没有姓名");
            Message msg = Message.obtain();
            msg.what = 0;
            Bundle bu = new Bundle();
            bu.putString("name", name);
            msg.setData(bu);
            this.activity.handler7.sendMessageDelayed(msg, 100);
        } else {
            // With no users loaded, nothing is inserted, but the options menu is still invalidated
            // below.
            if (!(this.activity.users == null || this.activity.users.size() <= 0)) {
                UserCompat user = new UserCompat();
                user.setName(name.trim());
                // If the last user in the list has id 3, the new user gets uid 4.
                user.setUid(((UserCompat) this.activity.users.get(this.activity.users.size() - 1)).getId() + 1);
                this.activity.pending = this.activity.userManager.insertUser(this.activity, user);
                this.activity.refreshAccounts();
                this.activity.showSwitchDialog(name.trim());
                // The field is cleared only on this path, so a rejected blank entry leaves the
                // text as typed.
                this.nameInput.setText("");
            }
            this.activity.supportInvalidateOptionsMenu();
        }
    }
}
