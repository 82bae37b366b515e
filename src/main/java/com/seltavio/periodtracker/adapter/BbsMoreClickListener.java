/*
 * Opens the forum screen at the item's "more" link when the view is tapped, after recording a
 * GaTracker event. The adapter, context and item are fixed at construction, and only the context
 * and item are read.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model_compat.BBSItem;

class BbsMoreClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final BBSItem item;
    BbsMoreClickListener(IntercourseAdapter adapter, Context context, BBSItem item) {
        this.adapter = adapter;
        this.context = context;
        this.item = item;
    }
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击帖子_ap_更多", "", null);
        Intent intent = new Intent(context, ForumActivity.class);
        // BbsPostClickListener sends the same Type of 7, so the two links open ForumActivity the
        // same way and differ only in the URL they pass.
        intent.putExtra("Type", 7);
        intent.putExtra("Url", item.getMoreUrl());
        context.startActivity(intent);
    }
}
