/*
 * Confirm button of the pill-name dialog: it closes the dialog and keyboard, then checks the typed
 * name. An empty name shows a toast and reopens the dialog. A name already in activity.pills shows
 * a toast. Otherwise a new Pill is built, inserted, appended to the list and synced, and the list
 * is redrawn.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

class PillNameConfirmListener implements DialogInterface.OnClickListener {
    final NotePillActivity activity;
    final EditText input;

    PillNameConfirmListener(NotePillActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        dialog.dismiss();
        // The name is trimmed, so a name of only spaces counts as empty.
        String pillName = "" + input.getText().toString().trim();
        if (!pillName.equals("")) {
            boolean hasAdded = false;
            // This is a linear scan with exact, case-sensitive equals. Only the new name is
            // trimmed, so a stored name with surrounding spaces won't match it.
            for (int i = 0; i < activity.pills.size(); i++) {
                if (activity.pills.get(i).getName().equals(pillName)) {
                    ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.has_exsit, pillName), "\u663e\u793atoast/\u836f\u54c1\u8f93\u5165\u9875/\u836f\u54c1\u5df2\u7ecf\u5b58\u5728");
                    hasAdded = true;
                    break;
                }
            }
            if (!hasAdded) {
                Pill pill = new Pill();

                // The id from getNextPillId is set before the insert, and the insert's return
                // value then replaces it.
                int id = AppSettings.getNextPillId(activity);
                pill.setId((long) id);

                pill.setDate(System.currentTimeMillis());
                pill.setName(pillName);
                // A new pill starts with type 0 and the notification switch set to 1.
                pill.setPillType(0);
                pill.setNotificationSwitch(1);
                pill.setId(AppSettings.PillManager.insertPill(activity, pill));
                // The pill is appended after insertion, so the in-memory list holds it with its
                // final id before syncPills and refreshList run.
                activity.pills.add(pill);
                AppSettings.PillManager.syncPills(activity);
                activity.refreshList();
            }
        } else {
            ToastUtils.showToast(new WeakReference<>(activity), activity.getString(R.string.please_input_pill_name), "\u663e\u793atoast/\u836f\u54c1\u8f93\u5165\u9875/\u836f\u7269\u540d\u79f0\u4e3a\u7a7a");
            // Reopens the name dialog so the user can type again.
            activity.showAddPillNameDialog();
        }
    }
}
