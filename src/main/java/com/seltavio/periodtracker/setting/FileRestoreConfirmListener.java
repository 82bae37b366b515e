/*
 * Restore confirm handler that reads the chosen file path from its parent listener's list and
 * returns it as the file extra with RESULT_OK. It then finishes the activity and dismisses the
 * dialog.
 */
package com.seltavio.periodtracker.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class FileRestoreConfirmListener implements DialogInterface.OnClickListener {

	final FileSelectItemClickListener parent;
	final int position;

	FileRestoreConfirmListener( FileSelectItemClickListener listener, int index ) {
		parent = listener;
		position = index;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		Intent it = new Intent ();
		// The list entry at the clicked position is cast to String, so the list must hold path
		// strings.
		it.putExtra ( "file", ( String ) parent.list.get ( position ) );
		parent.activity.setResult ( Activity.RESULT_OK, it );
		parent.activity.finish ();
		dialog.dismiss ();

	}
}
