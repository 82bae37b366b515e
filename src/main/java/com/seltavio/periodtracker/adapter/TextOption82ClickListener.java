/*
 * Toggles the value 2 in group8 of the note held by panel.cell and recolours three text views.
 * Clicking when group8 is already 2 resets it to 0 and calls panel.updateNote with "8:2".
 * Otherwise, e.g. from 1, group8 becomes 2 and only markChanged receives "8:2".
 */
package com.seltavio.periodtracker.adapter;

import android.view.View;
import android.widget.TextView;

class TextOption82ClickListener implements View.OnClickListener {

    final CervicalMucusAdapter panel;
    final TextView firstText;
    final TextView secondText;
    final TextView thirdText;

    TextOption82ClickListener(CervicalMucusAdapter panel, TextView firstText, TextView secondText, TextView thirdText) {
        this.panel = panel;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public void onClick(View v) {
        if (panel.cell.getNote().getGroup8() == 2) {
            panel.cell.getNote().setGroup8(0);
            panel.updateNote("8:2");
        } else {
            panel.cell.getNote().setGroup8(2);
            panel.cell.getNote().markChanged("8:2");
        }
        // The colours are redrawn from the just-stored group8 value, which is 0 or 2.
        panel.setLevelColors(panel.cell.getNote().getGroup8(), firstText, secondText, thirdText);
    }
}
