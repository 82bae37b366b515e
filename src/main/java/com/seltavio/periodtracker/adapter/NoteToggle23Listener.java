/*
 * Toggles texture value 3 on the note of CervicalMucusAdapter's cell and then refreshes the row's
 * four icons. It shares the texture field with the toggles for values 1, 2 and 4, so setting 3
 * replaces whichever of them was set.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle23Listener implements View.OnClickListener {
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;
    final CervicalMucusAdapter adapter;

    NoteToggle23Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // A set value of 3 is reset to 0 and "2:3" goes to updateNote. Otherwise texture 3 replaces
        // the current one and "2:3" is recorded.
        if (this.adapter.cell.getNote().getFluidTexture() == 3) {
            this.adapter.cell.getNote().setFluidTexture(0);
            this.adapter.updateNote("2:3");
        } else {
            this.adapter.cell.getNote().setFluidTexture(3);
            this.adapter.cell.getNote().setLastCMInput("2:3");
            this.adapter.cell.getNote().setLastCMSympInput("2:3");
        }
        // Reads the texture back from the note, so the icons follow the stored value and not just
        // the tapped one.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidTexture(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
