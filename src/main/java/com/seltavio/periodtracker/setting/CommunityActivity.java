/*
 * Shows a community forum page in a WebView that is created in code and placed inside the layout's
 * container. onCreate finds the container and progress bar first. initWebView then builds the
 * view, sets the title and loads the page with JavaScript enabled and network images blocked. Back
 * steps through the page history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

public class CommunityActivity extends BaseSettingActivity {

	private LinearLayout webContainer;
	WebView webView;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.npc_setting_forum);
		initView();
		initData();
		// Must follow initView, because initWebView adds to webContainer and loadPage uses
		// progressBar.
		initWebView();
	}


	public void initView() {		
		webContainer = (LinearLayout) findViewById(R.id.webview_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
	}


	public void initData() {
	}
	
	public void initWebView() {
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		webContainer.addView(webView);
		setActionBarTitle(this.getString(R.string.community));
		loadPage("https://community.example/forum");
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
			// Back closes the screen only when no page history is left; otherwise it stops any
			// load in progress and goes back one page.
			if (webView != null && webView.canGoBack()) {
				webView.stopLoading();
				webView.goBack();
				return true;
			} else {
				closePage();
				return true;
			}
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void closePage() {		
		this.finish();
	}

	@Override
	public void onDestroy() {
		if (webContainer != null) {
			// The WebView is removed from its parent before destroy is called on it.
			webContainer.removeAllViews();
		}
		if (webView != null) {
			webView.destroy();
		}
		// The end event is sent before super.onDestroy runs.
		GaTracker.getInstance().sendEvent(this, pageName, "闪退检测", "结束", null);
		super.onDestroy();
	}

	private void loadPage(String url) {
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		// Pages load without network images; the client set next receives this activity.
		webView.getSettings().setBlockNetworkImage(true);
		webView.setWebViewClient(new CommunityWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void setPageTitle() {
		pageName = "社区页面";		
	}
	
}
