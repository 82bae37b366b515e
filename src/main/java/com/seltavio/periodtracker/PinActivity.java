/*
 * Four-digit PIN lock screen that either opens MainActivity or, in "setPwd" mode, returns
 * RESULT_OK after marking AppState unlocked. Digit, clear and backspace listeners each receive
 * this activity and work on its package-visible enteredPin and pinLength fields. updateDots draws
 * pinLength, and verifyPin compares enteredPin with the current user's stored password. From the
 * third failed check, a dialog offers password retrieval. The retrieval steps run on background
 * threads behind a progress dialog: buildEmailBody builds an encrypted request string, and
 * sendEmailWithFile hands a support email with an attachment to a mail app.
 */
package com.seltavio.periodtracker;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.crypto.CryptoEncoder;
import com.dralavia.periodcalendar.crypto.CryptoUtil;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Locale;

public class PinActivity extends BaseActivity{
    private ImageView pin1, pin2, pin3, pin4;
    private TextView num1, num2, num3, num4, num5, num6, num7, num8, num9, num0;
    private TextView numCancel;
    private ImageView numDelete;

    private Intent nextIntent;
    private UserCompat user;
    private boolean emailSent = false;
    private boolean setPwdMode = false;
    String enteredPin = "";
    int pinLength = 0;
    /**
     * Incremented on every verifyPin call and never reset while the activity lives.
     */
    private int failedAttempts;

    /**
     * Created in the constructor, so it exists before onCreate runs.
     */
    Handler handler;

    ProgressDialog loadingDialog;

    public PinActivity() {
        handler = new PinHandler(this);
        failedAttempts = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyThemeColor(ThemeColors.getLightGreen());
        setContentView(R.layout.npc_activity_pin);
        initViews();
        readIntent();
        bindListeners();
    }

    public void initViews() {
        TextView enterPin = (TextView) findViewById(R.id.enter_pin);
        enterPin.setTextColor(ThemeColors.getGreenColor(this));
        pin1 = (ImageView) findViewById(R.id.pin_1);
        pin2 = (ImageView) findViewById(R.id.pin_2);
        pin3 = (ImageView) findViewById(R.id.pin_3);
        pin4 = (ImageView) findViewById(R.id.pin_4);

        num1 = (TextView) findViewById(R.id.num_1);
        num1.setTextColor(ThemeColors.getGreenColor(this));
        num2 = (TextView) findViewById(R.id.num_2);
        num2.setTextColor(ThemeColors.getGreenColor(this));
        num3 = (TextView) findViewById(R.id.num_3);
        num3.setTextColor(ThemeColors.getGreenColor(this));
        num4 = (TextView) findViewById(R.id.num_4);
        num4.setTextColor(ThemeColors.getGreenColor(this));
        num5 = (TextView) findViewById(R.id.num_5);
        num5.setTextColor(ThemeColors.getGreenColor(this));
        num6 = (TextView) findViewById(R.id.num_6);
        num6.setTextColor(ThemeColors.getGreenColor(this));
        num7 = (TextView) findViewById(R.id.num_7);
        num7.setTextColor(ThemeColors.getGreenColor(this));
        num8 = (TextView) findViewById(R.id.num_8);
        num8.setTextColor(ThemeColors.getGreenColor(this));
        num9 = (TextView) findViewById(R.id.num_9);
        num9.setTextColor(ThemeColors.getGreenColor(this));
        num0 = (TextView) findViewById(R.id.num_0);
        num0.setTextColor(ThemeColors.getGreenColor(this));

        numCancel = (TextView) findViewById(R.id.num_cancle);
        numCancel.setTextColor(ThemeColors.getGreenColor(this));
        numDelete = (ImageView) findViewById(R.id.num_del);
        numDelete.setImageResource(R.drawable.npc_pin_delete_green);
    }

    public void readIntent() {
        Intent intent = getIntent();
        setPwdMode = intent.getBooleanExtra("setPwd",  false);
        // Loaded once here; verifyPin reloads it if it is still null.
        user = AppSettings.NoteDb.getUser(this, AppSettings.getCurrentUserId(this));
        // nextIntent is only built outside setPwd mode, which is the only mode in which verifyPin
        // uses it.
        if(!setPwdMode)
            prepareNextIntent();
    }

    public void bindListeners() {
        num1.setOnClickListener(new PinKey1Listener(this));
        num2.setOnClickListener(new PinKey2Listener(this));
        num3.setOnClickListener(new PinKey3Listener(this));
        num4.setOnClickListener(new PinKey4Listener(this));
        num5.setOnClickListener(new PinKey5Listener(this));
        num6.setOnClickListener(new PinKey6Listener(this));
        num7.setOnClickListener(new PinKey7Listener(this));
        num8.setOnClickListener(new PinKey8Listener(this));
        num9.setOnClickListener(new PinKey9Listener(this));
        num0.setOnClickListener(new PinKey0Listener(this));
        numCancel.setOnClickListener(new PinClearListener(this));
        numDelete.setOnClickListener(new PinBackspaceListener(this));
    }

