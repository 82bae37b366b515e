/*
 * Preset button that applies themeColor8 and defaultStatusColor as the color pair through
 * applyColors.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ColorSelectFourListener implements View.OnClickListener {

	final ColorActivity activity;

	ColorSelectFourListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View view ) {
		activity.applyColors( activity.themeColor8, activity.defaultStatusColor );
	}

}
