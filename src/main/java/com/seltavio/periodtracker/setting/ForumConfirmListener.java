package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

import com.seltavio.periodtracker.database.AppSettings;

class ForumConfirmListener implements DialogInterface.OnClickListener {
	final ForumActivity activity;
	final CheckBox checkBox;
	final RadioButton radioButton;
	final String url;
	final String title;

	ForumConfirmListener( ForumActivity owner, CheckBox box, RadioButton button, String forumUrl,
			String tag ) {
		activity = owner;
		checkBox = box;
		radioButton = button;
		url = forumUrl;
		title = tag;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// Saved before the branch, so the don't-ask choice is kept whichever language is picked.
		AppSettings.setShowForumLanguageDialog( activity, !checkBox.isChecked() );
		// A checked radio button picks language 0 with the given url and tag. Otherwise language 1
		// loads the fixed English page and language is kept.
		if ( radioButton.isChecked() ) {
			AppSettings.setForumLanguage( activity, 0 );
			activity.loadPage( url );
			activity.language = title;
		} else {
			AppSettings.setForumLanguage( activity, 1 );
			activity.loadPage( "http://community.example/en" );
		}
	}

}
