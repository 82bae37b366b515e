/*
 * Turns red slider movement into a new red value for one of the two ColorActivity colors, then
 * passes both colors to applyColors. colorModeChecked selects whether colorFirst or colorSecond is
 * edited.
 */
package com.seltavio.periodtracker.setting;

import android.graphics.Color;
import android.widget.SeekBar;

class RedSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ColorActivity activity;

	RedSeekBarListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onStartTrackingTouch( SeekBar seek ) {
	}

	@Override
	public void onStopTrackingTouch( SeekBar seek ) {
	}

	@Override
	public void onProgressChanged( SeekBar seek, int progress, boolean touch ) {
		// Green and blue are kept and alpha is fixed at 255. For example, colorFirst green 80,
		// blue 160 with progress 240 becomes argb(255, 240, 80, 160).
		if ( activity.colorModeChecked ) {
			activity.applyColors( Color.argb( 255, progress, Color.green( activity.colorFirst ), Color
					.blue( activity.colorFirst ) ), activity.colorSecond );
		} else {
			activity.applyColors( activity.colorFirst, Color.argb( 255, progress, Color.green( activity.colorSecond ), Color
					.blue( activity.colorSecond ) ) );
		}
	}

}
