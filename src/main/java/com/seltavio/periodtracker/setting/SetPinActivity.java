/*
 * Lets the user set a four-digit unlock PIN and an email, then stores them on the current user
 * record. onCreate builds the screen in a fixed order: initViews looks up the widgets, initUser
 * loads or creates the user, and setupViews adds one-character filters, text watchers and button
 * listeners. The watcher and click-listener classes each receive this activity, so they can reach
 * its fields and its package-level methods getEnteredPin and saveNewPin. A successful save, or a
 * return for request code 1, finishes with RESULT_OK, while Back and the toolbar Home finish
 * without setting a result.
 */
package com.seltavio.periodtracker.setting;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.ToastUtils;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.lang.ref.WeakReference;

public class SetPinActivity extends BaseSettingActivity {

    RelativeLayout pinLayout;

    Button confirmButton;

    ScrollView scrollView;

    LinearLayout buttonLayout;

    UserCompat userCompat;

    TextView tipText;

    EditText emailInput;

    EditText pin1Input;

    EditText pin2Input;

    EditText pin3Input;

    EditText pin4Input;

    private final int STEP_NONE = 0;

    private final int STEP_FIRST = 1;

    private final int STEP_CONFIRM = 2;

    /**
     * Progress of PIN entry, holding one of the three STEP values; this class only sets its
     * starting value, STEP_NONE.
     */
    int pinStep = STEP_NONE;

    boolean isSmallScreen;

    EditText inputText;

    private final int pinMaxLength = 1;

    private final int pinRetryCount = 0;

    private Button cancelButton;

    /**
     * Written to the password column by saveNewPin; it starts empty, and this class's own methods
     * never assign it.
     */
    String pinValue = "";

    Handler handler = new SetPinHandler(this);

    TextWatcher pin1Watcher = new Pin1TextWatcher(this);

    TextWatcher pin4Watcher = new SetPinConfirmTextWatcher(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_setting_pin);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // A width of 320 pixels or less marks a small screen; otherwise isSmallScreen keeps its
        // default false.
        if (dm.widthPixels <= 320) {
            isSmallScreen = true;
        }

        // The order matters: setupViews uses the views found by initViews, so it must run after
        // it.
        initViews();
        initUser();
        setupViews();
    }

    public void initViews() {
        tipText = (TextView) findViewById(R.id.pin_tip);
        pinLayout = (RelativeLayout) findViewById(R.id.pin_layout);
        emailInput = (EditText) findViewById(R.id.email);

        pin1Input = (EditText) findViewById(R.id.pin1);
        pin2Input = (EditText) findViewById(R.id.pin2);
        pin3Input = (EditText) findViewById(R.id.pin3);
        pin4Input = (EditText) findViewById(R.id.pin4);

        inputText = (EditText) findViewById(R.id.input_text);
        buttonLayout = (LinearLayout) findViewById(R.id.btn_layout);

        cancelButton = (Button) findViewById(R.id.btn_cancel);
        confirmButton = (Button) findViewById(R.id.btn_right);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    /**
     * Loads the user for the stored uid. If there is none, it inserts a default user, tries the
     * insert once more if the first attempt reports failure, and then reloads. The second insert's
     * result is not checked, so userCompat can still be null afterwards.
     */
    public void initUser() {
        userCompat = AppSettings.NoteDb.getUser(this, AppSettings.getUid(this));
        if (userCompat == null) {
            if (!AppSettings.DateUtil.insertDefaultUser(this, AppSettings.NoteDb)) {
                AppSettings.DateUtil.insertDefaultUser(this, AppSettings.NoteDb);
            }
            userCompat = AppSettings.NoteDb.getUser(this, AppSettings.getUid(this));
        }
    }

    public void setupViews() {
        setToolbarTitle(getString(R.string.unlock_set_unlock_pin_title));

        // Each of the four boxes accepts at most one character, so getEnteredPin returns at most
        // four.
        pin1Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pin2Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pin3Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
        pin4Input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});

        // The cancel and confirm row starts hidden, with only the tip text showing.
        buttonLayout.setVisibility(View.GONE);
        tipText.setText(getString(R.string.restr_pin_enter_pin));
        // Watchers go on the first and fourth PIN boxes and on inputText; the second and third
        // boxes get none.
        pin1Input.addTextChangedListener(pin1Watcher);
        pin4Input.addTextChangedListener(pin4Watcher);
        inputText.addTextChangedListener(new SetPinTextWatcher(this));
        cancelButton.setOnClickListener(new SetPinCancelClickListener(this));
        confirmButton.setOnClickListener(new SetPinSubmitClickListener(this));
    }

    final void saveNewPin() {
        String email = emailInput.getText().toString().trim();
        // Normalize the full-width at sign
        email = email.replace("＠", "@");

        final ContentValues cv = new ContentValues();
        cv.put("password", pinValue);
        cv.put("email", email);
        // Mark the stored password as a PIN
        JsonObject p = new JsonObject();
        p.addProperty("pwdType", 1);
        // The flag is stored as the JSON text {"pwdType":1} in the temp1 column.
        cv.put("temp1", p.toString());

        // The lock pattern is cleared and the lock type set to 1 before the database update, so
        // these two settings change even when updateUser returns false.
        AppSettings.setLockPattern(this, "");
        AppSettings.setLockType(this, 1);
        if (AppSettings.NoteDb.updateUser(this, cv, AppSettings.getUid(this))) {
            ToastUtils.showToast(new WeakReference<>(this), getString(R.string.add_pin_success), "显示toast/设置pin页/添加密码成功");
            // On success the shared AppState is marked unlocked and the screen finishes with
            // RESULT_OK; on failure only a toast appears and the screen stays open.
            AppState.getInstance().unlocked = true;
            finishWithResult();
        } else {
            ToastUtils.showToast(new WeakReference<>(this), getString(R.string.add_pin_fail), "显示toast/设置pin页/添加密码失败");
        }
    }

    /**
     * Joins the trimmed text of the four boxes in order. An empty box adds nothing, so the boxes
     * "1", "", "3", "4" give "134", a three-character string.
     */
    final String getEnteredPin() {
        StringBuffer input = new StringBuffer();
        input.append(pin1Input.getText().toString().trim());
        input.append(pin2Input.getText().toString().trim());
        input.append(pin3Input.getText().toString().trim());
        input.append(pin4Input.getText().toString().trim());
        return input.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean set;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Hides the keyboard through the email field's window token, then finishes. No
                // result is set, so the caller receives RESULT_CANCELED.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                finish();
                set = true;
                break;

            default:
                set = super.onOptionsItemSelected(item);
                break;
        }

        return set;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean set;
        switch (keyCode) {
            // Back acts like Home: the keyboard is hidden, the activity finishes without a result,
            // and the key is reported as handled.
            case KeyEvent.KEYCODE_BACK:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                finish();
                set = true;
                break;
            default:
                set = super.onKeyDown(keyCode, event);
                break;
        }
        return set;
    }

    /**
     * Sets RESULT_OK, hides the keyboard and finishes; both a successful save and a return for
     * request code 1 end here.
     */
    private void finishWithResult() {
        setResult(RESULT_OK);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 finishes with RESULT_OK whatever resultCode the launched activity
            // returned; other codes are ignored.
            case 1:
                finishWithResult();
                break;
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "设置pin页面";
    }
}
