/*
 * Switches which of the two ColorActivity colors the sliders edit. The checked state is copied to
 * colorModeChecked, actionRadio is set to the opposite state, and applyColors is called again with
 * the current colorFirst and colorSecond.
 */
package com.seltavio.periodtracker.setting;

import android.widget.CompoundButton;

class ColorModeCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ColorActivity activity;

	ColorModeCheckListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onCheckedChanged( CompoundButton button, boolean checked ) {
		// Keeps actionRadio opposite to this button, and the flag follows this button's
		// state.
		if ( checked ) {
			activity.colorModeChecked = true;
			activity.actionRadio.setChecked( false );
		} else {
			activity.colorModeChecked = false;
			activity.actionRadio.setChecked( true );
		}
		activity.applyColors( activity.colorFirst, activity.colorSecond );
	}

}
