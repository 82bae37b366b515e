/*
 * Click handler for texture value 1 on the note of CervicalMucusAdapter's cell. The texture
 * toggles for values 1 to 4 all write the same field, so picking another value replaces this one.
 * Each tap refreshes the row's four icons from the result.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle21Listener implements View.OnClickListener {
    final CervicalMucusAdapter adapter;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    NoteToggle21Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // If texture 1 is already set, it is cleared to 0 and "2:1" goes to updateNote. Otherwise
        // texture becomes 1 and "2:1" is stored as the last input.
        if (this.adapter.cell.getNote().getFluidTexture() == 1) {
            this.adapter.cell.getNote().setFluidTexture(0);
            this.adapter.updateNote("2:1");
        } else {
            this.adapter.cell.getNote().setFluidTexture(1);
            this.adapter.cell.getNote().setLastCMInput("2:1");
            this.adapter.cell.getNote().setLastCMSympInput("2:1");
        }
        // The icons get the texture after the change, e.g. 1 after a set and 0 after a clear.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidTexture(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
