/*
 * Click handler that opens ForumActivity, passing the integer 4 under the extra key Type; no other
 * data is sent, and the clicked view is ignored.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.ForumActivity;

class ForumOpenListener implements View.OnClickListener {
    final NoteWeightActivity activity;

    ForumOpenListener(NoteWeightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ForumActivity.class);
        intent.putExtra("Type", 4);
        activity.startActivity(intent);
    }
}
