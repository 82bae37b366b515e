/*
 * Toggles the value 2 in group4 of the note held by panel.cell. Clicking when group4 is already 2
 * clears it to 0 and calls panel.updateNote with "4:2". Any other value, e.g. 1, becomes 2, and
 * "4:2" is passed to markChanged and markUpdated.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageOption42ClickListener implements View.OnClickListener {

    final CervicalMucusAdapter panel;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    ImageOption42ClickListener(CervicalMucusAdapter panel, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
        this.panel = panel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        if (panel.cell.getNote().getGroup4() == 2) {
            panel.cell.getNote().setGroup4(0);
            panel.updateNote("4:2");
        } else {
            panel.cell.getNote().setGroup4(2);
            panel.cell.getNote().markChanged("4:2");
            panel.cell.getNote().markUpdated("4:2");
        }
        // The icons are redrawn from the group4 value stored above, which is 0 after a clear or 2
        // after a select.
        panel.setStarImages(panel.cell.getNote().getGroup4(), firstIcon, secondIcon, thirdIcon, fourthIcon);
    }
}
