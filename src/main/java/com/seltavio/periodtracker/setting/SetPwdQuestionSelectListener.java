/*
 * Shows the custom-question input only while the last spinner entry is selected, and hides it for
 * every other entry. SetPwdSaveClickListener reads that same input for the last position.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

class SetPwdQuestionSelectListener implements AdapterView.OnItemSelectedListener {
    final SetPwdActivity activity;

    SetPwdQuestionSelectListener(SetPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // the last entry lets the user type an own question
        if (position == this.activity.questionSpinner.getCount() - 1) {
            this.activity.myQuestionInput.setVisibility(View.VISIBLE);
        } else {
            this.activity.myQuestionInput.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
