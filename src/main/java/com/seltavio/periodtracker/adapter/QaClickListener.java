/*
 * Dialog button handler that opens the address held in the setting_qa_z string with a VIEW intent,
 * then notifies the adapter's optional listener.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.tiexin.smallyl.R;

class QaClickListener implements DialogInterface.OnClickListener {
    final MainPageAdapter adapter;

    QaClickListener(MainPageAdapter adp) {
        adapter = adp;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(adapter.activity.getString(R.string.setting_qa_z))));
        if (adapter.listener != null) {
            adapter.listener.onItemClicked();
        }
    }
}
