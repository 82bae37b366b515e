/*
 * Shows the password entry screen and the ways to recover a forgotten password. onCreate guards
 * both activity and layout creation, and only when both succeed does it run initViews, initData
 * and setupViews in that order. Unless the intent asks to set a password, initData prepares
 * nextIntent to MainActivity and copies over the notification extras. The recovery paths share the
 * user record, progressDialog and canContactSupport; once online retrieval sets that flag, later
 * recovery dialogs also offer contact support.
 */
package com.seltavio.periodtracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.dialog.ReinstallDialog;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.crypto.CryptoEncoder;
import com.dralavia.periodcalendar.crypto.CryptoUtil;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * 输入密码界面
 */
public class SecurityActivity extends BaseActivity {

	/**
	 * Both helpers are copied from AppSettings in initData and stay null until then; resetPassword
	 * writes through userDao.
	 */
	DateFormatter settings;
	DatabaseUtils userDao;

	/**
	 * Null until initViews runs, which happens only when the layout loaded.
	 */
	EditText passwordInput;
	private Button doneButton;
	private TextView securityQuestionView;
	private TextView forgetPasswordView;
	TextView addAccountView;

	int inputType;
	/**
	 * Intent to MainActivity built by buildMainIntent; it stays null in set-password mode.
	 */
	Intent nextIntent;

	/**
	 * Shared by showLoading and retrievePasswordOnline, each of which replaces it; sendEmail
	 * dismisses whichever one is showing.
	 */
	ProgressDialog progressDialog;
	/**
	 * Current user row loaded in initData and loaded again by onCreateDialog when null; its
	 * question, email and password feed the recovery dialogs and buildRequestUrl.
	 */
	UserCompat user;

	/**
	 * Set when activity or layout creation throws; it blocks view and data setup.
	 */
	private boolean layoutFailed = false;
	/**
	 * False until retrievePasswordOnline runs; it decides whether showRetrieveDialog and
	 * showSendEmailDialog offer contact support.
	 */
	private boolean canContactSupport = false;
	/**
	 * Read from the setPwd extra, default false. When true, no nextIntent is built and Back leaves
	 * isMainOpened as it is.
	 */
	boolean setPasswordMode = false;

	Handler handler = new SecurityMessageHandler(this);

	/**
	 * 初始化数据和视图
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// An IllegalStateException from the base onCreate is logged with code 0, shows the
		// reinstall error dialog and sets layoutFailed so that no layout is loaded.
		try {
			super.onCreate(savedInstanceState);
		} catch (IllegalStateException e) {
			e.printStackTrace();
			GaTracker.getInstance().logError(this, "SecurityActivity", 0, e, "");
			layoutFailed = true;
			new ReinstallDialog(SecurityActivity.this)
					.showErrorDialog("密码界面layout加载");
		}

		// Steps 35 and 40 are reported on every path, whether or not creation failed.
		notifyAdActivity(35);
		if (!layoutFailed) {
			// Any exception while loading the layout takes the same error path, logged with code
			// 1.
			try {
				setContentView(R.layout.npc_security);
			} catch (Exception e) {
				GaTracker.getInstance().logError(this, "SecurityActivity", 1, e, "");
				layoutFailed = true;
				e.printStackTrace();
				new ReinstallDialog(SecurityActivity.this)
						.showErrorDialog("密码界面layout加载");
			}
		}
		if (!this.layoutFailed) {
			// Order matters: setupViews uses the views found by initViews, and the prefill below
			// reads the user loaded by initData.
			initViews();
			initData();
			setupViews();
			if (AppState.getInstance().isV5) {
				passwordInput.setText(user.getPassword());
			}
		}
		notifyAdActivity(40);
	}

	/**
	 * Finds the views and tints the three links and the button with the theme's green; the
	 * add-account link starts hidden.
	 */
	public void initViews() {
		passwordInput = (EditText) findViewById(R.id.password);
		securityQuestionView = (TextView) findViewById(R.id.security_question);
		securityQuestionView.setTextColor(ThemeColors
				.getGreenColor(SecurityActivity.this));
		forgetPasswordView = (TextView) findViewById(R.id.forget_password);
		forgetPasswordView.setTextColor(ThemeColors
				.getGreenColor(SecurityActivity.this));
		addAccountView = (TextView) findViewById(R.id.add_account);
		addAccountView.setTextColor(ThemeColors
				.getGreenColor(SecurityActivity.this));
		addAccountView.setVisibility(View.GONE);
		doneButton = (Button) findViewById(R.id.bt_done);
		doneButton.setBackgroundResource(ThemeColors
				.getGreenColorResId());
	}

