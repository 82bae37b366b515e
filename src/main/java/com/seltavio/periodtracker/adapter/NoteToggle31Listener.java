/*
 * Toggles odour value 1 on the note of CervicalMucusAdapter's cell and then refreshes the row's
 * four icons.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle31Listener implements View.OnClickListener {
    final CervicalMucusAdapter adapter;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    NoteToggle31Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // If odour 1 is set, it is cleared to 0 and "3:1" goes to updateNote. Otherwise odour
        // becomes 1, and "3:1" is stored as both last inputs.
        if (this.adapter.cell.getNote().getFluidOdor() == 1) {
            this.adapter.cell.getNote().setFluidOdor(0);
            this.adapter.updateNote("3:1");
        } else {
            this.adapter.cell.getNote().setFluidOdor(1);
            this.adapter.cell.getNote().setLastCMInput("3:1");
            this.adapter.cell.getNote().setLastCMSympInput("3:1");
        }
        // The icons are drawn from the odour after the change.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidOdor(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
