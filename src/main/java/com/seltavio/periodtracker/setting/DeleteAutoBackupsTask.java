/*
 * Runnable that deletes automatic backup files, those whose names end in .auto.pc, from both the
 * current auto-backup folder and the legacy folder. It then posts message 1 to the activity's
 * handler, which closes the progress dialog and shows a toast.
 */
package com.seltavio.periodtracker.setting;

import java.io.File;

import com.seltavio.periodtracker.util.BackupFileUtil;

class DeleteAutoBackupsTask implements Runnable {
	
	final DeveloperOptionsActivity activity;

    DeleteAutoBackupsTask( DeveloperOptionsActivity owner ) {
    	activity = owner;
    }

	public void run(){
		String backupPath = BackupFileUtil.getInstance().getAutoBackupDir ( activity );
		String legacyPath = BackupFileUtil.getInstance().getLegacyBackupDir ( activity );
		File bf = new File( backupPath );
		File olderFile = new File( legacyPath );
		if ( bf.exists () ) {
			File[] files = bf.listFiles ();
			// listFiles can return null on an I/O error, so a null result skips that folder.
			if ( files != null ) {
				for ( File temp : files ) {
					if ( temp.getName().endsWith ( ".auto.pc" ) ) {
						// A failed delete is ignored, and files with other endings are left in
						// place.
						temp.delete ();
					}
				}
			}
		}
		if ( olderFile.exists () ) {
			File[] files = olderFile.listFiles ();
			if ( files != null ) {
				for ( File temp : files ) {
					if ( temp.getName().endsWith ( ".auto.pc" ) ) {
						temp.delete ();
					}
				}
			}
		}
		activity.handler.sendEmptyMessage ( 1 );
	}
}
