/*
 * Lists Dropbox backup entries so the user can pick one to restore. Entries come from the shared
 * AppState.dropboxEntries list and are shown through DropboxFileAdapter, while item taps go to
 * FileItemClickListener. confirmRestore asks before data is overwritten and hands the chosen
 * position to FileSelectListener.
 */
package com.seltavio.periodtracker.dropbox;

import android.os.Bundle;
import android.widget.ListView;

import com.dropbox.client2.DropboxAPI;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.DropboxFileAdapter;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.util.List;

public class DropboxFileActivity extends BaseSettingActivity {

	private DropboxFileAdapter fileAdapter;
	List<DropboxAPI.Entry> fileEntries;
	private ListView fileListView;
	/**
	 * bindViews must run before loadEntries and setupList, because both use fileListView.
	 */
	public void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.npc_activity_restore_online_file_select);
		bindViews();
		loadEntries();
		setupList();
	}

	public void bindViews() {
		fileListView = (ListView) findViewById(R.id.file_list);
	}

	public void setupList() {
		setActionBarTitle(getString(R.string.restore));
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
	}

	/**
	 * When the shared list is null, no adapter is set and the list simply stays empty.
	 */
	public void loadEntries() {
		fileEntries = AppState.getInstance().dropboxEntries;
		if (fileEntries != null) {
			fileAdapter = new DropboxFileAdapter(this, fileEntries, locale);
			fileListView.setAdapter(fileAdapter);
		}
	}

	/**
	 * Cancel just closes the dialog; any exception while building it is logged with code 1.
	 */
	final void confirmRestore(final int position) {
		try {
			AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.is_cover_data_tip));
			builder.setPositiveButton(getString(R.string.restore),
					new FileSelectListener(this, position));
			builder.setNegativeButton(getString(R.string.cancel), null);
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "DropBoxFileActivity", 1, e, "");
			e.printStackTrace();
		}
	}

	@Override
	public void setPageTitle() {
		pageName = "dropbox文件列表页面";
	}
}
