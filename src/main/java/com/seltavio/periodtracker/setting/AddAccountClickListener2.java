/*
 * Handles the confirm button of a name dialog by renaming the given user. A blank entry only shows
 * a toast. Otherwise the trimmed text is written to the user's row through the activity's user
 * manager, the input is cleared and the account list is refreshed. The options menu is invalidated
 * after every non-blank submission.
 */
package com.seltavio.periodtracker.setting;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class AddAccountClickListener2 implements DialogInterface.OnClickListener {
    final EditText nameField;
    final UserCompat user;
    final AccountActivity activity;

    AddAccountClickListener2(AccountActivity activity, EditText editText, UserCompat user) {
        this.activity = activity;
        nameField = editText;
        this.user = user;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Concatenating with an empty string turns the field's Editable into a String.
        String accountName = nameField.getText() + "";
        if (accountName.trim().equals("")) {
            ToastUtils.showToast(new WeakReference<>(activity),
                    activity.getString(R.string.no_name_tip), "显示toast/账户页/新增账户没有姓名");
        } else {
            // The name is saved only when the activity already holds at least one user. With a
            // null or empty list nothing is written, but the menu below is still invalidated.
            if (activity.users != null && activity.users.size() > 0) {
                ContentValues cv = new ContentValues();
                cv.put("username", accountName.trim());
                // Updates the existing row for user.getId() rather than inserting one. For
                // example, input "  Ann " is stored as "Ann".
                activity.userManager.updateUser(activity, cv, user.getId());
                nameField.setText("");
                activity.refreshAccounts();
            }

            activity.supportInvalidateOptionsMenu();
        }

    }
}
