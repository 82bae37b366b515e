/*
 * Shows a two-page help guide, a backup page and a restore page, in a WebView created in code and
 * added to webview_layout. onCreate runs initView, setupLocale and initData. initData enables
 * JavaScript, installs a HowToUseGDWebViewClient, gives the previous and next controls listeners
 * built with this activity, and posts message 1 to the handler after 100 ms. showStep picks the
 * page: it builds the locale-specific address, shows only the control that leads to the other
 * page, and loads the address.
 */
package com.seltavio.periodtracker.setting;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.tiexin.smallyl.R;

public class HowToUseGDActivity extends BaseSettingActivity {

    private LinearLayout webviewLayout;
    private WebView webView;
    ProgressBar loadingView;

    private LinearLayout methodPre;
    private LinearLayout methodNext;

    String language = "en";
    private String url = "";

    int step = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help);
        initView();
        setupLocale();
        initData();
    }

    public void initView() {
        webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(webView);
        loadingView = (ProgressBar) findViewById(R.id.progress_bar);
        methodPre = (LinearLayout) findViewById(R.id.method_pre);
        methodNext = (LinearLayout) findViewById(R.id.method_next);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.setting_qa_y));

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new HowToUseGDWebViewClient(this));

        methodPre.setOnClickListener(new HowToUseGDPrevListener(this));
        methodNext.setOnClickListener(new HowToUseGDNextListener(this));

        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void setupLocale() {

    }

    // Page 1 explains the backup, page 2 the restore
    final void showStep(int index) {
        // The progress bar is made visible before every load, not only the first one.
        loadingView.setVisibility(View.VISIBLE);
        // Language examples: zh-TW or zh-HK gives zh_TW, zh-CN gives zh_CN, and de gives de; the
        // mapping is worked out again on each call rather than stored.
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals("zh")) {
            String country = locale.getCountry().toLowerCase();
            if (country.equals("tw") || country.equals("hk")) {
                lang = "zh_TW";
            } else {
                lang = "zh_CN";
            }
        }
        // An index other than 1 or 2 leaves url and both controls as they were, so loadUrl loads
        // the previously built address again.
        switch (index) {
            case 1:
                url = "http://www.app-help.example/pc_help/" + lang + "/setting_how_to_use_gd_backup.html";
                methodPre.setVisibility(View.GONE);
                methodNext.setVisibility(View.VISIBLE);
                break;
            case 2:
                url = "http://www.app-help.example/pc_help/" + lang + "/setting_how_to_use_gd_restore.html";
                methodPre.setVisibility(View.VISIBLE);
                methodNext.setVisibility(View.GONE);
                break;
        }
        webView.loadUrl(url);
    }


    /**
     * Built during construction, so it exists before initData posts to it.
     */
    private Handler handler = new HowToUseGDHandler(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setPageTitle() {
        pageName = "帮助-如何使用GD";
    }

}// end of class
