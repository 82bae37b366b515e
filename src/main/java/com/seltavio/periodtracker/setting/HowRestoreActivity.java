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
 * Step-by-step guide to restoring a backup, three web pages moved through with the prev and next
 * buttons. Extra "type" 2 shows the restore-from-email page alone; HowRestoreHandler sets the
 * title for each type.
 */
public class HowRestoreActivity extends BaseSettingActivity {

    private LinearLayout webviewLayout;
    private WebView webView;
    ProgressBar loadingView;
    /**
     * Page last loaded, reported with load errors.
     */
    int loadIndex = 1;

    View prevView;
    View nextView;

    private String url = "";

    int step = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_help);
        initView();
        initData();
    }

    public void initView() {
        webviewLayout = (LinearLayout) findViewById(R.id.webview_layout);
        webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webviewLayout.addView(webView);
        loadingView = (ProgressBar) findViewById(R.id.progress_bar);
        prevView = findViewById(R.id.method_pre);
        nextView = findViewById(R.id.method_next);
    }

    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new HowRestoreWebViewClient(this));

        prevView.setOnClickListener(new HowRestorePrevListener(this));
        nextView.setOnClickListener(new HowRestoreNextListener(this));

        // No page loads until HowRestoreHandler receives message 1, about 100 ms later.
        handler.sendEmptyMessageDelayed(1, 100);
    }

    /**
     * Loads page index (1 to 3) in the locale's language: zh-TW and zh-HK give zh_TW, other
     * Chinese gives zh_CN. The first page hides the prev button and the last page the next button.
     */
    final void showStep(int index) {
        // The progress bar is shown again on every page switch.
        loadingView.setVisibility(View.VISIBLE);
        String lang = locale.getLanguage().toLowerCase();
        if (lang.equals("zh")) {
            String country = locale.getCountry().toLowerCase();
            if (country.equals("tw") || country.equals("hk")) {
                lang = "zh_TW";
            } else {
                lang = "zh_CN";
            }
        }
        url = "http://www.app-help.example/pc_help/" + lang + "/setting_how_to_restore_" + index + ".html";
        prevView.setVisibility(index > 1 ? View.VISIBLE : View.GONE);
        nextView.setVisibility(index < 3 ? View.VISIBLE : View.GONE);
        loadIndex = index;
        webView.loadUrl(url);
    }


    /**
     * Created at construction, so it exists before initData posts message 1.
     */
    private Handler handler = new HowRestoreHandler(this);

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
        pageName = "帮助-如何恢复数据";
    }

}// end of class
