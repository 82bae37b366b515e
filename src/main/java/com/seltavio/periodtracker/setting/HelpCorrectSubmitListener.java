/*
 * Adds the pair typed into HelpCorrectActivity's two fields to its correction list without
 * submitting it. Empty input after trimming gives a toast instead.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.util.ToastUtils;

import java.lang.ref.WeakReference;

class HelpCorrectSubmitListener implements View.OnClickListener {

    final HelpCorrectActivity activity;

    HelpCorrectSubmitListener(HelpCorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String present = activity.presentInput.getText().toString().trim();
        String suggest = activity.suggestInput.getText().toString().trim();

        // Checks run in order, so with both fields blank only the current-text toast appears.
        // Whitespace-only input counts as empty because of trim.
        if (present.equals("")) {
            ToastUtils.showToast(new WeakReference<>(activity),
                    activity.getString(R.string.input_present_tip),
                    "翻译纠错页/未输入当前文字");
        } else if (suggest.equals("")) {
            ToastUtils.showToast(new WeakReference<>(activity),
                    activity.getString(R.string.input_suggest_tip),
                    "翻译纠错页/未输入建议文字");
        } else {
            activity.addCorrection(present, suggest);
        }
    }
}
