/*
 * Asks for confirmation before a backup is restored. Tapping a row opens a dialog whose restore
 * button passes the row position to FileRestoreConfirmListener, which reads the path from the list
 * held here. The cancel button gets no listener.
 */
package com.seltavio.periodtracker.setting;

import android.view.View;
import android.widget.AdapterView;

import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

class FileSelectItemClickListener implements AdapterView.OnItemClickListener {

	final FileSelectActivity activity;
	final ArrayList list;

	FileSelectItemClickListener( FileSelectActivity owner, ArrayList files ) {
		activity = owner;
		list = files;
	}

	@Override
	public void onItemClick( AdapterView< ? > parent, View view, int position, long id ) {
		try {
			AppAlertDialog.Builder dlgBuilder = new AppAlertDialog.Builder( activity );
			dlgBuilder.setTitle( activity.getString( R.string.tip ) );
			dlgBuilder.setMessage( activity.getString( R.string.is_cover_data_tip ) );
			dlgBuilder.setPositiveButton( activity.getString( R.string.restore ), new FileRestoreConfirmListener( this, position ) );
			dlgBuilder.setNegativeButton( activity.getString( R.string.cancel ), null );
			dlgBuilder.create();
			dlgBuilder.show();
		} catch ( Exception e ) {
			// Any failure while building or showing the dialog is sent to the tracker and printed,
			// instead of escaping the item click.
			GaTracker.getInstance().logError( activity, "FileSelectActivity", 0, e, "" );
			e.printStackTrace();
		}

	}

}
