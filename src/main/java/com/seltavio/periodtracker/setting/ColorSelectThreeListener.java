/*
 * Preset button that applies themeColor6 and themeColor7 as the color pair through applyColors.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ColorSelectThreeListener implements View.OnClickListener {

	final ColorActivity activity;

	ColorSelectThreeListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View view ) {
		activity.applyColors( activity.themeColor6, activity.themeColor7 );
	}

}
