/*
 * Toggles the value 1 in group6 of the note held by panel.cell and recolours three text views.
 * Clicking when group6 is already 1 resets it to 0 and calls panel.updateNote with "6:1".
 * Otherwise group6 becomes 1 and only markChanged receives "6:1".
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

class TextOption61ClickListener implements View.OnClickListener {

    final CervicalMucusAdapter panel;
    final TextView firstText;
    final TextView secondText;
    final TextView thirdText;

    TextOption61ClickListener(CervicalMucusAdapter panel, TextView firstText, TextView secondText, TextView thirdText) {
        this.panel = panel;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void onClick(View v) {
        if (panel.cell.getNote().getGroup6() == 1) {
            panel.cell.getNote().setGroup6(0);
            panel.updateNote("6:1");
        } else {
            panel.cell.getNote().setGroup6(1);
            panel.cell.getNote().markChanged("6:1");
        }
        // The three texts are recoloured from group6 after either branch, so they show 0 or 1.
        panel.setLevelColors(panel.cell.getNote().getGroup6(), firstText, secondText, thirdText);
    }
}
