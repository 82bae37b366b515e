/*
 * Lets the user pick a Drive backup file and one of its revisions to restore. The files come from
 * the "list" intent extra; the adapter shows files in mode 0 and the revisions of one file in mode
 * 1, and FileItemClickListener switches between them. With exactly one file the list opens in mode
 * 1, and both back and home finish at once. Confirming a restore hands the chosen ids back through
 * RestoreConfirmListener.
 */
package com.seltavio.periodtracker.googledrive;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.DriveFileListAdapter;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.googledrive.ShowFile;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class GoogleDriveFileActivity
        extends BaseSettingActivity {


    /**
     * Shared with the click and dialog listeners; it is not null once initAdapter has run.
     */
    ArrayList<ShowFile> files;
    private ListView fileList;
    DriveFileListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_restore_online_file_select);

        // initAdapter and initListeners both use fileList, so initViews must run first.
        initViews();
        initAdapter();
        initListeners();

    }

    public void initViews() {

        fileList = (ListView) findViewById(R.id.file_list);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home mirrors the back key: from the revision list it returns to the file list,
                // unless there is only one file and so no file list to return to.
                switch (adapter.getMode()) {
                    case 0:
                        this.finish();
                        break;
                    case 1:
                        if (files.size() == 1) {
                            this.finish();
                        } else {
                            adapter.setMode(0);
                            adapter.notifyDataSetChanged();
                        }
                        break;
                }
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    public void initListeners() {

        setToolbarTitle(this.getString(R.string.restore));
        fileList.setOnItemClickListener(new FileItemClickListener(this));

    }

    public void initAdapter() {

        // A missing extra leaves an empty list, which starts in mode 0.
        files = (ArrayList<ShowFile>) getIntent().getSerializableExtra("list");

        if (files == null) {
            files = new ArrayList();
        }
        // The third argument is the starting mode: 1 for a single file, so its revisions show at
        // once.
        adapter = new DriveFileListAdapter(this, files, files.size() == 1 ? 1 : 0, 0);
        fileList.setAdapter(adapter);
    }

    /**
     * groupIndex selects the file and childIndex the revision; if building or showing the dialog
     * throws, the error is logged with code 2.
     */
    final void showRestoreConfirm(int groupIndex, int childIndex) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(R.string.tip);
            builder.setMessage(R.string.is_cover_data_tip);

            builder.setPositiveButton(R.string.restore, new RestoreConfirmListener(this, groupIndex, childIndex));
            builder.setNegativeButton(R.string.cancel, new DismissClickListener(this));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "GoolgleDriveFileActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result = true;
        // Only the back key is handled here; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            switch (adapter.getMode()) {
                case 0:
                    this.finish();
                    break;
                case 1:
                    if (files.size() == 1) {
                        this.finish();
                    } else {
                        adapter.setMode(0);
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void setPageTitle() {
        pageName = "GoogleDrive文件列表页面";
    }
}
