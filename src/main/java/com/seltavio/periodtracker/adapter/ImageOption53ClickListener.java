/*
 * Toggles the value 3 in group5 of the note held by panel.cell. Clicking when group5 is already 3
 * clears it to 0 and calls panel.updateNote with "5:3". Any other value, e.g. 1, becomes 3, and
 * "5:3" is passed to markChanged and markUpdated.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class ImageOption53ClickListener implements View.OnClickListener {

    final CervicalMucusAdapter panel;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    ImageOption53ClickListener(CervicalMucusAdapter panel, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
        this.panel = panel;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        if (panel.cell.getNote().getGroup5() == 3) {
            panel.cell.getNote().setGroup5(0);
            panel.updateNote("5:3");
        } else {
            panel.cell.getNote().setGroup5(3);
            panel.cell.getNote().markChanged("5:3");
            panel.cell.getNote().markUpdated("5:3");
        }
        // This runs after either branch, so the four icons match group5 as now stored, which is 0
        // or 3.
        panel.setStarImages(panel.cell.getNote().getGroup5(), firstIcon, secondIcon, thirdIcon, fourthIcon);
    }
}
