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

/**
 * Help screen that shows how to edit a period, as one web page whose address depends on the
 * current locale.
 */
public class HowToEditActivity extends BaseSettingActivity {
    private LinearLayout webviewLayout;
    WebView webView;
    ProgressBar loadingView;
    /**
     * Page number reported with load errors; this screen has the single page 1.
     */
    int loadIndex = 1;

    private LinearLayout methodPre;
    private LinearLayout methodNext;

    String url = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help);
        initView();
        // buildUrl runs before initData so that url is already set when message 1 is posted.
        buildUrl();
        initData();
    }

    public void initView() {
        webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        // The WebView is built in code, filled to match its parent, and added into webview_layout.
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(webView);
        loadingView = (ProgressBar) findViewById(R.id.progress_bar);

        methodPre = (LinearLayout) findViewById(R.id.method_pre);
        methodNext = (LinearLayout) findViewById(R.id.method_next);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.edit_period));
        loadingView.setVisibility(View.VISIBLE);

        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new HowToEditWebViewClient(this));

        methodPre.setVisibility(View.GONE);
        methodNext.setVisibility(View.GONE);

        // The page is not loaded in this method; HowToEditHandler gets message 1 about 100 ms
        // later.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Chinese with country TW or HK maps to zh_TW and every other Chinese locale to zh_CN. Other
     * languages keep their lowercase code, so en gives .../pc_help/en/setting_how_to_edit.html.
     */
    public void buildUrl() {
        String lang = locale.getLanguage().toLowerCase();
        // Chinese help pages exist in a traditional and a simplified version
        if (lang.equals("zh")) {
            String country = locale.getCountry().toLowerCase();
            if (country.equals("tw") || country.equals("hk")) {
                lang = "zh_TW";
            } else {
                lang = "zh_CN";
            }
        }
        url = "http://www.app-help.example/pc_help/" + lang + "/setting_how_to_edit.html";
    }


    /**
     * Field initializers run at construction, so handler is set before onCreate posts to it.
     */
    private Handler handler = new HowToEditHandler(this);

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
        pageName = "帮助-如何修改经期";
    }
}// end of class
