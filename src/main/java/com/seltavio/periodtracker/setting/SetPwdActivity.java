/*
 * Lets the user set a text password with an email and a security question, fills the fields from
 * the stored user, and can send the password by email. onCreate picks a right-to-left or a normal
 * layout, then runs initViews, which builds the question spinner, loadExistingPassword, which
 * fills the fields, and setupListeners, which attaches the spinner and save-button listeners.
 * sendPasswordEmail starts an email activity with request code REQUEST_SEND_EMAIL. When that
 * activity returns, onActivityResult finishes this screen with RESULT_OK.
 */
package com.seltavio.periodtracker.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.AppUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

public class SetPwdActivity extends BaseSettingActivity {

    EditText passwordInput;

    EditText repasswordInput;

    EditText emailInput;

    private LinearLayout questionLayout;

    Spinner questionSpinner;

    EditText myQuestionInput;

    EditText answerInput;

    private Button saveButton;

    /**
     * Request code for the email activity; its value 1 is the one that onActivityResult's case 1
     * matches.
     */
    private final int REQUEST_SEND_EMAIL = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Right-to-left layouts get their own layout file; initViews looks up the same ids in
        // either one.
        if (AppSettings.isRtlLayout(this)) {
            setContentView(R.layout.npc_ldrtl_setting_password);
        } else {
            setContentView(R.layout.npc_setting_password);
        }
        initViews();
        loadExistingPassword();
        setupListeners();
    }

    public void initViews() {
        passwordInput = (EditText) findViewById(R.id.password);
        repasswordInput = (EditText) findViewById(R.id.repassword);
        emailInput = (EditText) findViewById(R.id.email);
        questionLayout = (LinearLayout) findViewById(R.id.question_layout);
        // The spinner is created in code and added to question_layout rather than inflated, and it
        // is filled from the questions string array using the standard spinner item layouts.
        questionSpinner = new Spinner(this);
        questionSpinner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, getResources().getStringArray(R.array.questions));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionSpinner.setAdapter(adapter);
        questionLayout.addView(questionSpinner);
        myQuestionInput = (EditText) findViewById(R.id.my_question);
        answerInput = (EditText) findViewById(R.id.answer);
        saveButton = (Button) findViewById(R.id.bt_save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean set;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                set = true;
                break;
            default:
                set = super.onOptionsItemSelected(item);
                break;
        }
        return set;
    }

    public void setupListeners() {
        setToolbarTitle(getString(R.string.password));
        questionSpinner.setOnItemSelectedListener(new SetPwdQuestionSelectListener(this));
        saveButton.setOnClickListener(new SetPwdSaveClickListener(this));
    }

    public void loadExistingPassword() {
        // Loads or creates the user the same way SetPinActivity does: the default insert is tried
        // a second time if the first reports failure, then the user is reloaded. If the user is
        // still missing, every field stays empty.
        UserCompat userCompat = AppSettings.NoteDb.getUser(this, AppSettings.getUid(this));
        if (userCompat == null) {
            if (!AppSettings.DateUtil.insertDefaultUser(this, AppSettings.NoteDb)) {
                AppSettings.DateUtil.insertDefaultUser(this, AppSettings.NoteDb);
            }
            userCompat = AppSettings.NoteDb.getUser(this, AppSettings.getUid(this));
        }

        if (userCompat == null) {
            return;
        }

        // The email is filled whenever one is stored, whatever the password type.
        if (userCompat.getEmail() != null && !userCompat.getEmail().equals("")) {
            emailInput.setText(userCompat.getEmail());
        }

        // The password, question and answer are filled only for a non-empty password whose
        // getPwdType() is 0; any other type leaves these fields blank. Both password fields get
        // the stored value, so they match.
        if (userCompat.getPassword() != null && !userCompat.getPassword().equals("") && userCompat.getPwdType() == 0) {
            passwordInput.setText(userCompat.getPassword());
            repasswordInput.setText(userCompat.getPassword());
            boolean hasFind = false;
            int count = questionSpinner.getCount();
            // The last entry stands for a custom question
            for (int i = 1; i < count - 1; i++) {
                if (("" + questionSpinner.getItemAtPosition(i)).equals(userCompat.getQuestion())) {
                    hasFind = true;
                    questionSpinner.setSelection(i);
                    break;
                }
            }
            // No match means a custom question: the free-text field is shown with the stored text
            // and the spinner moves to the last entry. Concatenating with "" turns a null question
            // or answer into the text "null".
            if (!hasFind) {
                myQuestionInput.setVisibility(View.VISIBLE);
                myQuestionInput.setText("" + userCompat.getQuestion());
                questionSpinner.setSelection(count - 1);
            }
            answerInput.setText("" + userCompat.getAnswer());
        }
    }

    /**
     * Opens an email app with the first argument as the single recipient address and the second
     * formatted into the body through backup_password_tip. The first attempt targets the Gmail
     * package when AppUtils reports it installed. If no activity handles that, a second intent
     * with no package set is tried. If that also fails, the error is logged and the screen
     * finishes with RESULT_OK, the same as after the email app returns.
     */
    final void sendPasswordEmail(String password, String answer) {
        try {
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("text/plain");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{password});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    getString(R.string.backup_password_title));
            emailIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.backup_password_tip, answer));
            if (AppUtils.isGmailInstalled(this)) {
                emailIntent.setPackage("com.google.android.gm");
            }

            startActivityForResult(emailIntent, REQUEST_SEND_EMAIL);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
            try {
                Intent emailIntent2 = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent2.setType("text/plain");
                emailIntent2.putExtra(Intent.EXTRA_EMAIL, new String[]{password});
                emailIntent2.putExtra(Intent.EXTRA_SUBJECT,
                        getString(R.string.backup_password_title));
                emailIntent2.putExtra(Intent.EXTRA_TEXT, getString(R.string.backup_password_tip, answer));
                startActivityForResult(emailIntent2, REQUEST_SEND_EMAIL);
            } catch (ActivityNotFoundException ex2) {
                ex2.printStackTrace();
                GaTracker.getInstance().logError(this, "SetPwdActivity", 0, ex2, "");
                finishWithResult();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean set;
        switch (keyCode) {
            // Back finishes without setting a result, so the caller sees RESULT_CANCELED.
            case KeyEvent.KEYCODE_BACK:
                finish();
                set = true;
                break;
            default:
                set = super.onKeyDown(keyCode, event);
                break;
        }
        return set;
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any return for request code 1 finishes with RESULT_OK, whatever resultCode the email
            // app gave.
            case 1:
                finishWithResult();
                break;
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "设置密码页面";
    }
}
