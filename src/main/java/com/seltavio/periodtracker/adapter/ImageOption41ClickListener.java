/*
 * Toggles the value 1 in group4 of the note held by panel.cell. Clicking when group4 is already 1
 * clears it to 0 and calls panel.updateNote with "4:1". Any other value, e.g. 4, becomes 1, and
 * "4:1" is passed to markChanged and markUpdated.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageOption41ClickListener implements View.OnClickListener {

    final CervicalMucusAdapter panel;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    ImageOption41ClickListener(CervicalMucusAdapter panel, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
        this.panel = panel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        if (panel.cell.getNote().getGroup4() == 1) {
            panel.cell.getNote().setGroup4(0);
            panel.updateNote("4:1");
        } else {
            panel.cell.getNote().setGroup4(1);
            panel.cell.getNote().markChanged("4:1");
            panel.cell.getNote().markUpdated("4:1");
        }
        // The icons are redrawn from group4 after the branch, so they show 0 after a clear or 1
        // after a select.
        panel.setStarImages(panel.cell.getNote().getGroup4(), firstIcon, secondIcon, thirdIcon, fourthIcon);
    }
}
