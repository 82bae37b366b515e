/*
 * Shows a two-row developer list: the current user's stored password or a fixed placeholder, and
 * an action that deletes automatic backup files. The rows are rebuilt from AppSettings on each
 * resume into the list shared with SettingListAdapter. Clicking the second row shows a
 * non-cancelable progress dialog and starts DeleteAutoBackupsTask on a new thread. The task and
 * the handler both receive this activity.
 */
package com.seltavio.periodtracker.setting;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.model.SettingItem;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class DeveloperOptionsActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener{

	private ListView settingList;
	private SettingListAdapter adapter;
	private ArrayList<SettingItem> items;
	ProgressDialog progressDialog;
	/**
	 * Position of the delete row in the list built by refreshItems; it must match that order.
	 */
	private final int loadingItemId = 1;
	/**
	 * Created with the activity as a field, so it exists before any click starts the task.
	 */
	Handler handler = new DeveloperOptionsHandler(this);
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.npc_setting);
		initView();
		initAdapter();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshItems();
	}


	/**
	 Find view by id, and store some views    
	 */
	public void initView() {
		settingList = (ListView) findViewById(R.id.setting_list);
	}

	/**
	 Set the title and the item click listener   
	 */
	public void initData() {
		setActionBarTitle(getString(R.string.set_developer_options));
		settingList.setOnItemClickListener(this);

	}

	/**
	 init adapter   
	 */
	public void initAdapter() {
		items = new ArrayList<SettingItem>();
		adapter = new SettingListAdapter(this, items);
		settingList.setAdapter(adapter);
	}

	/**
	 set items   
	 */
	private void refreshItems() {
		items.clear();
		
		SettingItem passwordItem = new SettingItem();		
		passwordItem.setType(0);
		passwordItem.setNameId(R.string.password);
		passwordItem.setName(getString(R.string.password));
		
		UserCompat user = AppSettings.NoteDb.getUser(this, AppSettings.getCurrentUserId(this));
		// Null and empty passwords both show the placeholder text instead of an empty value.
		if (user.getPassword() == null || user.getPassword().equals("")) {
			passwordItem.setValue("无");
		} else {
			passwordItem.setValue(user.getPassword());
		}
		items.add(passwordItem);

		SettingItem item1 = new SettingItem();
		item1.setType(0);
		// Name id 0 matches no string resource; this row is found by its position, not by its id.
		item1.setNameId(0);
		item1.setName("删除自动备份文件");
		items.add(item1);

		adapter.notifyDataSetChanged();
	}

	private void closePage() {		
		this.finish();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closePage();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (position) {
			// Only the delete row reacts; position 0, the password row, does nothing.
			case loadingItemId:
				progressDialog = new ProgressDialog(this);
				progressDialog.setMessage(this.getString(R.string.loding));
				// Non-cancelable, so neither back nor an outside touch dismisses the dialog while
				// the task runs.
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The deletion runs off the UI thread; this activity is passed to the task.
				Thread thread = new Thread(new DeleteAutoBackupsTask(this));
				thread.start();

			default:
				break;
		}


	}

	@Override
	public void setPageTitle() {
		pageName = "开发者选项界面";
		
	}
}
