/*
 * Settings screen listing backup help topics. Tapping a row opens HelpWebviewActivity with that
 * row's title resource and one video address chosen by the device language. onCreate finds the
 * list view, builds the rows, then binds the adapter. onItemClick maps the clicked row back to its
 * title resource id, which picks the topic, the analytics event and the video.
 */
package com.seltavio.periodtracker.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class AboutBackupVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	/**
	 * Rows in display order. onItemClick indexes this list by the clicked position, so it must
	 * match what the adapter shows.
	 */
	private ArrayList<SettingItem> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting);
		// Order matters: bindAdapter needs both listView and items to be set, so both init calls
		// must come first.
		initListView();
		initItems();
		bindAdapter();
	}
	
	public void initListView(){
		listView = (ListView)findViewById(R.id.setting_list);
	}
	
	public void bindAdapter(){
		// The action bar shows legend_title for the whole screen, not a per-topic title.
		setActionBarTitle(getString(R.string.legend_title));
		SettingListAdapter adapter = new SettingListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Each row keeps its title resource id as well as its text. onItemClick compares the id, so
	 * the shown text can be localized without changing the matching.
	 */
	public void initItems(){
		items = new ArrayList<>();
		SettingItem item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_y);
		item.setTitle(getString(R.string.how_to_backup_y));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_u);
		item.setTitle(getString(R.string.how_to_backup_u));
		item.setShowArrow(true);
		items.add(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// The position from the list indexes items directly, since the adapter was built from this
		// same list.
		int titleResId = items.get(position).getTitleResId();
		// locale is inherited from BaseSettingActivity. The lower-cased language code picks the
		// video: "ru" and "es" each have their own, and any other language gets the default one.
		// For example, a device set to German gets the default video.
		String language = locale.getLanguage().toLowerCase();
		if(titleResId == R.string.how_to_backup_u){
			// Logs an analytics event with pageName as the screen, followed by a fixed category
			// and a topic label.
			GaTracker.getInstance().sendEventDefault(this, pageName, "备份恢复相关页", "如何从Email恢复数据", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			// The title extra is the int resource id, not resolved text.
			intent.putExtra("title", R.string.how_to_backup_u);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715100_703168133102187_1493502495_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1489955_1530976250452429_1133226740_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10508987_685633931517351_2082944159_n.mp4");
			}
			// The url extra is an ArrayList<String> holding exactly one entry.
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_ad){
			GaTracker.getInstance().sendEventDefault(this, pageName, "备份恢复相关页", "如何从GD恢复数据", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ad);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10688607_371947079620934_312286376_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715296_799077066802745_759094851_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10507248_589179274530870_273959295_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_aa){
			GaTracker.getInstance().sendEventDefault(this, pageName, "备份恢复相关页", "如何备份数据到GD", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_aa);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716332_458404994297506_1637462899_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709082_777130105661594_1513165084_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10705970_810794625626931_1643260397_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_y){
			GaTracker.getInstance().sendEventDefault(this, pageName, "备份恢复相关页", "如何备份数据到Email", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_y);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1928080_726772104070066_16122880_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716446_819630364755275_99903030_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10507273_524739407654893_191885388_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back closes the screen and consumes the key. Every other key goes to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
			result = true;
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void setPageTitle() {
		// pageName is the screen name sent with each analytics event from onItemClick.
		pageName = "视频帮助";
	}
}
