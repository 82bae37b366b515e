/*
 * Click handler for the other forum language option. It checks the first radio button and clears
 * the second, saves the show-again flag from the checkbox, and stores language 0. It then loads
 * the url it was built with, records the tag in activity.language and closes the dialog.
 */
package com.seltavio.periodtracker.setting;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.seltavio.periodtracker.database.AppSettings;

/**
 * Option for language 0: checks the first button, saves the choice, loads the given url and sets
 * language.
 */
class ForumOptionClickListener implements View.OnClickListener {
	final ForumActivity activity;
	final RadioButton firstButton;
	final RadioButton secondButton;
	final CheckBox checkBox;
	final String url;
	final String account;
	final AlertDialog dialog;

	ForumOptionClickListener( ForumActivity owner, RadioButton first, RadioButton second,
			CheckBox box, String forumUrl, String tag, AlertDialog alertDialog ) {
		activity = owner;
		firstButton = first;
		secondButton = second;
		checkBox = box;
		url = forumUrl;
		account = tag;
		dialog = alertDialog;
	}

	@Override
	public void onClick( View view ) {
		firstButton.setChecked( true );
		secondButton.setChecked( false );
		AppSettings.setShowForumLanguageDialog( activity, !checkBox.isChecked() );
		AppSettings.setForumLanguage( activity, 0 );
		activity.loadPage( url );
		// ForumWebViewClient puts activity.language into its error events, so errors reported
		// after this point carry this tag.
		activity.language = account;
		dialog.dismiss();
	}

}
