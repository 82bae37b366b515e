/*
 * Click handler for one option in the forum language dialog. It checks the first radio button and
 * clears the second, saves the show-again flag from the checkbox, stores language 1, loads the
 * fixed page and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * Option for language 1: loads the fixed English community page. language is left unchanged.
 */
class ForumDefaultOptionListener implements View.OnClickListener {
	final ForumActivity activity;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final CheckBox checkBox;
	final AlertDialog dialog;

	ForumDefaultOptionListener( ForumActivity owner, RadioButton first, RadioButton second,
			CheckBox box, AlertDialog alertDialog ) {
		activity = owner;
		firstButton = first;
		secondButton = second;
		checkBox = box;
		dialog = alertDialog;
	}

	@Override
	public void onClick( View view ) {
		firstButton.setChecked( true );
		secondButton.setChecked( false );
		// A checked box means do not ask again, so its inverse is stored as the show-dialog flag.
		AppSettings.setShowForumLanguageDialog( activity, !checkBox.isChecked() );
		AppSettings.setForumLanguage( activity, 1 );
		activity.loadPage( "http://community.example/en" );
		dialog.dismiss();
	}

}
