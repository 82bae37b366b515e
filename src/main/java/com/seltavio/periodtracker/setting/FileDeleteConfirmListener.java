/*
 * Confirm handler that deletes one backup file and then removes its row from the parallel items
 * and types lists behind the adapter. A type 1 row directly above it is removed as well when the
 * deleted row was last or is followed by another type 1 row.
 */
package com.seltavio.periodtracker.setting;

import android.content.DialogInterface;

import com.seltavio.periodtracker.adapter.FileListAdapter;

import java.io.File;
import java.util.ArrayList;

class FileDeleteConfirmListener implements DialogInterface.OnClickListener {

	final FileSelectActivity activity;
	final File file;
	final ArrayList types;
	final int position;
	final ArrayList items;
	final FileListAdapter adapter;

	FileDeleteConfirmListener( FileSelectActivity owner, File target, ArrayList typeList, int index, ArrayList itemList, FileListAdapter listAdapter ) {
		activity = owner;
		file = target;
		types = typeList;
		position = index;
		items = itemList;
		adapter = listAdapter;
	}

	@Override
	public void onClick( DialogInterface dialog, int which ) {
		// Nothing happens unless the target is an existing regular file.
		if ( file == null || ! file.exists () || ! file.isFile () ) {
			return;
		}
		// The lists change only when the delete succeeds, so a failed delete leaves the list as it
		// was.
		if ( file.delete () ) {
			// 前一项类型为1,且本项是最后一项或下一项类型也为1时,连前一项一起删除
			if ( ( ( Integer ) types.get ( position - 1 ) ) == 1 ) {
				if ( items.size () == ( position + 1 ) ) {
					// The row itself is removed before position - 1, so the lower index still
					// points at the right entry.
					items.remove ( position );// 删除自己
					types.remove ( position );
					items.remove ( position - 1 );
					types.remove ( position - 1 );
				} else {
					// For example, types [1, 0, 1] with position 1 remove rows 1 and 0, which
					// leaves [1].
					if ( ( ( Integer ) types.get ( position + 1 ) ) == 1 ) {
						items.remove ( position );
						types.remove ( position );
						items.remove ( position - 1 );
						types.remove ( position - 1 );
					} else {
						items.remove ( position );
						types.remove ( position );
					}
				}
			} else {
				items.remove ( position );
				types.remove ( position );
			}
			// Tells the adapter to redraw from the changed lists.
			adapter.notifyDataSetChanged ();
		}

	}

}
