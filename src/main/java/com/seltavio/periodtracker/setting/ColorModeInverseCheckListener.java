package com.seltavio.periodtracker.setting;

import android.widget.CompoundButton;

class ColorModeInverseCheckListener implements CompoundButton.OnCheckedChangeListener {

	final ColorActivity activity;

	ColorModeInverseCheckListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onCheckedChanged( CompoundButton button, boolean checked ) {
		// Mirror of ColorModeCheckListener: checking this clears the flag, so the sliders edit
		// colorSecond. statusRadio is set to the opposite state.
		if ( checked ) {
			activity.colorModeChecked = false;
			activity.statusRadio.setChecked( false );
		} else {
			activity.colorModeChecked = true;
			activity.statusRadio.setChecked( true );
		}
		activity.applyColors( activity.colorFirst, activity.colorSecond );
	}

}
