/*
 * Logs an analytics event and opens the forum screen with a plain startActivity, so no result
 * comes back, unlike the other MainPageAdapter launchers here. The adapter's listener is told
 * about the click only when it is not null.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Intent;
import android.view.View;

import com.seltavio.periodtracker.setting.ForumActivity;
import com.seltavio.periodtracker.util.GaTracker;

class ForumClickListener implements View.OnClickListener {
   final MainPageAdapter owner;

   ForumClickListener(MainPageAdapter owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(View view) {
      GaTracker.getInstance().sendEventDefault(owner.activity, "首页MainAdapter", "点击论坛", "", null);
      Intent intent = new Intent(owner.activity, ForumActivity.class);
      owner.activity.startActivity(intent);
      if(owner.listener != null) {
         owner.listener.onItemClicked();
      }

   }
}
