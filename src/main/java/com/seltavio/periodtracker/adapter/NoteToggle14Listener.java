/*
 * Click handler for colour value 4 on the note of CervicalMucusAdapter's cell. It reads and writes
 * that shared note, then redraws the row's four icons. The codes passed on follow "group:value",
 * with group 1 for colour.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggle14Listener implements View.OnClickListener {
    /**
     * Owner of the cell whose note this listener edits.
     */
    final CervicalMucusAdapter adapter;
    final ImageView firstIcon;
    final ImageView secondIcon;
    final ImageView thirdIcon;
    final ImageView fourthIcon;

    NoteToggle14Listener(CervicalMucusAdapter adapter, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {

        this.adapter = adapter;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
    }

    @Override
    public void onClick(View v) {
        // A second tap clears the colour to 0 and passes "1:4" to updateNote. Otherwise the value is
        // set and "1:4" is recorded as the last input.
        if (this.adapter.cell.getNote().getFluidColor() == 4) {
            this.adapter.cell.getNote().setFluidColor(0);
            this.adapter.updateNote("1:4");
        } else {
            this.adapter.cell.getNote().setFluidColor(4);
            this.adapter.cell.getNote().setLastCMInput("1:4");
            this.adapter.cell.getNote().setLastCMSympInput("1:4");
        }
        // Passes the colour after the change, so the icons are drawn for 4 after a set and 0 after
        // a clear.
        this.adapter.setStarImages(this.adapter.cell.getNote().getFluidColor(), this.firstIcon, this.secondIcon, this.thirdIcon, this.fourthIcon);
    }
}
