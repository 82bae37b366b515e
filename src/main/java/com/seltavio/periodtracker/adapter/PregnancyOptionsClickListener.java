/*
 * Reacts to a choice in the pregnancy options list built by showPregnancyOptions. The first entry
 * opens the pregnancy editing screen and closes the report screen. The second opens a confirmation
 * dialog whose delete button runs DeletePregnancyConfirmListener, which reaches the adapter
 * through this object.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.content.Intent;

import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.setting.PregnancyActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

class PregnancyOptionsClickListener implements DialogInterface.OnClickListener {
    final ReportPeriodAdapter adapter;

    PregnancyOptionsClickListener(ReportPeriodAdapter reportPeriodAdapter) {
        adapter = reportPeriodAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cleared before the switch, so the flag is reset whichever entry was chosen.
        adapter.activity.dialogShowing = false;
        switch (which) {
            // Indexes follow the order of the items array in showPregnancyOptions: 0 is edit, 1 is
            // remove pregnancy.
            case 0:
                GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击编辑孕期", "", null);
                Intent intent = new Intent(adapter.activity, PregnancyActivity.class);
                intent.putExtra("from", 3);
                adapter.activity.startActivity(intent);
                dialog.dismiss();
                // Finishing after startActivity leaves the editing screen in front and removes the
                // report screen from the back stack.
                adapter.activity.finish();
                break;
            case 1:
                GaTracker.getInstance().sendEventDefault(adapter.activity, "报告经期页面", "点击删除孕期", "弹出dialog", null);
                AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(adapter.activity);
                builder.setTitle(adapter.activity.getString(R.string.tip));
                builder.setMessage(adapter.activity.getString(R.string.delete_pregnancy_tip));
                // Passing this lets the confirm listener reach the adapter as
                // clickListener.adapter.
                builder.setPositiveButton(adapter.activity.getString(R.string.delete), new DeletePregnancyConfirmListener(this));
                builder.setNegativeButton(adapter.activity.getString(R.string.cancel), null);
                builder.create().show();
                dialog.dismiss();
                break;
        }
    }
}
