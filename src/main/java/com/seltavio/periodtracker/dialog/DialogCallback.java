package com.seltavio.periodtracker.dialog;

/**
 * On confirm, saves the edit dialog's period despite the clash with the newer period.
 */
class DialogCallback implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final UpdateClickListener2 listener;

    DialogCallback(UpdateClickListener2 updateclicklistener2) {
        listener = updateclicklistener2;
    }

    @Override
    public void onConfirm() {
        listener.dialog2.savePeriod();
    }
}
