package com.seltavio.periodtracker.dialog;

/**
 * Refreshes the listener's dialog once the error code is confirmed.
 */
class DialogCallback implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final UpdateClickListener2 listener;

    DialogCallback(UpdateClickListener2 updateclicklistener2) {
        listener = updateclicklistener2;
    }

    @Override
    public void onConfirm() {
        listener.dialog.refresh();
    }
}
