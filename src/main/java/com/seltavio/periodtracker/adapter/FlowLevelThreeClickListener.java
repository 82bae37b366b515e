/*
 * Handles a tap on the third flow icon. It logs an analytics event labelled "3", then toggles the
 * level. If the captured level is already 3, the icons are cleared and 0 is saved; otherwise three
 * icons are filled and 3 is saved.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

import com.seltavio.periodtracker.util.GaTracker;

class FlowLevelThreeClickListener implements View.OnClickListener {
    final EntryAdapter owner;
    final int flowLevel;
    final ImageView iconFirst;
    final ImageView iconSecond;
    final ImageView iconThird;
    final ImageView iconFourth;

    FlowLevelThreeClickListener(EntryAdapter owner, int flowLevel, ImageView iconFirst, ImageView iconSecond, ImageView iconThird, ImageView iconFourth) {
        this.owner = owner;
        this.flowLevel = flowLevel;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
    }

    @Override
    public void onClick(View v) {
        GaTracker.getInstance().sendEventDefault(owner.activity, owner.activity.pageName, "点击添加流量", "3", null);
        // flowLevel is the value captured when the listener was made and is not re-read here. E.g.
        // with flowLevel 1, a tap fills three icons and saves 3, and a tap with flowLevel 3 clears
        // them and saves 0.
        if (flowLevel == 3) {
            owner.setFlowStars(0, iconFirst, iconSecond, iconThird, iconFourth);
            owner.saveFlowLevel(0);
        } else {
            owner.setFlowStars(3, iconFirst, iconSecond, iconThird, iconFourth);
            owner.saveFlowLevel(3);
        }
    }
}