	public void initData() {
		AppState.getInstance().isV4 = false;
		settings = AppSettings.dateFormatter;
		userDao = AppSettings.databaseUtils;
		setPasswordMode = getIntent().getBooleanExtra("setPwd", false);
		user = AppSettings.databaseUtils.getUser(SecurityActivity.this,
				AppSettings.getCurrentUserId(SecurityActivity.this));
		// In set-password mode no next screen is prepared.
		if (!setPasswordMode) {
			buildMainIntent();
		}
	}

	public void setupViews() {
		// Spanish link labels drop the trailing question mark; all other languages add it inside
		// the underline.
		if (locale.getLanguage().toLowerCase().equals("es")) {
			securityQuestionView.setText(Html.fromHtml("<u>"
					+ getString(R.string.forget_password) + "</u>"));
			forgetPasswordView.setText(Html.fromHtml("<u>"
					+ getString(R.string.forget_password_email_title)
					+ "</u>"));
		} else {
			securityQuestionView.setText(Html.fromHtml("<u>"
					+ getString(R.string.forget_password) + "?</u>"));
			forgetPasswordView.setText(Html.fromHtml("<u>"
					+ getString(R.string.forget_password_email_title)
					+ "?</u>"));
		}

		addAccountView.setText(Html.fromHtml("<u>"
				+ getString(R.string.add_account_tip) + "</u>"));

		// Loads a font file from the system path. If that throws, all five views keep their
		// default typeface, because the setters run only after the load.
		try {
			Typeface tf = Typeface.createFromFile("/system/fonts/Roboto-Light.ttf");
			securityQuestionView.setTypeface(tf);
			forgetPasswordView.setTypeface(tf);
			passwordInput.setTypeface(tf);
			doneButton.setTypeface(tf);
			addAccountView.setTypeface(tf);
		} catch (Exception e) {
			e.printStackTrace();
		}

		doneButton.setOnClickListener(new PasswordSubmitListener(this));
		securityQuestionView.setOnClickListener(new HideKeyboardShowDialogListener(this));
		forgetPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));
		addAccountView.setOnClickListener(new OpenAccountClickListener(this));
		// The Done action makes the keyboard send an editor action, which
		// PasswordEditorActionListener receives.
		passwordInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
		passwordInput.setOnEditorActionListener(new PasswordEditorActionListener(this));

		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
		// Message 3 is posted to handler half a second after setup.
		handler.sendEmptyMessageDelayed(3, 500L);
	}

	/**
	 * Prepares the MainActivity intent with showRate and open_app set and carries over the launch
	 * data URI. A notification launch also passes notification_type (default 0) plus one extra
	 * that depends on the type: the pill model for type 20000000 and the date for type 64. Other
	 * types pass only the type.
	 */
	private void buildMainIntent() {
		nextIntent = new Intent(this, MainActivity.class);
		nextIntent.putExtra("showRate", true);
		nextIntent.putExtra("open_app", true);
		Intent intent = this.getIntent();
		nextIntent.setData(intent.getData());
		boolean is_notification = intent.getBooleanExtra("notification", false);
		if (is_notification) {
			nextIntent.putExtra("notification", is_notification);
			int notification_type = intent.getIntExtra("notification_type", 0);
			nextIntent.putExtra("notification_type", notification_type);
			switch (notification_type) {
			case 20000000: {
				int pillModel = intent.getIntExtra("notification_pill_model", 0);
				nextIntent.putExtra("notification_pill_model", pillModel);
				break;
			}
			case 64:
				// A missing date defaults to the current time, so a type 64 launch without
				// notification_date forwards the current time.
				long date = intent.getLongExtra("notification_date", System.currentTimeMillis());
				nextIntent.putExtra("notification_date", date);
				break;
			}
		}
	}

	@Override
	public void onResume() {
		// passwordInput stays null when layout creation failed, hence the check below.
		super.onResume();

		// Focus the password field
		if (passwordInput != null) {
			passwordInput.requestFocus();
		}
	}

	/**
	 * Back hides the keyboard from whichever view has focus, then finishes the activity and
	 * consumes the key. Outside set-password mode it first clears isMainOpened; other keys go to
	 * the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			View v = this.getCurrentFocus();
			if (v != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
			if (!setPasswordMode) {
				AppState.getInstance().isMainOpened = false;
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void setPageTitle() {
		pageName = "输入密码页面";
	}

	/**
	 * 弹出对话框
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		// Builds the managed dialogs by id: 0 asks the security question, 3 offers contact or
		// online retrieval, 4 reports a successful retrieval and 5 a failed one, and other ids go
		// to the base class. The Activity caches a managed dialog after its first creation, so
		// text built here, such as the email in case 4, stays fixed from then on.
		Dialog dialog = null;
		AlertDialog.Builder builder = new AppAlertDialog.AppAlertDialogBuilder(SecurityActivity.this);

		switch (id) {
		case 0: {
			// The user is fetched again when null, before its question is shown read-only.
			if (user == null) {
				user = AppSettings.databaseUtils.getUser(SecurityActivity.this,
						AppSettings.getCurrentUserId(SecurityActivity.this));
			}
			builder.setTitle(getString(R.string.forget_password));
			LayoutInflater factory = LayoutInflater.from(this);
			final View dialogView = factory.inflate(
					R.layout.npc_security_question_dialog, null);
			EditText question = (EditText) dialogView
					.findViewById(R.id.question);
			final EditText answer = (EditText) dialogView
					.findViewById(R.id.answer);
			question.setText(user.getQuestion());
			question.setEnabled(false);
			answer.requestFocus();
			answer.setHint(getString(R.string.answer_hint));
			builder.setView(dialogView);

			builder.setPositiveButton(getString(R.string.ok),  new AnswerClickListener(SecurityActivity.this, answer));
			builder.setNegativeButton(getString(R.string.cancel), new ClearTextClickListener(SecurityActivity.this, answer));

			dialog = builder.create();
			break;
		}
		case 5: {
			builder.setTitle(getString(R.string.find_password));
			builder.setMessage(getString(R.string.retrieve_password_failed));
			builder.setPositiveButton(getString(R.string.send_email_again),
					new LockClickListener(SecurityActivity.this));

			builder.setNegativeButton(getString(R.string.contact_support),
					new ShowDialogThreeListener(SecurityActivity.this));
			dialog = builder.create();
			break;
		}
		case 4: {
			builder.setTitle(getString(R.string.retrieve_password_success_title));
			// Newlines in the formatted text become <br> before Html parsing, which would
			// otherwise fold them into spaces.
			builder.setMessage(Html
					.fromHtml(getString(R.string.retrieve_password_success_tip,
							"<font color=\"red\"><u>" + user.getEmail()
									+ "</u></font>").replace("\n", "<br>")));
			builder.setPositiveButton(getString(R.string.ok), null);
			dialog = builder.create();

			break;
		}

		case 3: {
			builder.setTitle(getString(R.string.find_password));
			builder.setMessage(getString(R.string.contact_us_tip));
			builder.setPositiveButton(getString(R.string.contact_us),
					new PromptClickListener(SecurityActivity.this));
			builder.setNegativeButton(getString(R.string.online_password_retrieve),
					new ActionClickListener(SecurityActivity.this));

			dialog = builder.create();
			break;
		}
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * 重置密码
	 */
	final boolean resetPassword() {
		// Blanks the password, question and answer in the current user's row, and clears the
		// stored password setting and sets its type to 0. The settings are cleared before the row
		// update, and the returned flag reflects only updateUser.
		ContentValues values = new ContentValues();
		values.put("password", "");
		values.put("question", "");
		values.put("answer", "");
		AppSettings.setPassword(SecurityActivity.this, "");
		AppSettings.setPasswordType(SecurityActivity.this, 0);
		return userDao.updateUser(SecurityActivity.this, values,
				AppSettings.getCurrentUserId(SecurityActivity.this));
	}

	/**
	 * Opens a plain-text send intent to support with the file at path attached as a file URI,
	 * aimed at the mail app's package when AppUtils reports that app installed. The progress
	 * dialog is dismissed just before the start, and any failure there is logged.
	 */
	void sendEmail(String path) {
		try {
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			i.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.forget_password_email_title));
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			i.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.find_passwrod_email_text));
			if (AppUtils.isGmailInstalled(SecurityActivity.this)) {
				i.setPackage("com.google.android.gm");
			}

			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				GaTracker.getInstance().logError(this, "SecurityActivity", 5, e, "");
				e.printStackTrace();
			}

			startActivity(i);
		} catch (ActivityNotFoundException e) {
			// If no activity takes the intent, the same intent is rebuilt without a package so
			// that any app handling ACTION_SEND can be chosen; a second failure is not caught
			// here.
			GaTracker.getInstance().logError(this, "SecurityActivity", 6, e, "");
			e.printStackTrace();
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_EMAIL,
					new String[] { "support@mail.example" });
			i.putExtra(Intent.EXTRA_SUBJECT,
					getString(R.string.forget_password_email_title));
			i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			i.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.find_passwrod_email_text));

			try {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e1) {
				GaTracker.getInstance().logError(this, "SecurityActivity", 7, e1, "");
				e1.printStackTrace();
			}
			startActivity(i);
		}
	}

	/**
	 * Shows a loading dialog that can't be cancelled, then starts DebugLogCopyTask on a new
	 * thread; the dialog stays until progressDialog is dismissed, as sendEmail does.
	 */
	final void showLoading() {
		progressDialog = ProgressDialog.show(SecurityActivity.this,
				null, getString(R.string.loding));

		progressDialog.setCancelable(false);
		startBackgroundTask();
	}

	private void startBackgroundTask() {

		new Thread(new DebugLogCopyTask(SecurityActivity.this)).start();
	}

	/**
	 * canContactSupport is set before sending starts, so recovery dialogs shown afterwards include
	 * contact support. ForgotPasswordSendTask runs on its own thread while the sending dialog
	 * shows.
	 */
	public void retrievePasswordOnline() {
		canContactSupport = true;
		progressDialog = ProgressDialog.show(SecurityActivity.this, null,
				getString(R.string.sending));
		new Thread(new ForgotPasswordSendTask(this)).start();
	}


	/**
	 * 构造邮件发送请求参数
	 */
	public String buildRequestUrl() {
		// Builds the query string for the retrieval request: lang, the URL-encoded email as to,
		// and data holding the encrypted form of "email=" plus the address. It returns null when
		// that encrypted form cannot be produced.
		StringBuffer sb = new StringBuffer();
		String to = user.getEmail();
		String password = user.getPassword();

		sb.append("lang=");
		// A locale with language es and country MX gives lang=es-MX, an empty country gives
		// lang=es, and an empty language leaves lang= empty.
		Locale l = getResources().getConfiguration().locale;
		String lan = l.getLanguage();
		String country = l.getCountry();
		if (lan != null && !lan.equals("")) {
			sb.append(lan);
			if (country != null && !country.equals("")) {
				sb.append("-" + country);
			}
		}
		sb.append("&to=").append(URLEncoder.encode(to));
		sb.append("&data=");
		String data = "email=" + to;

		CryptoEncoder ce = new CryptoEncoder();
		String s = ce.encode(data);
		// url stays null unless the encoded text has at least 16 characters and encryption yields
		// bytes, so callers receive null rather than a partial query.
		String url = null;
		// the first 16 characters of the encoded data serve as the key
		if (s != null && !s.equals("") && s.length() >= 16) {
			byte[] b = CryptoUtil.encrypt(s.substring(0, 16), password);
			if (b != null) {
				sb.append(CryptoUtil.encodeToString(b));
				url = sb.toString();
			}
		}
		return url;
	}

	
	/**
	 * 显示忘记密码对话框
	 */
	final void showRetrieveDialog() {
		// Shows the three-button recovery dialog, and each button listener gets dlg so it can
		// close it. The bottom contact-support button is hidden until canContactSupport is set,
		// but its text and listener are set either way. Exceptions are logged with code 12.
		try {
			AlertDialog dlg = new AppAlertDialog.AppAlertDialogBuilder(SecurityActivity.this)
					.create();
			dlg.setTitle(getString(R.string.find_password));
			LayoutInflater factory = LayoutInflater.from(SecurityActivity.this);
			final View dialogView = factory.inflate(
					R.layout.npc_dialog_three_bt_layout, null);

			TextView content = (TextView) dialogView.findViewById(R.id.content);
			content.setTextAppearance(SecurityActivity.this,
					R.style.holo_dialog_text);
			Button top = (Button) dialogView.findViewById(R.id.top);
			Button mid = (Button) dialogView.findViewById(R.id.mid);
			Button buttom = (Button) dialogView.findViewById(R.id.buttom);
			dlg.setView(dialogView);

			// The email is underlined in red and the backup-password title is red, both inserted
			// into the tip text as HTML.
			content.setText(Html.fromHtml(getString(
					R.string.find_password_tip, "<font color=\"red\"><u>"
							+ user.getEmail() + "</u></font>",
					"<font color=\"red\">"
							+ getString(R.string.backup_password_title)
							+ "</font>")));
			top.setText(getString(R.string.search_email));
			top.setOnClickListener(new OpenGmailDialogListener(SecurityActivity.this, dlg));
			mid.setText(getString(R.string.online_password_retrieve));
			mid.setOnClickListener(new DismissAfterActionListener(SecurityActivity.this,  dlg));

			if (!canContactSupport) {
				buttom.setVisibility(View.GONE);
			}
			buttom.setText(getString(R.string.contact_support));
			buttom.setOnClickListener(new ShowDialogThreeDismissListener(SecurityActivity.this, dlg));
			dlg.show();
			GaTracker.getInstance().sendEvent(this, pageName, "弹出忘记密码对话框", "", null);
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "SecurityActivity", 12, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Offers online retrieval and, once canContactSupport is set, contact support, with the email
	 * shown red and underlined. Exceptions here are only printed, while showRetrieveDialog also
	 * logs them.
	 */
	final void showSendEmailDialog() {
		try {
			AlertDialog.Builder builder = new AppAlertDialog.AppAlertDialogBuilder(
					SecurityActivity.this);
			builder.setTitle(getString(R.string.find_password));
			builder.setMessage(Html
					.fromHtml(getString(R.string.send_email_tip,
							"<font color=\"red\"><u>" + user.getEmail()
									+ "</u></font>").replace("\n", "<br>")));
			builder.setPositiveButton(getString(R.string.online_password_retrieve),
					new LockClickDialogListener(SecurityActivity.this));

			if (canContactSupport) {
				builder.setNegativeButton(getString(R.string.contact_support),
						new ShowDialogThreeAndDismissListener(SecurityActivity.this));
			}
			builder.create().show();
			GaTracker.getInstance().sendEvent(this, pageName, "弹出查找密码对话框", "", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
