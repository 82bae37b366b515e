/*
 * Watches a text field of PatchSetDaysActivity. Each change retitles the action bar with the typed
 * text plus the alert word. When the notification text was the default sentence built from the old
 * text, it is rebuilt from the new one.
 */
package com.seltavio.periodtracker.pill.notification;

import android.text.Editable;
import android.text.TextWatcher;

import com.tiexin.smallyl.R;

class PatchNoteTextWatcher implements TextWatcher {
    final PatchSetDaysActivity activity;
    final String language;
    boolean defaultTextShown;

    PatchNoteTextWatcher(PatchSetDaysActivity activity, String language) {
        this.activity = activity;
        this.language = language;
        defaultTextShown = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Korean gets a fixed title suffix instead of the alert string.
        if (!language.equals("ko"))
            activity.setActionBarTitle(s + " " + activity.getString(R.string.alert));
        else
            activity.setActionBarTitle(s + " " + "알림 설정");
    }

    @Override
    public void beforeTextChanged(CharSequence s,
                                  int start, int count, int after) {
        String tempText = activity.notificationTextEdit.getText().toString().trim();
        // Checked before the change, since afterwards s holds the new text. The flag is cleared
        // once used, so later edits are kept.
        if (tempText.equals(activity.getString(R.string.the_patch_default_notificaiton_text, s))) {
            defaultTextShown = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (defaultTextShown) {
            defaultTextShown = false;
            activity.notificationTextEdit.setText(activity.getString(R.string.the_patch_default_notificaiton_text, s));
            activity.notificationTextEdit.setSelection(activity.notificationTextEdit.getText().toString().length());
        }
    }
}
