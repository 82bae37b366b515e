/*
 * Toggles texture value 4 on the note of CervicalMucusAdapter's cell and then refreshes the row's
 * four icons.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle24Listener implements View.OnClickListener {
    final CervicalMucusAdapter adapter;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    NoteToggle24Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // A second tap clears the texture to 0 and reports "2:4" through updateNote. Otherwise 4
        // replaces the current texture, and "2:4" is recorded as both last inputs.
        if (this.adapter.cell.getNote().getFluidTexture() == 4) {
            this.adapter.cell.getNote().setFluidTexture(0);
            this.adapter.updateNote("2:4");
        } else {
            this.adapter.cell.getNote().setFluidTexture(4);
            this.adapter.cell.getNote().setLastCMInput("2:4");
            this.adapter.cell.getNote().setLastCMSympInput("2:4");
        }
        // The icons are redrawn from the texture after the change.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidTexture(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
