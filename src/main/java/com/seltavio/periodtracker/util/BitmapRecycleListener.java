/*
 * Frees a bitmap's pixel memory when the dialog it is registered on is dismissed, so the image
 * does not outlive the dialog.
 */
package com.seltavio.periodtracker.util;

import android.content.DialogInterface;
import android.graphics.Bitmap;

class BitmapRecycleListener implements DialogInterface.OnDismissListener {
    final PromoteUtils owner;
    final Bitmap bitmap;

    BitmapRecycleListener(PromoteUtils owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Skips a null bitmap and one already recycled, so a repeated dismiss does nothing.
        if (bitmap != null && !bitmap.isRecycled())
            bitmap.recycle();
    }
}
