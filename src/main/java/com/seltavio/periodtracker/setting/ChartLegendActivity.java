/*
 * Shows a static chart legend layout under a titled action bar with no other state; the home
 * button and the back key both finish the screen.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

public class ChartLegendActivity extends BaseSettingActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.npc_activity_chart_legend);
		// initView and initData3 are empty, so only initData, which sets the legend title, has an
		// effect.
		initView();
		initData3();
		initData();
	}

	public void initView() {		
	}
	
	public void initData() {	
		setActionBarTitle(this.getString(R.string.legend_title));
	}
	
	public void initData3() {	
	}
	
	private void closePage() {		
		this.finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closePage();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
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
	public void setPageTitle() {
		pageName = "图表图标说明页面";
		
	}
	
}
