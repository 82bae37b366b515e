/*
 * Click handler that flips the checked state of the checkbox it was built with, whichever view the
 * click came from.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxToggleListener implements View.OnClickListener {
	final ForumActivity activity;
	final CheckBox checkBox;

	CheckBoxToggleListener( ForumActivity owner, CheckBox box ) {
		activity = owner;
		checkBox = box;
	}

	@Override
	public void onClick( View v ) {
		checkBox.setChecked( !checkBox.isChecked() );
		
	}
}
