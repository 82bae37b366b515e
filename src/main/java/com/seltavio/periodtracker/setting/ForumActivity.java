/*
 * Shows a forum site in a WebView created at run time, and builds feedback mail intents from
 * mailto links. onCreate reads the "Type" extra, adds the WebView inside webview_layout and posts
 * message 1 to handler9 after 100 ms. loadLocalizedForum picks a forum URL from the device locale
 * and saved choices, or asks through a two-option dialog whose listeners receive the URL and
 * language code. Pages load through loadPage, which loadLocalizedForum and the openForum methods
 * call. Back navigates page history before closing, and onDestroy detaches and destroys the
 * WebView.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.net.URLDecoder;

public class ForumActivity extends BaseSettingActivity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_setting_forum);
		resumedFromMain = true;

		initView();
		// readForumType runs before initData, so forumType is already set when handler9 gets the
		// message posted in initData.
		readForumType();
		initData();

		// This start event pairs with the end event sent in onDestroy under the same page name.
		GaTracker.getInstance().sendEvent(this, pageName, "闪退检测","开始", null);
	}

	public void initView() {
		webContainer = (LinearLayout) findViewById(R.id.webview_layout);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);


	}

	public void initData() {

		// The WebView is built in code and added to webContainer, which lets onDestroy remove it
		// from the layout before destroying it.
		webView = new WebView(this);
		webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		webContainer.addView(webView);

		setActionBarTitle(getString(R.string.set_forum));

		// Message 1 reaches ForumHandler about 100 ms later, after onCreate has returned.
		handler9.sendEmptyMessageDelayed(1, 100);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			closeActivity();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}

	/**
	 * Close activity.
	 */
	final void closeActivity() {
		this.finish();
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode,
									 Intent intent){
		// The result is passed on only while filePathCallback is set, and the callback is cleared
		// after one call so it never gets a second value; a null intent delivers null.
		if(requestCode == 100 && resultCode == RESULT_OK &&
				filePathCallback != null){
			Uri result = null;

			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
		}
	}

	/**
	 * Load page.
	 *
	 * @param url
	 *            the url
	 */
	final void loadPage(String url) {

		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
		}
		// Each call re-applies these settings and replaces the WebView client with a new
		// ForumWebViewClient before loading; network images stay blocked for the load.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBlockNetworkImage(true);

		webView.setWebViewClient(new ForumWebViewClient(this));
		webView.loadUrl(url);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// destroyed is set before teardown starts; the WebView is removed from its parent before
		// destroy(), as the platform expects.
		destroyed = true;
	    if(webContainer != null){
	        webContainer.removeAllViews();
        }
		if (webView != null) {
			webView.destroy();
		}
		GaTracker.getInstance().sendEvent(this, pageName, "闪退检测","结束", null);

		super.onDestroy();
	}

	/**
	 * Load localized forum.
	 */
	final void loadLocalizedForum() {

		// Language codes ja, ru, de, fr and it are tested before the country codes cn and tw, then
		// es, ko and pt, so the first match wins: zh_CN reaches the cn branch, while a locale
		// whose language is fr goes to fr whatever its country.
		String[] titles = AppState.getInstance().forumLanguage;
		AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(ForumActivity.this);
		builder.setTitle(getString(R.string.set_language));
		// Each branch follows one rule: if the user should still be asked, show the chooser with a
		// localized title and titles[0]; if the saved choice is 0, load the localized page and set
		// language; otherwise load the English page and leave language unchanged.
		if (locale.getLanguage().toLowerCase().equals("ja")) {
			// japanese
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[6], titles[0]}, "http://forum.example/jp",
						"jp");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/jp");
				language = "jp";
			} else {
				loadPage("http://forum.example/en");
			}

		} else if (locale.getLanguage().toLowerCase().equals("ru")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[11], titles[0]}, "http://ru.forum.example", "ru");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://ru.forum.example");
				language = "ru";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("de")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[3], titles[0]}, "http://de.forum.example", "de");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://de.forum.example");
				language = "de";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("fr")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[1], titles[0]}, "http://fr.forum.example", "fr");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://fr.forum.example");
				language = "fr";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("it")) {
			// Italian
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[2], titles[0]}, "http://it.forum.example", "it");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://it.forum.example");
				language = "it";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getCountry().toLowerCase().equals("cn")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				// The simplified Chinese state is set to 1 before asking, and only if it is not 1
				// already.
				if (AppSettings.getChineseSimplifiedState(ForumActivity.this) != 1) {
					AppSettings.setChineseSimplifiedState(ForumActivity.this, 1);
				}
				showLanguageChooser(new String[]{titles[9], titles[0]}, "http://forum.example/zh-CN",
						"cn");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/zh-CN");
				language = "cn";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getCountry().toLowerCase().equals("tw")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				if (AppSettings.getChineseTraditionalState(ForumActivity.this) != 1) {
					AppSettings.setChineseTraditionalState(ForumActivity.this, 1);
				}
				showLanguageChooser(new String[]{titles[8], titles[0]}, "http://forum.example/zh-TW",
						"tw");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/zh-TW");
				language = "tw";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("es")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[4], titles[0]}, "http://forum.example/es",
						"es");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/es");
				language = "es";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("ko")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[5], titles[0]}, "http://forum.example/kr",
						"kr");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/kr");
				language = "kr";
			} else {
				loadPage("http://forum.example/en");
			}
		} else if (locale.getLanguage().toLowerCase().equals("pt")) {
			if (AppSettings.shouldAskForumLanguage(ForumActivity.this)) {
				showLanguageChooser(new String[]{titles[14], titles[0]}, "http://forum.example/pt",
						"pt");
			} else if (AppSettings.getForumLanguageChoice(ForumActivity.this) == 0) {
				loadPage("http://forum.example/pt");
				language = "pt";
			} else {
				loadPage("http://forum.example/en");
			}
		} else {// default(english)
			// Any other locale loads the English page directly, with no chooser and no saved
			// choice read.
			loadPage("http://forum.example/en");

		}
	}

	/**
	 * Show language chooser.
	 *
	 * @param items
	 *            the items
	 * @param url
	 *            the url
	 * @param forumLanguage
	 *            the forum language
	 */
	private void showLanguageChooser(String[] items, final String url,
									 final String forumLanguage) {
		try {
			// The dialog uses a custom layout: row 1 takes the localized url and language code,
			// row 2 takes the default option, and the checkbox row toggles the box that the OK
			// listener reads along with radio1.
			AlertDialog builder = new AppAlertDialog.AppAlertDialogBuilder(
					ForumActivity.this).create();
			builder.setTitle(getString(R.string.set_language));

			View itemLayout = LayoutInflater.from(ForumActivity.this).inflate(
					R.layout.npc_dialog_choose_language, null);


			RelativeLayout rLayout1 = (RelativeLayout) itemLayout
					.findViewById(R.id.radio_layout_1);
			TextView language1 = (TextView) itemLayout.findViewById(R.id.language1);
			RadioButton radio1 = (RadioButton) itemLayout.findViewById(R.id.radio1);
			RelativeLayout rLayout2 = (RelativeLayout) itemLayout
					.findViewById(R.id.radio_layout_2);
			TextView language2 = (TextView) itemLayout.findViewById(R.id.language2);
			RadioButton radio2 = (RadioButton) itemLayout.findViewById(R.id.radio2);
			RelativeLayout checkLayout = (RelativeLayout) itemLayout
					.findViewById(R.id.checkbox_layout);
			CheckBox checkBox = (CheckBox) itemLayout.findViewById(R.id.checkbox);
			rLayout1.setOnClickListener(new ForumOptionClickListener(ForumActivity.this, radio1, radio2, checkBox, url, forumLanguage, builder));
			language1.setText(items[0]);
			rLayout2.setOnClickListener(new ForumDefaultOptionListener(ForumActivity.this, radio2, radio1, checkBox, builder));
			language2.setText(items[1]);
			checkLayout.setOnClickListener(new CheckBoxToggleListener(ForumActivity.this, checkBox));
			builder.setView(itemLayout);
			builder.setButton(DialogInterface.BUTTON_POSITIVE,
					getString(R.string.ok), new ForumConfirmListener(ForumActivity.this, checkBox, radio1, url, forumLanguage));
			builder.setOnCancelListener(new ForumCancelListener(ForumActivity.this));

			builder.show();
		} catch (Exception e) {
			GaTracker.getInstance().logError(
					ForumActivity.this, "ForumActivity",
					4, e, "");
			e.printStackTrace();
		}

	}

	/**
	 * Each openForum method loads the forum list page with the f number in its name.
	 */
	final void openForum43() {
		loadPage("http://forum.example/viewforum.php?f=43");
	}

	final void openForum7() {
		loadPage("http://forum.example/viewforum.php?f=7");
	}

	final void openForum9() {
		loadPage("http://forum.example/viewforum.php?f=9");
	}

	final void openForum59() {
		loadPage("http://forum.example/viewforum.php?f=59");
	}

	final void openForum8() {
		loadPage("http://forum.example/viewforum.php?f=8");
	}

	/**
	 * Read forum type.
	 */
	public void readForumType() {
		Intent intent = getIntent();
		// A missing "Type" extra gives 0.
		forumType = intent.getIntExtra("Type", 0);
	}

	/**
	 * Send feedback email.
	 *
	 * @param fURL
	 *            the mailto link
	 */
    public void sendFeedbackEmail(String fURL) {

		String email = "";
		String subject = "";

		// For "mailto:x?subject=Hi%20there", email is the text between the first colon and "?"
		// ("x") and subject is everything after the first "=", URL-decoded ("Hi there"); without
		// "?" the email is all text after the first colon, and a null or empty link leaves both
		// empty.
		if (fURL != null && !fURL.equals("")) {
			if (fURL.contains("?")) {
				email = fURL.substring(fURL.indexOf(":") + 1,
						fURL.indexOf("?"));
				subject = URLDecoder
						.decode(fURL.substring(fURL.indexOf("=") + 1));

			} else
				email = fURL.substring(fURL.indexOf(":") + 1);

		}

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);


            // When Gmail is installed the intent is limited to its package; if that finds no
            // activity, the catch block sends the same intent with no package so any mail app can
            // take it.
            if(AppUtils.isGmailInstalled(this)) {
                intent.setPackage("com.google.android.gm");
            }
            startActivity(intent);
        }catch (ActivityNotFoundException e){
            // retry without restricting the intent to Gmail

			e.printStackTrace();

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
			intent.putExtra(Intent.EXTRA_SUBJECT, subject);
			startActivity(intent);
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first steps through the WebView history, stopping any load in progress, and
			// closes the screen only when there is nothing to go back to.
			if (webView != null && webView.canGoBack()) {
				webView.stopLoading();
				webView.goBack();
			} else {
				ForumActivity.this.closeActivity();
			}
			return true;
		} else
			return super.onKeyDown(keyCode, event);

	}

	@Override
	public void setPageTitle() {
		pageName = "论坛页面";
	}

	WebView webView;
	private ValueCallback<Uri> filePathCallback;
	private LinearLayout webContainer;
	ProgressBar progressBar;
	int forumType;
	private boolean destroyed = false;
	/**
	 * Forum language code, set when a saved choice loads a localized page; it stays "en"
	 * otherwise.
	 */
	String language = "en";
	/**
	 * Created with this activity during field setup, so it exists before initData posts to it.
	 */
	private Handler handler9 = new ForumHandler(this);

	long loadStartTime = 0;
}
