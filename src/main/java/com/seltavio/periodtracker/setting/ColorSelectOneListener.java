/*
 * Preset button that applies themeColor2 and themeColor3 as the two activity colors.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;

class ColorSelectOneListener implements View.OnClickListener {

	final ColorActivity activity;

	ColorSelectOneListener( ColorActivity owner ) {
		activity = owner;
	}

	@Override
	public void onClick( View view ) {
		activity.applyColors( activity.themeColor2, activity.themeColor3 );

	}

}
