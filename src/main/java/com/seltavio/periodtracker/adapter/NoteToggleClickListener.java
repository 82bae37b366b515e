/*
 * Toggles the cervix level of the note held by a CervicalMucusAdapter's cell between 4 and 0, then
 * redraws the four star icons from the new level. Clearing from 4 goes through the adapter's
 * updateNote with "3:4". Setting 4 instead records "3:4" as both last inputs on the note.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggleClickListener implements View.OnClickListener {
    final CervicalMucusAdapter adapter;
    final ImageView icon1;
    final ImageView icon2;
    final ImageView icon3;
    final ImageView icon4;

    NoteToggleClickListener(CervicalMucusAdapter cervicalMucusAdapter, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4) {
        this.adapter = cervicalMucusAdapter;
        this.icon1 = imageView;
        this.icon2 = imageView2;
        this.icon3 = imageView3;
        this.icon4 = imageView4;
    }

    @Override
    public void onClick(View view) {
        // The two branches are exclusive. At level 4 a tap clears to 0, and at any other level,
        // such as 0 or 2, a tap jumps straight to 4. The star images are always refreshed
        // afterwards from whatever level was stored.
        if (this.adapter.cell.getNote().getCervixLevel() == 4) {
            this.adapter.cell.getNote().setCervixLevel(0);
            this.adapter.updateNote("3:4");
        } else {
            this.adapter.cell.getNote().setCervixLevel(4);
            this.adapter.cell.getNote().setLastCMInput("3:4");
            this.adapter.cell.getNote().setLastCMSympInput("3:4");
        }
        this.adapter.setStarImages(this.adapter.cell.getNote().getCervixLevel(), this.icon1, this.icon2, this.icon3, this.icon4);
    }
}
