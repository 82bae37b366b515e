/*
 * Preset button that applies themeColor4 and themeColor5 as the two activity colors.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ColorSelectTwoListener implements View.OnClickListener {

	final ColorActivity activity;

	ColorSelectTwoListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View view ) {
		activity.applyColors( activity.themeColor4, activity.themeColor5 );
	}

}
