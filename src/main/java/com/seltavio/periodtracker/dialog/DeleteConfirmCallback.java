/*
 * When the current pregnancy is turned off, notifies the edit dialog's callback if one is set and
 * then dismisses that dialog.
 */
package com.seltavio.periodtracker.dialog;

class DeleteConfirmCallback implements  NowPregnancyDialog.PregnancyTurnOffListener{
	final DeleteClickListener owner;
	DeleteConfirmCallback(DeleteClickListener deleteclicklistener)
    {
        owner = deleteclicklistener;
    }

	@Override
	public void onTurnOff() {
		if(this.owner.owner.callback != null)
            owner.owner.callback.onAction();
        owner.owner.dismiss();
		
	}
}
