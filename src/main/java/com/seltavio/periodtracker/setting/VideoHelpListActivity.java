/*
 * Help screen listing video topics, the legend and a contact entry. onCreate records that the list
 * has been seen, builds five fixed rows and binds them to the list. Taps are matched by title
 * resource id: most rows open another activity. The contact row instead shows a non-cancelable
 * progress dialog and starts a log-export task on a new thread.
 */
package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.LegendActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class VideoHelpListActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

    private final int initialMode = 0;
    private ListView listView;
    private ArrayList<SettingItem> items;
    /**
     * This stays null until the contact row is first tapped.
     */
    ProgressDialog progressDialog;
    Handler loadHandler = new VideoHelpHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting);
        // mark the video help list as visited
        if(AppSettings.getVideoHelpState(this) != 1){
            AppSettings.setVideoHelpState(this, 1);
        }
        initViews();
        // loadItems must run before setupList, which hands the items to the adapter.
        loadItems();
        setupList();
    }

    @Override
    public void setPageTitle() {
        pageName = "视频帮助列表页面";
    }

    public void initViews() {
        listView = findViewById(R.id.setting_list);
    }

    public void setupList() {
        setActionBarTitle(getString(R.string.help_video));
        // The items are not changed after this point, so the adapter never needs a refresh.
        SettingListAdapter adapter = new SettingListAdapter(this, items);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    public void loadItems() {
        items = new ArrayList<>();

        SettingItem item = new SettingItem();
        item.setType(0);
        // 如何更换手机
        item.setTitleId(R.string.how_to_backup_ag);
        item.setTitle(getString(R.string.how_to_backup_ag));
        // The first three rows are marked and the last two are not.
        item.setMarked(true);
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        // 经期相关
        item.setTitleId(R.string.how_to_backup_ah);
        item.setTitle(getString(R.string.how_to_backup_ah));
        item.setMarked(true);
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        // 备份恢复相关
        item.setTitleId(R.string.set_backup);
        item.setTitle(getString(R.string.set_backup));
        item.setMarked(true);
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        // 图例
        item.setTitleId(R.string.legend);
        item.setTitle(getString(R.string.legend));
        items.add(item);

        item = new SettingItem();
        item.setType(0);
        item.setTitleId(R.string.contact_for_help);
        item.setTitle(getString(R.string.contact_for_help));
        items.add(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions index items directly, which works because the list view shows exactly this
        // list in order.
        SettingItem item = items.get(position);
        int titleId = item.getTitleId();

        if (titleId == R.string.how_to_backup_ag) {
            // 如何更换手机
            GaTracker.getInstance().sendEventDefault(this, pageName,
                    "如何更换手机", "", null);
            // Moving to a new phone is a backup and then a restore: the backup videos answer it.
            Intent intent = new Intent(this, AboutBackupVideoActivity.class);
            startActivity(intent);
        } else if (titleId == R.string.how_to_backup_ah) {
            // 经期相关
            GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关", "", null);
            Intent intent = new Intent(this, AboutPeriodVideoActivity.class);
            // The title extra is put as an int resource id, not a resolved string.
            intent.putExtra("title", R.string.setting_qa_y);
            startActivity(intent);
        } else if (titleId == R.string.set_backup) {
            // 备份恢复相关
            GaTracker.getInstance().sendEventDefault(this, pageName, "备份恢复相关", "", null);
            Intent intent = new Intent(this, AboutBackupVideoActivity.class);
            // The phone-change row opens this same activity but passes no title extra; this row
            // passes one.
            intent.putExtra("title", R.string.setting_qa_e);
            startActivity(intent);
        } else if (titleId == R.string.legend) {
            // 图例
            GaTracker.getInstance().sendEventDefault(this, pageName, "图例", "", null);
            Intent intent = new Intent(this, LegendActivity.class);
            startActivity(intent);
        } else if (titleId == R.string.contact_for_help) {
            // 联系我们
            showProgressAndStart();
        }
    }

    private void showProgressAndStart() {
        // The dialog is not cancelable, so the back key cannot dismiss it while the export task
        // runs.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        progressDialog.setCancelable(false);
        startBackgroundTask();
    }

    private void startBackgroundTask() {
        VideoHelpLogExportTask myTask = new VideoHelpLogExportTask(this);
        // Each contact tap starts a fresh thread running a new export task built with this
        // activity.
        Thread thread = new Thread(myTask);
        thread.start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
