/*
 * Click handler that opens BMIBigViewActivity with the value currently held by the activity's
 * bmiView under the extra key bmiValue. After starting it, the handler records an analytics event
 * under the activity's page name.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.util.GaTracker;

class BmiClickListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    BmiClickListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        intent = new Intent(activity, BMIBigViewActivity.class);
        intent.putExtra("bmiValue", activity.bmiView.getBMIValue());
        activity.startActivity(intent);
        GaTracker.getInstance().sendEventDefault(activity, activity.pageName,
                "点击BMI", "", null);
    }
}
