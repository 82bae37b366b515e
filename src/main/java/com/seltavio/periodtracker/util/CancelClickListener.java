/*
 * Closes a dialog when its cancel view is clicked, first clearing the image shown in it.
 */
package com.seltavio.periodtracker.util;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

class CancelClickListener implements View.OnClickListener {
    final PromoteUtils owner;
    final ImageView imageView;
    final Dialog dialog;

    CancelClickListener(PromoteUtils owner, ImageView imageView, Dialog dialog) {
        this.owner = owner;
        this.imageView = imageView;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
        // Detaching the bitmap before dismiss means the view no longer draws a bitmap that is
        // recycled on dismiss, as BitmapRecycleListener does.
        imageView.setImageBitmap(null);
        dialog.dismiss();
    }
}
