/*
 * When the error-code dialog is confirmed, it saves the period through the edit dialog held by the
 * update listener.
 */
package com.seltavio.periodtracker.dialog;

class UpdateCallback implements ErrorCodeDialog.ErrorCodeConfirmCallback {
    final UpdateClickListener2 updateClickListener;

    UpdateCallback(UpdateClickListener2 updateClickListener2) {
        updateClickListener = updateClickListener2;
    }

    @Override
    public void onConfirm() {
        updateClickListener.dialog2.savePeriod();
    }
}
