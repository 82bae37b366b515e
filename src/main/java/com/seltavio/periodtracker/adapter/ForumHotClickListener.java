/*
 * Opens the forum's hot post when its row in the forum card is tapped. Each click sends an
 * analytics event and then starts ForumActivity with type 7 and the hot post URL from the BBSItem
 * captured when the card was built.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model_compat.BBSItem;

class ForumHotClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final BBSItem item;

    ForumHotClickListener(IntercourseAdapter instance, Context context1,
                          BBSItem bbsitem) {
        adapter = instance;
        context = context1;
        item = bbsitem;
    }

    @Override
    public void onClick(View view) {
        GaTracker.getInstance().sendEventDefault(
                context, "做爱信息页面", "点击帖子_ap_最热", "", null);
        final Intent intent = new Intent(context, ForumActivity.class);
        // Type 7 together with the "Url" extra tells ForumActivity which page to load.
        intent.putExtra("Type", 7);
        intent.putExtra("Url", item.getHotUrl());
        context.startActivity(intent);
    }
}
