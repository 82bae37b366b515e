/*
 * Shows a tip dialog whose positive button turns pregnancy mode off through TurnOffClickListener
 * and whose negative button just closes it. The message is picked by type. The listener and
 * secondaryListener held here are the ones TurnOffClickListener notifies afterwards.
 */
package com.seltavio.periodtracker.dialog;

import android.content.Context;

import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

/**
 * Asks the user whether to turn off pregnancy mode.
 */
public class NowPregnancyDialog {
    PregnancyTurnOffListener listener;

    /**
     * Package-visible; TurnOffClickListener calls it after listener.
     */
    DialogCallbacks.Callback secondaryListener;

    public interface PregnancyTurnOffListener {
        public void onTurnOff();
    }

    public void setListener(PregnancyTurnOffListener listener) {
        this.listener = listener;
    }

    public void showPregnancyDialog(Context context, int type) {
        GaTracker.getInstance().sendEvent(context, "提示对话框", "NowPregnancDialog", "type", null);
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(context);
        builder.setTitle(context.getString(R.string.tip));

        // Types 0 and 1 choose a message; any other type leaves the dialog with only its title and
        // buttons.
        switch (type) {
            case 0:
                builder.setMessage(context.getString(R.string.now_pregnancy));
                break;
            case 1:
                builder.setMessage(context.getString(R.string.delete_pregnant_start_tip));
                break;
        }
        builder.setPositiveButton(context.getString(R.string.turn_off), new TurnOffClickListener(this, context));

        builder.setNegativeButton(context.getString(R.string.cancel), null);


        builder.show();
    }

}
