/*
 * Dialog button handler whose only action is to empty the text field passed in, discarding
 * whatever was typed.
 */
package com.seltavio.periodtracker;

import android.content.DialogInterface;
import android.widget.EditText;

class ClearTextClickListener implements DialogInterface.OnClickListener {

	private final SecurityActivity activity;
	private final EditText input;

	ClearTextClickListener(SecurityActivity activity, EditText text) {
		this.activity = activity;
		this.input = text;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		this.input.setText("");
	}
}