    /**
     * pinLength 1 to 4 fills that many dots from the left, e.g. 2 fills pin1 and pin2 and empties
     * pin3 and pin4. Any other value, including 0, empties all four.
     */
    final void updateDots() {
        switch (pinLength) {
            case 1:
                pin1.setImageResource(getFilledDotRes());
                pin2.setImageResource(R.drawable.pin_round);
                pin3.setImageResource(R.drawable.pin_round);
                pin4.setImageResource(R.drawable.pin_round);
                break;
            case 2:
                pin1.setImageResource(getFilledDotRes());
                pin2.setImageResource(getFilledDotRes());
                pin3.setImageResource(R.drawable.pin_round);
                pin4.setImageResource(R.drawable.pin_round);
                break;
            case 3:
                pin1.setImageResource(getFilledDotRes());
                pin2.setImageResource(getFilledDotRes());
                pin3.setImageResource(getFilledDotRes());
                pin4.setImageResource(R.drawable.pin_round);
                break;
            case 4:
                pin1.setImageResource(getFilledDotRes());
                pin2.setImageResource(getFilledDotRes());
                pin3.setImageResource(getFilledDotRes());
                pin4.setImageResource(getFilledDotRes());
                break;
            default:
                pin1.setImageResource(R.drawable.pin_round);
                pin2.setImageResource(R.drawable.pin_round);
                pin3.setImageResource(R.drawable.pin_round);
                pin4.setImageResource(R.drawable.pin_round);
                break;
        }
    }

    private int getFilledDotRes() {
        return R.drawable.npc_pin_round_on_green;
    }

    /**
     * The counter rises before the comparison, so a correct entry also counts. Each mismatch shows
     * a toast, clears the entry and redraws the dots. Once failedAttempts reaches 3, for example
     * on the third wrong PIN, every further failure opens the retrieval dialog as well.
     */
    final void verifyPin() {
        failedAttempts++;
        if (user == null) {
            user = AppSettings.NoteDb.getUser(this, AppSettings.getCurrentUserId(this));
        }
        if (!user.getPassword().equals(enteredPin)){
            ToastUtils.showToast(new WeakReference<>(this), getString(R.string.password_wrong),"显示toast/密码输入页/密码错误");
            // after three wrong attempts offer password retrieval
            if (failedAttempts >= 3) {
                try {
                    showRetrieveDialog();
                } catch (WindowManager.BadTokenException e) {
                    GaTracker.getInstance().logError(this, "PinActivity", 3, e, "");
                    e.printStackTrace();
                }
            }
            enteredPin = "";
            pinLength = 0;
            updateDots();
            CrashLogger.getInstance().writeLog(this, "PIN码错误");
        } else {
            if(!setPwdMode) {
                this.startActivity(nextIntent);
            } else {
                AppState.getInstance().unlocked = true;
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "输入Pin页面";
    }

    /**
     * Builds the dialogs for ids 3, 4 and 5 through AppAlertDialog; any other id falls back to the
     * base implementation.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog;
        AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
        switch (id) {
            case 3:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.contact_us_tip));
                builder.setPositiveButton(getString(R.string.contact_us),
                        new PinDialogReturnListener(this));
                builder.setNegativeButton(getString(R.string.online_password_retrieve),
                        new PinDialogResetListener(this));
                dialog = builder.create();

                break;
            case 4:
                builder.setTitle(getString(R.string.retrieve_password_success_title));
                // The user's email is inserted as red underlined HTML. Newlines are turned into
                // <br> because Html.fromHtml ignores raw line breaks.
                builder.setMessage(Html.fromHtml(getString(R.string.retrieve_password_success_tip,
                        "<font color=\"red\"><u>" + user.getEmail() + "</u></font>").replace("\n", "<br>")));
                builder.setPositiveButton(getString(R.string.ok), null);
                dialog = builder.create();
                break;
            case 5:
                builder.setTitle(getString(R.string.find_password));
                builder.setMessage(getString(R.string.retrieve_password_failed));
                builder.setPositiveButton(getString(R.string.send_email_again),
                        new PinDialogCloseListener(this));
                builder.setNegativeButton(getString(R.string.contact_support),
                        new PinDialogRetryListener(this));
                dialog = builder.create();
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * Builds a plain-text ACTION_SEND to the support address with a subject, body and the given
     * file attached as a file URI. When Gmail is installed, the intent is tied to its package. If
     * no activity can handle that intent, an identical one without a package is started, so any
     * sender can take it. In both paths the progress dialog is dismissed before startActivity.
     */
    void sendEmailWithFile(String fileName) {
        try {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});
            it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.forget_password_email_title));

            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            it.putExtra(Intent.EXTRA_STREAM, uri);
            it.putExtra(Intent.EXTRA_TEXT, getString(R.string.find_passwrod_email_text));

