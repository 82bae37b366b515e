/*
 * Toggles the owner cell note's mucus level between 3 and 0. When the level is already 3 it clears
 * it to 0 and passes "3:3" to updateNote. Otherwise it sets 3 and stores "3:3" as both last
 * inputs. Either way the four icons are repainted from the level now stored.
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.ImageView;

class NoteToggleListener implements View.OnClickListener {
    final CervicalMucusAdapter owner;
    final ImageView firstIcon, secondIcon, thirdIcon, fourthIcon;
    NoteToggleListener(CervicalMucusAdapter owner, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, ImageView fourthIcon) {
        this.owner = owner; this.firstIcon = firstIcon; this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon; this.fourthIcon = fourthIcon;
    }
    @Override
    public void onClick(View v) {
        if (owner.cell.getNote().getMucusLevel() == 3) {
            owner.cell.getNote().setMucusLevel(0);
            owner.updateNote("3:3");
        } else {
            owner.cell.getNote().setMucusLevel(3);
            owner.cell.getNote().setLastCMInput("3:3");
            owner.cell.getNote().setLastCMSympInput("3:3");
        }
        owner.setStarImages(owner.cell.getNote().getMucusLevel(), firstIcon, secondIcon, thirdIcon, fourthIcon);
    }
}
