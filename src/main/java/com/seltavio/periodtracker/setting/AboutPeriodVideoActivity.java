/*
 * Settings screen listing period help topics. Seven rows open HelpWebviewActivity with the row's
 * title resource and one video address chosen by the device language, and one row opens
 * HowToSeeActivity. onCreate finds the list view, builds the rows, then binds the adapter, in that
 * order. onItemClick maps the clicked row back to its title resource id to choose the topic, log
 * an analytics event and start the target screen.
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

public class AboutPeriodVideoActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener{
	private ListView listView;
	/**
	 * Rows in display order. onItemClick looks up the clicked position in this list, so the list
	 * must stay the one handed to the adapter.
	 */
	private ArrayList<SettingItem> items;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting);
		// bindAdapter reads both listView and items, so it has to run after the two init calls.
		initListView();
		initItems();
		bindAdapter();
	}
	
	public void initListView(){
		listView = (ListView)findViewById(R.id.setting_list);
	}
	
	public void bindAdapter(){
		// The whole screen uses legend_title in the action bar, whichever row is tapped.
		setActionBarTitle(getString(R.string.legend_title));
		SettingListAdapter adapter = new SettingListAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	/**
	 * Eight rows in fixed order. The title resource id stored on each row is what onItemClick
	 * matches, not its display text.
	 */
	public void initItems(){
		items = new ArrayList<>();
		SettingItem item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_ai);
		item.setTitle(getString(R.string.how_to_backup_ai));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_aj);
		item.setTitle(getString(R.string.how_to_backup_aj));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_ak);
		item.setTitle(getString(R.string.how_to_backup_ak));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_al);
		item.setTitle(getString(R.string.how_to_backup_al));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_am);
		item.setTitle(getString(R.string.how_to_backup_am));
		item.setShowArrow(true);
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.how_to_backup_an);
		item.setTitle(getString(R.string.how_to_backup_an));
		item.setShowArrow(true);
		items.add(item);
		
		// This row is the only one added without setShowArrow(true).
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.setting_qa_l);
		item.setTitle(getString(R.string.setting_qa_l));
		items.add(item);
		
		item = new SettingItem();
		item.setType(0);
		item.setTitleResId(R.string.setting_qa_t);
		item.setTitle(getString(R.string.setting_qa_t));
		item.setShowArrow(true);
		items.add(item);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id){
		// position indexes items directly because the adapter shows this exact list.
		int titleResId = items.get(position).getTitleResId();
		// locale comes from BaseSettingActivity. Its lower-cased language code selects the video
		// in every branch: "ru" and "es" have their own, and anything else, such as "fr", falls
		// back to the default.
		String language = locale.getLanguage().toLowerCase();
		if(titleResId == R.string.how_to_backup_ai){
			// The analytics event carries pageName as the screen, a fixed category shared by this
			// page, and a topic label.
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何添加新经期", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			// The title goes out as the int resource id, so the next screen receives a number
			// rather than text.
			intent.putExtra("title", R.string.how_to_backup_ai);
			// A list with exactly one address is sent under the url key, even though the extra
			// type allows several.
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490202_1465215540433951_882297003_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716340_698123850268150_1006034739_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713735_1545866218959590_2019583641_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_aj){
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何删除经期", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_aj);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716405_723274064375906_1363773165_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713855_734107766659585_559833335_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10708880_1478984465694887_549284378_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_ak){
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何调整经期开始日", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_ak);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10716551_564786743626317_1266966659_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1968211_374393532712062_106425452_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10705751_1466527263614700_425699685_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_al){
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何调整流血日长度", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_al);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715117_1482832511990191_87287020_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709057_537887046342114_1084970049_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715417_732989536771348_664789573_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_am){
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何添加过去的经期", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_am);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490122_1468508570081484_1318854546_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10715014_360535670777957_1705976155_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10709382_1480479132239272_1291862381_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.how_to_backup_an){
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何调整排卵期", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.how_to_backup_an);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490009_317716245067658_1175142102_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10713874_840526052633359_841538950_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10524034_314477545381249_23601497_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}else if(titleResId == R.string.setting_qa_l){
			Intent intent = new Intent(this, HowToSeeActivity.class);
			this.startActivity(intent);
		}else if(titleResId == R.string.setting_qa_t){
			// The last row uses the same video pattern, keyed on setting_qa_t.
			GaTracker.getInstance().sendEventDefault(this, pageName, "经期相关页", "如何隐藏排卵期和受孕日", null);
			Intent intent = new Intent(this, HelpWebviewActivity.class);
			intent.putExtra("title", R.string.setting_qa_t);
			ArrayList<String> urls = new ArrayList<>();
			if(language.equals("ru")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490134_1515363738706468_1240738800_n.mp4");
			}else if(language.equals("es")){
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/1490186_1566172393611116_827782741_n.mp4");
			}else{
				urls.add("http://scontent.cdninstagram.com/t50.2886-16/10526512_1453447421570881_413081588_n.mp4");
			}
			intent.putExtra("url", urls);
			this.startActivity(intent);
		}
		
	}
	
	/**
	 * Back finishes the activity and returns true to consume the key. Other keys get the
	 * superclass handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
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
		// pageName set here is the screen name passed with each analytics event from onItemClick.
		pageName = "视频帮助";
	}
}