            if (AppUtils.isGmailInstalled(this)) {
                it.setPackage("com.google.android.gm");
            }

            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e) {
                GaTracker.getInstance().logError(this, "PinActivity", 5, e, "");
                e.printStackTrace();
            }

            startActivity(it);
        } catch (android.content.ActivityNotFoundException e) {
            GaTracker.getInstance().logError(this, "PinActivity", 6, e, "");
            e.printStackTrace();

            Intent gm_it = new Intent(Intent.ACTION_SEND);
            gm_it.setType("text/plain");
            gm_it.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@app.example"});
            gm_it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.forget_password_email_title));

            File file = new File(fileName);
            Uri uri = Uri.fromFile(file);
            gm_it.putExtra(Intent.EXTRA_STREAM, uri);
            gm_it.putExtra(Intent.EXTRA_TEXT, getString(R.string.find_passwrod_email_text));

            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            } catch (Exception e1) {
                GaTracker.getInstance().logError(this, "PinActivity", 7, e1, "");
                e1.printStackTrace();
            }
            startActivity(gm_it);
        }
    }

    /**
     * Shows a non-cancellable progress dialog, then starts PinExportLogRunnable on a new thread,
     * which receives this activity.
     */
    final void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.loding));
        loadingDialog.setCancelable(false);
        runLoadingTask();
    }

    private void runLoadingTask() {
        Thread thread = new Thread(new PinExportLogRunnable(this));
        thread.start();
    }

    public void sendRetrieveEmail() {
        // Set before the request starts; showRetrieveDialog adds its contact-support button from
        // then on.
        emailSent = true;
        loadingDialog = ProgressDialog.show(this, null, getString(R.string.sending));

        Thread thread = new Thread(new PinForgotPasswordRunnable(this));
        thread.start();

    }

    public String buildEmailBody() {
        String ret = null;
        StringBuffer buffer = new StringBuffer();
        String email = user.getEmail();
        String password = user.getPassword();
        buffer.append("lang=");
        Locale locale = this.getResources().getConfiguration().locale;

        String lang = locale.getLanguage();
        String country = locale.getCountry();
        if (lang != null && !lang.equals("")) {
            buffer.append(lang);
            if (country != null && !country.equals("")) {
                buffer.append("-" + country);
            }
        }
        buffer.append("&to=").append(URLEncoder.encode(email)).append("&data=");
        String s = "email=" + email;

        // the first 16 characters of the encoded text serve as the key for the password
        CryptoEncoder crypto = new CryptoEncoder();
        s = crypto.encode(s);
        // The key is the first 16 characters of the encoded "email=<email>" text, so anything
        // shorter than 16 characters gives a null result.
        if (s != null && !s.equals("") && s.length() >= 16) {
            byte[] encrypted = CryptoUtil.encrypt(s.substring(0, 16), password);
            if (encrypted == null) {
                return ret;
            }
            return buffer.append(CryptoUtil.encodeToString(encrypted)).toString();
        } else {
            return ret;
        }
    }

    /**
     * The online-retrieval button is always offered; the contact-support button appears only after
     * sendRetrieveEmail has run once. Each display sends an analytics event, and any exception is
     * printed and swallowed.
     */
    final void showRetrieveDialog() {
        try {
            AppAlertDialog.Builder builder = new AppAlertDialog.Builder(this);
            builder.setTitle(getString(R.string.find_password));
            builder.setMessage(Html.fromHtml(getString(R.string.send_email_tip,
                    "<font color=\"red\"><u>" + user.getEmail() + "</u></font>").replace("\n", "<br>")));
            builder.setPositiveButton(getString(R.string.online_password_retrieve),
                    new PinDialogCloseAltListener(this));
            if (emailSent) {
                builder.setNegativeButton(getString(R.string.contact_support),
                        new PinDialogRetryAltListener(this));
            }
            builder.create().show();
            GaTracker.getInstance().sendEvent(this, pageName, "弹出查找密码对话框", "", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MainActivity always gets showRate and open_app set to true and the caller's data URI. When
     * the notification flag is present, its type is forwarded too. Type 20000000 also carries the
     * pill-model extra, and type 64 carries the date extra, which defaults to the current time if
     * missing.
     */
    private void prepareNextIntent(){
        nextIntent = new Intent(this, MainActivity.class);
        nextIntent.putExtra("showRate", true);
        nextIntent.putExtra("open_app", true);
        Intent intent = getIntent();
        nextIntent.setData(intent.getData());
        boolean notification = intent.getBooleanExtra("notification", false);
        if(notification) {
            nextIntent.putExtra("notification", notification);
            int type = intent.getIntExtra("notification_type", 0);
            nextIntent.putExtra("notification_type", type);
            if(type == 20000000) {
                int pillModel = intent.getIntExtra("notification_pill_model", 0);
                nextIntent.putExtra("notification_pill_model", pillModel);
            } else if(type == 64){
                long alarmTime = intent.getLongExtra("notification_date", System.currentTimeMillis());
                nextIntent.putExtra("notification_date", alarmTime);
            }
        }
    }

}
