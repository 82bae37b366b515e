/*
 * Handles the delete button of a LogPeriodEditDialog by choosing a confirmation dialog from the
 * owner's period and position. A pregnancy entry at position 1, while AppSettings reports a
 * current pregnancy, goes through NowPregnancyDialog, whose turn-off callback closes the owner.
 * Other pregnancy entries and ordinary periods get a tip dialog whose delete button runs its own
 * listener, and cancel just closes the tip.
 */
package com.seltavio.periodtracker.dialog;

import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

class DeleteClickListener implements  android.view.View.OnClickListener{
	final LogPeriodEditDialog owner;

	 DeleteClickListener(LogPeriodEditDialog logperioddialog)
    {
        owner = logperioddialog;
    }

	@Override
	public void onClick(View v) {
		if (owner.period.isPregnancy()) {
			// Only this combination uses the pregnancy turn-off dialog; a pregnancy entry at any
			// other position, or with no active pregnancy, gets the plain delete prompt below.
			if (owner.position == 1
					&& AppSettings.isPregnant(owner.context)) {
				NowPregnancyDialog dialog = new NowPregnancyDialog();
				dialog.setListener(new DeleteConfirmCallback(this));
				dialog.showPregnancyDialog(owner.context,
						1);
			} else {
				AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(owner.context);
				builder.setTitle(owner.context.getString(R.string.tip));
				builder.setMessage(owner.context.getString(R.string.delete_pregnant_perid_tip));
				builder.setPositiveButton(owner.context.getString(R.string.delete),new ConfirmLogListener(this));
				builder.setNegativeButton(
						owner.context.getString(R.string.cancel), null);
				builder.create().show();
			}
		} else {
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(owner.context);
			builder.setTitle(owner.context.getString(R.string.tip));
			builder.setMessage(owner.context.getString(R.string.delete_period_tip));
			builder.setPositiveButton(owner.context.getString(R.string.delete),new ConfirmLogRetryListener(this));
			builder.setNegativeButton(owner.context.getString(R.string.cancel), null);
			builder.create().show();
		}
	
}
}
