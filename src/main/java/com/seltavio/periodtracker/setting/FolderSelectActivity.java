/*
 * Lets the user browse external storage folders and pick one as the backup folder. setupFolderView
 * picks a start path (the saved folder, else BackupFileUtil's directory, else the storage root),
 * and showFolder lists that path's subfolders. The back key climbs one level through goUpDirectory
 * and ends the screen only at the top. The done menu item saves currentFolder to AppSettings and
 * returns it as the "folder" extra. currentFolder is the shared state that each path change
 * writes.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.tiexin.smallyl.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class FolderSelectActivity extends BaseSettingActivity {

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_backup_folder_select);

		// initView must run first because setupFolderView writes to the views it finds, and
		// initData must set currentFolder before setupFolderView reads it.
		initView();
		initData();
		setupFolderView();
	}

	public void initView() {
		currentPathView = (TextView) findViewById(R.id.current_path);
		folderList = (ListView) findViewById(R.id.folder_list);
		backButton = (ImageView) findViewById(R.id.btn_back);
	}

	public void initData() {
		currentFolder = AppSettings.getBackupFolder(this);
	}

	public void setupFolderView() {
		setTitle(R.string.select_folder);

		currentPathView.setOnClickListener(new FolderSelectBackListener(FolderSelectActivity.this));
		backButton.setOnClickListener(new FolderSelectConfirmListener(FolderSelectActivity.this));
		backButton.setOnClickListener(new FolderSelectCloseListener(FolderSelectActivity.this));

		// With storage unmounted only a toast is shown and no folder is listed.
		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			ToastUtils
					.showToast(new WeakReference<>(this), getString(R.string.sd_unmount),
							"显示toast/文件夹选择页/不能发现记忆卡");
		} else if (currentFolder.equals("")) {
			currentFolder = BackupFileUtil.getInstance().getBackupDir(this);

			if (currentFolder == null || currentFolder.equals("")) {
				String sdcard = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (sdcard != null)
					showFolder(sdcard);
			} else
				showFolder(currentFolder);

		} else
			showFolder(currentFolder);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.npc_done, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The home item finishes with no result, so nothing is saved.
		case android.R.id.home:
			finish();
			break;
		case R.id.menu_done:
			Intent i = new Intent();
			i.putExtra("folder", currentFolder);
			AppSettings.setBackupFolder(this, currentFolder);
			setResult(RESULT_OK, i);
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Go up directory.
	 *
	 * @return true when the current folder is already the top folder
	 */
	final boolean goUpDirectory() {
		try {
			String path = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			// topPath is the parent of the storage root: for "/storage/emulated/0" it is
			// "/storage/emulated"; for a one-level root such as "/sdcard" both indexes are 0, so
			// it is the empty string, which does not exist, and sdCardNum stays 0.
			String topPath = path.substring(path.indexOf(File.separator)
					,path.lastIndexOf(File.separator));
			int sdCardNum = 0;
			try{
				if(new File(topPath).exists() && new File(topPath).isDirectory()){
					File[] files = new File(topPath).listFiles();
					if(files != null){
						for(File f: files){
							String filePath = f.getAbsolutePath();
							if(filePath != null && filePath.toLowerCase().contains("sdcard")){
								sdCardNum++;
							}
						}
					}
				}
			}catch (Exception e){
				GaTracker.getInstance().logError(FolderSelectActivity.this, "FolderSelectActivity",
						0, e, "");
				e.printStackTrace();
			}

			// The top folder is topPath when more than one child of it has "sdcard" in its path,
			// otherwise the storage root itself; reaching it returns true without changing the
			// view.
			if(sdCardNum > 1){
				if(currentFolder.equals(topPath))
					return true;

			}else if(currentFolder.equals(path)) {
					return true;
			}

			currentFolder = getParentPath(currentFolder);
			showFolder(currentFolder);
		} catch (Exception e) {
			GaTracker.getInstance().logError(
					FolderSelectActivity.this, "FolderSelectActivity",
					1, e, "");
			e.printStackTrace();

			// After any failure the view falls back to the storage root, or to a toast if storage
			// is unmounted, and false is returned so the screen stays open.
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED)) {
				ToastUtils.showToast(new WeakReference<>(this),
						getString(R.string.sd_unmount),
						"显示toast/文件夹选择页/不能发现记忆卡");
			} else {
				String sdcard = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				if (sdcard != null)
					showFolder(sdcard);
			}
		}
		return false;
	}

	/**
	 * Gets the folder name.
	 *
	 * @param path
	 *            the path
	 * @return the folder name
	 */
	private String getFolderName(String path) {
		String folderName = null;
		// Takes the text after the last slash: "/a/b/c" gives "c", a path with no slash gives the
		// whole string, and a trailing slash gives the empty string.
		int idx = path.lastIndexOf("/");
		idx++;
		try {
			folderName = path.substring(idx);
		} catch (Exception e) {
			GaTracker.getInstance().logError(
					FolderSelectActivity.this, "FolderSelectActivity",
					2, e, "");
			e.printStackTrace();
		}

		return folderName;
	}

	/**
	 * Gets the parent path.
	 *
	 * @param path
	 *            the path
	 * @return the parent path
	 */
	private String getParentPath(String path) {
		String parentPath = null;
		int idx = path.lastIndexOf("/");
		try {
			// A slash at index 0 means the parent is the filesystem root, so "/a" gives "/", while
			// "/a/b" gives "/a"; a path with no slash makes substring throw, and null is returned
			// after logging.
			if (idx == 0) {
				parentPath = "/";
			} else {
				parentPath = path.substring(0, idx);
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(
					FolderSelectActivity.this, "FolderSelectActivity",
					3, e, "");
			e.printStackTrace();
		}
		return parentPath;
	}

	/**
	 * List sub folders.
	 *
	 * @param path
	 *            the path
	 * @return the names of the sub folders
	 */
	private ArrayList<String> listSubFolders(String path) {
		ArrayList<String> folderList = new ArrayList<String>();

		if (!Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			ToastUtils
					.showToast(new WeakReference<>(this), getString(R.string.sd_unmount),
							"显示toast/文件夹选择页/不能发现记忆卡");
		} else {
			String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
			// rootPath is found the same way as topPath in goUpDirectory, so at that level only
			// subfolders whose names contain "sdcard" are listed.
			rootPath = rootPath.substring(rootPath.indexOf(File.separator),rootPath.lastIndexOf(File.separator));

			File folder = new File(path);
			if (folder != null && folder.exists() && folder.isDirectory()) {
				File[] files = folder.listFiles();
				// filter and add to list
				if (files != null) {
					// Plain files are skipped; listFiles gives no set order, so the list follows
					// whatever order the filesystem returns.
					for (File f : files) {
						if (f.isDirectory()) {
							String subFolder = getFolderName(f.getAbsolutePath());
							if (subFolder != null)
								if(path.equals(rootPath)) {
									if(subFolder.toLowerCase().contains("sdcard")) {
										folderList.add(subFolder);
									}
								}else {
									folderList.add(subFolder);
								}
						}
					}
				}
			}
		}
		return folderList;
	}

	/**
	 * Shows the folder.
	 *
	 * @param path
	 *            the path
	 */
	final void showFolder(String path) {
		currentPathView.setText(path);
		currentFolder = path;
		ArrayList<String> folderList = listSubFolders(path);
		// An empty result hides the list view, but an adapter is still set, so a later non-empty
		// folder shows the list again.
		if (folderList.size() == 0) {
			this.folderList.setVisibility(View.GONE);
		} else {
			this.folderList.setVisibility(View.VISIBLE);
		}

		folderAdapter = new ArrayAdapter<String>(this,
				R.layout.npc_folder_list_text, R.id.folder_name, folderList);
		this.folderList.setAdapter(folderAdapter);
		this.folderList.setOnItemClickListener(new FolderItemClickListener(FolderSelectActivity.this));
	}


	/**
	 * 点击返回上一级目录
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back climbs one folder instead of closing; the screen finishes only when goUpDirectory
		// reports the top.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeFolderSelect();

			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * Climbs one folder level, and closes the screen once the top folder is reached.
	 */
	final void closeFolderSelect() {
		if (goUpDirectory()) {
			FolderSelectActivity.this.finish();
		}
	}

	@Override
	public void setPageTitle() {
		pageName = "文件夹选择界面";
	}

	private TextView currentPathView;
	private ListView folderList;
	ArrayAdapter<String> folderAdapter;
	/**
	 * The folder on screen, written by showFolder and goUpDirectory and saved by the done menu
	 * item; package-private, so same-package classes can reach it.
	 */
	String currentFolder;
	private ImageView backButton;
}
