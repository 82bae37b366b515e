/*
 * Edits one reminder, picked by the int "model" intent extra: 1, 2, 4 and 64 read and write the
 * period, fertility, ovulation and period-input reminder settings, each stored as a JSON string.
 * onCreate finds the views, then loads the saved JSON or defaults into fields and views, then
 * binds labels and listeners. The listener classes in this package hold this activity and change
 * its package-private fields directly. saveSettings writes the JSON back, sets the model's bit in
 * the reminder flags, refreshes PeriodCache and finishes.
 */
package com.seltavio.periodtracker.notification;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.NotificationHelper;
import com.seltavio.periodtracker.util.UriParseUtils;
import com.tiexin.smallyl.R;

import java.io.File;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CycleSetDaysActivity extends BaseSettingActivity {

    /**
     * Also used as this reminder's bit in the reminder flags. Any other value loads no saved data,
     * so defaults show, and saving then rewrites the flags unchanged.
     */
    int model;
    TextView dayView;
    TextView timeView;
    EditText describeView;
    private RelativeLayout vibrateLayout;
    CheckBox vibrateCheck;
    private TextView ringtoneView;
    private FloatingActionButton addButton;
    /**
     * Days before the event to remind; 0 means the same day and gets its own label.
     */
    int day;
    /**
     * Stays false until initData sets it, so it is false if the saved JSON fails to parse.
     */
    boolean vibrate;
    /**
     * Ringtone URI as text; empty is shown as silent.
     */
    String ringUrl = "";
    /**
     * File path shown by name when the URI no longer resolves to a Ringtone.
     */
    private String ringPath = "";
    private final int initialModel = 0;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_setting_length);
        // setElevation exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(0);
        }

        // The order matters: initData writes into views found here, and refreshViews reads the
        // day, vibrate and ring values that initData loads.
        initView();

        initData();

        refreshViews();
    }

    public void initView() {
        dayView = (TextView) findViewById(R.id.data);
        timeView = (TextView) findViewById(R.id.notification_time);
        describeView = (EditText) findViewById(R.id.notification_text);
        vibrateLayout = (RelativeLayout) findViewById(R.id.vibrate_layout);
        vibrateCheck = (CheckBox) findViewById(R.id.vibrate);
        ringtoneView = (TextView) findViewById(R.id.ringtone_name);
        addButton = (FloatingActionButton) findViewById(R.id.add);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.npc_done, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard opened for the describe field before the screen closes
                // without saving.
                inputMethodManager.hideSoftInputFromWindow(describeView.getWindowToken(), 0);
                finish();
                // Tracking events use "open-" plus the model as category, so each reminder kind is
                // counted apart.
                GaTracker.getInstance().sendEvent(this, "open-" + model,
                        "actionbar-back", pageName, null);
                result = true;
                break;

            case R.id.menu_done:

                GaTracker.getInstance().sendEvent(this, "open-" + model,
                        "actionbar-save", pageName, null);

                // saveSettings also finishes the activity.
                saveSettings();

                result = true;

                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void initData() {

        // A missing extra means model 1.
        model = getIntent().getIntExtra("model", 1);
        GaTracker.getInstance().sendEvent(this, "open-" + model,
                "open", pageName, null);
        String data = "";
        // Every model defaults to one day before except 64, which defaults to the same day; a
        // saved "day" overrides this.
        day = 1;
        switch (model) {
            case 1:
                data = AppSettings.getPeriodReminder(this);
                break;
            case 2:
                data = AppSettings.getFertilityReminder(this);
                break;
            case 4:
                data = AppSettings.getOvulationReminder(this);
                break;
            case 64:
                day = 0;
                data = AppSettings.getPeriodInputReminder(this);
                break;
        }
        // Empty data means nothing was saved for this model, or the model is not one of the four,
        // so the defaults below apply.
        if (!data.equals("")) {
            JSONObject object;
            try {
                object = new JSONObject(data);

                // Each opt call falls back when its key is absent: the model's default day,
                // vibrate on, no ringtone, midnight, empty text.
                day = object.optInt("day", day);

                vibrate = object.optBoolean("isVibrate", true);

                ringUrl = object.optString("ringUrl", "");

                ringPath = object.optString("ringPath", "");

                int hour = object.optInt("hour", 0);
                int min = object.optInt("minute", 0);
                // saveSettings parses this text back at its first colon, so the format has to stay
                // hour, colon, minute.
                timeView.setText(AppSettings.DateUtil.formatTime(hour, min));

                describeView.setText(object.optString("describe", ""));

                // Places the cursor at the end of the text, using its trimmed length.
                describeView.setSelection(describeView.getText().toString().trim().length());

            } catch (JSONException e) {
                GaTracker.getInstance().logError(this, "CycleSetDaysActivity",
                        2, e, "");

                e.printStackTrace();
            }
        } else {
            // With no saved reminder, the current time of day becomes the proposed reminder time.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            timeView.setText(AppSettings.DateUtil.formatTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)));
            switch (model) {
                case 1:
                    // The helper picks one of three string ids by day's plural form; with the
                    // default day 1 the one-day form is formatted with 1.
                    describeView.setText(getString(LanguageUtils.selectPluralFormSimple(this, day, R.string.period_is_coming_in_day,
                            R.string.period_is_coming_in_days, R.string.period_is_coming_in_days_2), day));
                    break;
                case 2:
                    describeView.setText(getString(LanguageUtils.selectPluralFormSimple(this, day, R.string.fertility_is_coming_in_day,
                            R.string.fertility_is_coming_in_days, R.string.fertility_is_coming_in_days_2), day));
                    break;
                case 4:
                    describeView.setText(getString(LanguageUtils.selectPluralFormSimple(this, day, R.string.ovulation_is_coming_in_day,
                            R.string.ovulation_is_coming_in_days, R.string.ovulation_is_coming_in_days_2), day));
                    break;
                case 64:
                    describeView.setText(getString(R.string.period_input_default_notificaiton_text));
                    break;
            }
            describeView.setSelection(describeView.getText().toString().trim().length());

            vibrate = true;

            // Defaults to the system notification sound; if none is returned, ringUrl stays empty
            // and shows as silent.
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (notification != null) {
                ringUrl = notification.toString();
            }
            ringPath = "";
        }

    }

    public void refreshViews() {
        // Same mapping as in DayPickedListener: 0 shows the same-day text, else the plural
        // days-before text.
        if (day == 0) {
            dayView.setText(getString(R.string.same_day));
        } else {
            dayView.setText(getString(LanguageUtils.selectPluralFormSimple(this, day, R.string.day_before,
                    R.string.days_before, R.string.days_before_2), day));
        }

        switch (model) {
            case 1:
                setActionBarTitle(getString(R.string.period_alert, "", ""));
                break;
            case 2:
                setActionBarTitle(getString(R.string.fertility_alert, "", ""));
                break;
            case 4:
                setActionBarTitle(getString(R.string.ovulation_alert, "", ""));
                break;
            case 64:
                setActionBarTitle(getString(R.string.period_input_reminder_title, "", ""));
                break;
        }

        // The listeners hold this activity and read or change its fields when fired, not when
        // bound.
        dayView.setOnClickListener(new DayPickerClickListener(this));

        timeView.setOnClickListener(new TimePickerClickListener(this));

        vibrateCheck.setChecked(vibrate);
        // A non-clickable box lets taps reach the surrounding layout's listener instead of
        // toggling the box itself.
        vibrateCheck.setClickable(false);
        vibrateLayout.setOnClickListener(new VibrateSwitchListener(this));

        ringtoneView.setText(getRingtoneTitle());
        ringtoneView.setOnClickListener(new RingtonePickerListener(this));

        addButton.setOnClickListener(new SaveButtonListener(this));
    }

    /**
     * Writes the same keys that initData reads, so a saved reminder reopens with these values.
     */
    final void saveSettings() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(describeView.getWindowToken(), 0);

        JSONObject object = null;
        try {
            object = new JSONObject();

            object.put("day", day);

            String time = timeView.getText().toString().trim();
            // Splits at the first colon: "7:05" gives hour 7 and minute 5.
            int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
            int min = Integer.parseInt(time.substring(time.indexOf(":") + 1));
            object.put("hour", hour);
            object.put("minute", min);

            object.put("describe", describeView.getText().toString().trim());

            object.put("isVibrate", vibrate);

            object.put("ringUrl", ringUrl);

            object.put("ringPath", ringPath);
        } catch (JSONException e) {
            GaTracker.getInstance().logError(this, "CycleSetDaysActivity",
                    5, e, "");

            e.printStackTrace();
        }

        // bit flags of the enabled reminders
        int selected = AppSettings.getReminderFlags(this);
        // OR adds this model's bit and keeps the others; flags 2 with model 1 become 3, and saving
        // model 1 again leaves 3.
        switch (model) {
            case 1:
                AppSettings.setPeriodReminder(this, object.toString());
                selected = selected | 1;
                break;
            case 2:
                AppSettings.setFertilityReminder(this, object.toString());
                selected = selected | 2;
                break;
            case 4:
                AppSettings.setOvulationReminder(this, object.toString());
                selected = selected | 4;
                break;
            case 64:
                selected = selected | 64;
                AppSettings.setPeriodInputReminder(this, object.toString());
                break;
        }
        AppSettings.setReminderFlags(this, selected);

        NotificationHelper.dialogShown = true;

        PeriodCache.getInstance().refreshCache(this, true);
        this.finish();
    }

    /**
     * Tries in order: empty URI gives silent, a resolvable Ringtone gives its title, an existing
     * file at ringPath gives its name, otherwise silent. Any Exception or Error is logged and also
     * gives silent.
     */
    public String getRingtoneTitle() {
        String result;
        try {
            if (ringUrl == null || ringUrl.equals("")) {
                result = getString(R.string.silent);
            } else {
                Uri newNotification = Uri.parse(ringUrl);
                Ringtone ring = RingtoneManager.getRingtone(this, newNotification);
                if (ring != null) {
                    result = ring.getTitle(this);
                } else {
                    File file = new File(ringPath);
                    if (file.exists()) {
                        result = file.getName();
                    } else {
                        result = this.getString(R.string.silent);
                    }
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "AlertSetting",
                    4, e, "");
            result = getString(R.string.silent);
            e.printStackTrace();
        } catch (Error error) {
            GaTracker.getInstance().logError(this, "AlertSetting",
                    5, error, "");
            result = getString(R.string.silent);
            error.printStackTrace();
        }
        return result;
    }

    /**
     * Back leaves without saving, like the action bar home button, and is tracked as its own
     * event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            GaTracker.getInstance().sendEvent(this, "open-" + model,
                    "key-back", pageName, null);
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Uri uri = data
                            .getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                    if (uri != null) {
                        Ringtone ring = RingtoneManager.getRingtone(this, uri);
                        if (ring != null) {
                            ringUrl = uri.toString();
                            ringPath = UriParseUtils.getFilePathFromUri(this, uri);
                            ringtoneView.setText(getRingtoneTitle());
                        }
                    } else {
                        ringUrl = "";
                        ringPath = "";
                        ringtoneView.setText(getRingtoneTitle());
                    }
                }
                break;
        }
    }

    @Override
    public void setPageTitle() {
        pageName = "\u7ecf\u671f\u63d0\u9192\u8bbe\u7f6e\u9875\u9762";
    }

}
