/*
 * Turns blue slider movement into a new blue value for one of the two ColorActivity colors and
 * passes both colors to applyColors. colorModeChecked decides whether colorFirst or colorSecond is
 * the one edited.
 */
package com.seltavio.periodtracker.setting;

import android.graphics.Color;
import android.widget.SeekBar;

class BlueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	final ColorActivity activity;

	BlueSeekBarListener( ColorActivity owner ) {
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
		// Red and green are kept from the edited color and alpha is fixed at 255. For example, red
		// 200, green 100 and progress 50 give argb(255, 200, 100, 50).
		if ( activity.colorModeChecked ) {
			activity.applyColors( Color.argb( 255, Color.red( activity.colorFirst ), Color
					.green( activity.colorFirst ), progress ), activity.colorSecond );
		} else {
			activity.applyColors( activity.colorFirst, Color.argb( 255, Color.red( activity.colorSecond ), Color
					.green( activity.colorSecond ), progress ) );
		}
	}
}
