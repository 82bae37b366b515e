/*
 * Toggles one level of a note owned by CervicalMucusAdapter. A click on a note at level 2 resets
 * it to 0 and calls updateNote with "3:2". Any other level is set to 2, and "3:2" is stored
 * through setLastCMInput and setLastCMSympInput. The four star icons are then redrawn from the
 * note's new level.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class ToggleNoteClickListener implements View.OnClickListener {
    final CervicalMucusAdapter owner;
    final ImageView iconFirst;
    final ImageView iconSecond;
    final ImageView iconThird;
    final ImageView iconFourth;

    ToggleNoteClickListener(CervicalMucusAdapter owner, ImageView iconFirst, ImageView iconSecond,
                            ImageView iconThird, ImageView iconFourth) {
        this.owner = owner;
        this.iconFirst = iconFirst;
        this.iconSecond = iconSecond;
        this.iconThird = iconThird;
        this.iconFourth = iconFourth;
    }

    @Override
    public void onClick(View view) {
        // The level is read from owner.cell at click time, so the toggle follows the owner's
        // current cell rather than one captured at construction.
        if (owner.cell.getNote().getLevel() == 2) {
            owner.cell.getNote().setLevel(0);
            owner.updateNote("3:2");
        } else {
            owner.cell.getNote().setLevel(2);
            owner.cell.getNote().setLastCMInput("3:2");
            owner.cell.getNote().setLastCMSympInput("3:2");
        }

        // This runs after both branches, so the stars match the level just set.
        owner.setStarImages(owner.cell.getNote().getLevel(), iconFirst, iconSecond, iconThird, iconFourth);
    }
}
