/*
 * Handles a tap on the "no condom" option of the condom card. It sends an analytics event, records
 * the choice in the adapter's shared IntercourseData, and swaps the highlight colors of the two
 * option layouts. The colors match those createCondomView uses when useCondom is false, so the
 * card shows the choice at once and again after a rebind.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class NoCondomClickListener implements View.OnClickListener {
    final IntercourseAdapter adapter;
    final Context context;
    final RelativeLayout noCondomLayout;
    final RelativeLayout withCondomLayout;

    NoCondomClickListener(IntercourseAdapter instance, Context context1,
                          RelativeLayout relativelayout, RelativeLayout relativelayout1) {
        adapter = instance;
        context = context1;
        noCondomLayout = relativelayout;
        withCondomLayout = relativelayout1;
    }

    @Override
    public void onClick(View view) {
        GaTracker.getInstance().sendEventDefault(context, "做爱信息页面", "点击选择不带套", "", null );
        // Writing into the adapter's shared data is what makes a later rebind of the condom card
        // show this choice.
        adapter.data.useCondom = false;
        // The layouts are recolored directly so the change shows without rebinding the card.
        noCondomLayout
                .setBackgroundColor(context.getResources().getColor(R.color.intercourse_on));
        withCondomLayout
                .setBackgroundColor(context.getResources().getColor(R.color.no_color));
    }
}
