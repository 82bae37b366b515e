/*
 * Handles the button that sends translation corrections from HelpCorrectActivity. It trims both
 * input fields, then either shows a toast naming the missing field or adds the typed pair with
 * addCorrection before calling submitCorrections. The activity's correctionList decides which rule
 * applies.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

import com.tiexin.smallyl.R;

import com.seltavio.periodtracker.util.ToastUtils;

import java.lang.ref.WeakReference;

class HelpCorrectNextListener implements View.OnClickListener {

    final HelpCorrectActivity activity;

    HelpCorrectNextListener(HelpCorrectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String present = activity.presentInput.getText().toString().trim();
        String suggest = activity.suggestInput.getText().toString().trim();

        // With no corrections listed, both fields are required. An empty current text is reported
        // before an empty suggestion, and nothing is submitted in either case.
        if (activity.correctionList.size() == 0) {
            if (present.equals("")) {
                ToastUtils.showToast(new WeakReference<>(activity),
                        activity.getString(R.string.input_present_tip),
                        "翻译纠错页/未输入当前文字");
            } else if (suggest.equals("")) {
                ToastUtils.showToast(new WeakReference<>(activity),
                        activity.getString(R.string.input_suggest_tip),
                        "翻译纠错页/未输入建议文字");
            } else {
                // The pair is added before submitting, so the submission includes it.
                activity.addCorrection(present, suggest);
                activity.submitCorrections();
            }
        } else {
            // With corrections already listed, a half-filled input is ignored
            if (!present.equals("") && !suggest.equals("")) {
                activity.addCorrection(present, suggest);
            }
            // Runs even when both fields are blank, because the listed corrections alone are
            // enough to submit.
            activity.submitCorrections();
        }
    }
}
