/*
 * Builds a WebView in code and adds it to the webview_layout container of the forum layout. It
 * then loads the offers page once in onCreate, with GiftWebViewClient, given this activity, set to
 * handle it.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

/**
 * Shows the offers page in a WebView; GiftWebViewClient sends every link to the store.
 */
public class GiftActivity extends BaseSettingActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_forum);
        LinearLayout webContainer = (LinearLayout) findViewById(R.id.webview_layout);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Made in code rather than in the layout, with match-parent size so that it fills the
        // container.
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webContainer.addView(webView);
        // The client is set before loadUrl so that the first page load already goes through it.
        webView.setWebViewClient(new GiftWebViewClient(this));
        webView.loadUrl("https://gift.example/offers");
    }

    @Override
    public void setPageTitle() {
        pageName = "推广页面";
    }
}
