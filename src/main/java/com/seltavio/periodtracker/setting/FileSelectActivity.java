/*
 * Lists backup files passed in by the caller so one can be chosen for restore, and offers a
 * dropbox row as another source. onCreate looks up the views, then initData builds a
 * FileListAdapter over the two parallel extras lists and attaches the item and dropbox click
 * listeners. A successful request with code 1 returns "file" = "dropbox" to the caller.
 * showDeleteConfirm builds the confirm dialog that hands the chosen entry to
 * FileDeleteConfirmListener.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.FileListAdapter;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.io.File;
import java.util.ArrayList;

public class FileSelectActivity extends BaseSettingActivity {

	private FileListAdapter fileAdapter;
	private ListView fileListView;
	private LinearLayout dropboxLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_restore_local_file_select);

		// initView must run before initData, which uses fileListView and dropboxLayout.
		initView();
		initExtras();
		initData();
	}

	public void initView() {
		fileListView = (ListView) this.findViewById(R.id.file_list);
		dropboxLayout = (LinearLayout) findViewById(R.id.dropbox_layout);
	}

	public void initExtras() {
	}

	public void initData() {
		setActionBarTitle(getString(R.string.restore));

		Intent intent = getIntent();
		ArrayList<String> folderList = (ArrayList<String>) intent
				.getSerializableExtra("folder_list");
		ArrayList<Integer> typeList = (ArrayList<Integer>) intent
				.getSerializableExtra("mark_list");

		// folder_list and mark_list are parallel lists; if either extra is missing the list gets
		// no adapter, but the dropbox row is still wired below.
		if (folderList != null && typeList != null) {
			fileAdapter = new FileListAdapter(this, folderList, typeList);
			fileListView.setAdapter(fileAdapter);
			fileListView.setOnItemClickListener(new FileSelectItemClickListener(
					FileSelectActivity.this, folderList));

		}
		dropboxLayout.setOnClickListener(new OpenDropboxClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK ends this screen; any other result leaves it open.
		if (resultCode == RESULT_OK && requestCode == 1) {
			Intent i = new Intent();
			i.putExtra("file", "dropbox");
			setResult(RESULT_OK, i);
			FileSelectActivity.this.finish();
		}
	}

	public void showDeleteConfirm(int idx, final ArrayList<String> folder_list,
			final ArrayList<Integer> mark_list, final FileListAdapter adapter) {

		// If idx is out of range for folder_list, the exception is caught and logged and no dialog
		// appears.
		try {
			AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(
					this);
			File file = new File(folder_list.get(idx));
			builder.setTitle(getString(R.string.tip));
			builder.setMessage(getString(R.string.delete_backup_files_tip, file.getName()));
			builder.setPositiveButton(getString(R.string.delete), new FileDeleteConfirmListener(
					FileSelectActivity.this, file, mark_list, idx,
					folder_list, adapter));
			builder.setNegativeButton(R.string.cancel, new FileSelectCancelListener(FileSelectActivity.this));
			builder.create();
			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(
					FileSelectActivity.this, "FileSelectActivity",
					1, e, "");

			e.printStackTrace();
		}
	}

	@Override
	public void setPageTitle() {
		pageName = "文件选择界面";
	}
}
