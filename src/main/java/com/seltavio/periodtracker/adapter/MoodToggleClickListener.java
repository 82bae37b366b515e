/*
 * Toggles a CervicalMucusAdapter cell's note between enabled state 1 and 0 and then redraws the
 * four star images. Turning it off calls updateNote with "1:1". Turning it on sets both stored
 * inputs to "1:1".
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class MoodToggleClickListener implements View.OnClickListener {
    final CervicalMucusAdapter parent;
    final ImageView moodImage;
    final ImageView moodLayout;
    final ImageView moodImage2;
    final ImageView moodLayout2;

    MoodToggleClickListener(CervicalMucusAdapter a, ImageView img0, ImageView lay0, ImageView img1, ImageView lay1) {
        parent = a;
        moodImage = img0;
        moodLayout = lay0;
        moodImage2 = img1;
        moodLayout2 = lay1;
    }

    @Override
    public void onClick(View v) {
        if (parent.cell.getNote().getEnabledState() == 1) {
            parent.cell.getNote().setEnabledState(0);
            parent.updateNote("1:1");
        } else {
            parent.cell.getNote().setEnabledState(1);
            parent.cell.getNote().setLastCMInput("1:1");
            parent.cell.getNote().setLastCMSympInput("1:1");
        }
        // Redrawn after the state change so the images show the new enabled state.
        parent.setStarImages(parent.cell.getNote().getEnabledState(), moodImage, moodLayout, moodImage2, moodLayout2);
    }
}
