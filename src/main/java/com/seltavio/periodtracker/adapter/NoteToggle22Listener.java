/*
 * Toggles texture value 2 on the note of CervicalMucusAdapter's cell and then refreshes the row's
 * four icons.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle22Listener implements View.OnClickListener {
    final CervicalMucusAdapter adapter;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    NoteToggle22Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // Tapping the value that is already set clears it to 0 and reports "2:2" through
        // updateNote. Any other texture, 0 included, is replaced by 2, and "2:2" is recorded as
        // both last inputs.
        if (this.adapter.cell.getNote().getFluidTexture() == 2) {
            this.adapter.cell.getNote().setFluidTexture(0);
            this.adapter.updateNote("2:2");
        } else {
            this.adapter.cell.getNote().setFluidTexture(2);
            this.adapter.cell.getNote().setLastCMInput("2:2");
            this.adapter.cell.getNote().setLastCMSympInput("2:2");
        }
        // The icons are redrawn from the texture as it stands after the change.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidTexture(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
