/*
 * Drives the app's start-up under Robolectric, building each activity from the intent the previous
 * screen started and advancing the main looper until the next start appears. The launcher intent
 * is resolved from the manifest and must land on AdActivity. From there the flow leads to
 * MainActivity, or to PinActivity or SecurityActivity when the stored user has a password. With no
 * stored periods, MainActivity opens NewUserActivity. Its choice, welcome and day-picker dialogs
 * are reached through ShadowDialog.getLatestDialog in the order they open. Results are checked in
 * the database through AppSettings and in the home page's period_date text.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.setting.BackupActivity;
import com.tiexin.smallyl.R;

import net.simonvt.numberpicker.NumberPicker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.ArrayList;

/** From the launcher to the home page: the splash, the lock screens and the first-run setup. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {

    /**
     * The Robolectric application: it resolves the launcher, records which activities were
     * started, and is the context used when storing a locked user.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the phone's free storage (about 200 MB), which the splash checks
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
    }

    /** The launcher's intent as the home screen builds it from the manifest. */
    private Intent launcherIntent() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolves against the merged manifest, so a missing launcher activity fails here with a
        // null rather than later.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        // Naming the resolved class lets the first test compare the launcher's component with
        // AdActivity.
        return intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /** Runs the main looper until a screen is started (the splash and restore work off it). */
    private Intent nextStarted() throws InterruptedException {
        // Each round moves the looper clock 10 ms and then sleeps 10 ms of real time so background
        // work can post back. After 200 rounds, about 2 seconds of each, the test fails.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Removes and returns the oldest recorded start, so consecutive calls yield the
            // screens in the order they were started.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen was started");
    }

    private void idle() {
        // Advances the looper clock by 200 ms, running every task posted for that window, so
        // dialogs shown by posted work exist before ShadowDialog is asked for them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void firstLaunchGoesThroughSplashToHomeAndNewUserSetup() throws Exception {
        Intent launcher = launcherIntent();
        assertEquals(AdActivity.class.getName(), launcher.getComponent().getClassName());
        // setup takes the splash through create, start and resume. The next screen is then awaited
        // rather than assumed to have started synchronously.
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, launcher).setup().get();

        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Built from the intent the splash sent, so anything the splash put into it reaches the
        // home page.
        Robolectric.buildActivity(MainActivity.class, main).setup();

        // no periods and no stored version: no backup to restore, so the setup opens
        Intent newUser = nextStarted();
        assertEquals(NewUserActivity.class.getName(), newUser.getComponent().getClassName());
        // the home page has loaded, so the splash under it is closed
        assertTrue(splash.isFinishing());
    }

    @Test
    public void welcomeDialogStoresThePeriodAndHomeShowsTheNextOne() throws Exception {
        // Built directly, without the splash, so the home page runs its first-run check straight
        // away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent newUserIntent = nextStarted();
        NewUserActivity newUser = Robolectric.buildActivity(NewUserActivity.class, newUserIntent)
                .setup().get();
        // Lets the setup screen post its choice dialog before getLatestDialog reads it.
        idle();

        // "start" in the choice dialog opens the welcome dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        idle();
        // The click opened a new dialog after the choice dialog, so getLatestDialog now returns
        // the welcome dialog.
        Dialog welcome = ShadowDialog.getLatestDialog();
        ((EditText) welcome.findViewById(R.id.dialog_edittext_cycle)).setText("30");
        ((EditText) welcome.findViewById(R.id.dialog_edittext_period)).setText("5");
        welcome.findViewById(R.id.btn_start).performClick();
        idle();

        // no date yet: the day picker opens; the last entry is tomorrow, so this is 10 days ago
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker days = (NumberPicker) picker.findViewById(R.id.date_pick);
        // The picker's maximum is tomorrow, so max − 1 is today and max − 11 is ten days back, the
        // same day as start below.
        days.setValue(days.getMaxValue() - 11);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        assertTrue(newUser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(newUser).getResultCode());
        // The same day computed through AppSettings.dateFormatter, so the stored start must match
        // it to the millisecond.
        long start = AppSettings.dateFormatter.addDays(AppSettings.dateFormatter.getToday(), -10);
        ArrayList<PeriodCompat> stored = AppSettings.databaseUtils.queryPeriods(main, "uid=0", "", true);
        assertEquals(1, stored.size());
        assertEquals(start, stored.get(0).getStartDate());
        // the typed 5 days: the start and 4 after it (predicted, so negative)
        assertEquals(-4, stored.get(0).getPeriodDays());
        // The typed 30 must come back as the stored cycle length.
        assertEquals(30, AppSettings.getCycleLength(main, -1));

        // Hands the setup's RESULT_OK back to the home page, as happens when a started-for-result
        // screen finishes, so the home page redraws from the stored period.
        shadowOf(main).receiveResult(newUserIntent, Activity.RESULT_OK, null);
        idle();
        TextView nextPeriod = (TextView) main.findViewById(R.id.period_date);
        assertNotNull(nextPeriod);
        // Next period = start + 30 days, that is 20 days from today. It is formatted with the home
        // page's locale so the text compares exactly.
        assertEquals(AppSettings.dateFormatter.formatDate(main,
                        AppSettings.dateFormatter.addDays(start, 30), main.locale),
                nextPeriod.getText().toString());
    }

    @Test
    public void setupLeftForRestoreAndBackStillFillsTheHomePage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(NewUserActivity.class, nextStarted()).setup();
        // The request code the home page used to start the setup. It is kept so the first setup's
        // result can be delivered to the matching handler at the end.
        int setupRequest = shadowOf(main).getNextStartedActivityForResult().requestCode;
        idle();
        // Choosing restore in the choice dialog leaves the setup for the backup screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_index_restore).performClick();
        Intent restore = nextStarted();
        assertEquals(BackupActivity.class.getName(), restore.getComponent().getClassName());

        // back on the restore screen opens a setup of its own, where the user starts afresh
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class, restore).setup().get();
        // Sends the back key straight to onKeyDown, the method through which the restore screen
        // handles back.
        backup.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        NewUserActivity again = Robolectric.buildActivity(NewUserActivity.class, nextStarted()).setup().get();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        idle();
        // Nothing is typed in the welcome dialog, and the day picker's default day is then
        // accepted with its positive button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_start).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(again.isFinishing());

        // the home page shows again with the first setup's (empty) result
        main.onActivityResult(setupRequest, Activity.RESULT_CANCELED, null);
        idle();
        assertNotNull(main.findViewById(R.id.period_date));
        // The stored version must be set, not the -1 fallback, once the home page has filled
        // again.
        assertTrue(AppSettings.getVersion(main, -1) >= 0);
    }

    @Test
    public void aLongCycleTypedInTheWelcomeDialogIsNotCalledShort() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(NewUserActivity.class, nextStarted()).setup();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_new_user).performClick();
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        ((EditText) welcome.findViewById(R.id.dialog_edittext_cycle)).setText("40");
        welcome.findViewById(R.id.btn_start).performClick();
        idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // Only the first sentence of the message is compared, so any text after it can change
        // without breaking the test.
        assertTrue(message.getText().toString().startsWith("A cycle of 40 days is outside the usual range."));
    }

    /** The default user with a password, stored as the set-PIN and set-password screens do. */
    private void storeLockedUser(String password, int lockType) {
        // User 0 is made current first so the default user is created and updated under that id.
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(AppSettings.DateUtil.createDefaultUser(app, AppSettings.databaseUtils));
        ContentValues values = new ContentValues();
        values.put("password", password);
        // The lock type travels as JSON in temp1. A 1 gives {"pwdType":1}, which the PIN test
        // expects to route to PinActivity; a 0 routes to SecurityActivity.
        values.put("temp1", "{\"pwdType\":" + lockType + "}");
        assertTrue(AppSettings.databaseUtils.updateUser(app, values, 0));
    }

    @Test
    public void withAPinTheLauncherOpensThePinScreen() throws Exception {
        storeLockedUser("1234", 1);
        // The locked user must be stored before the splash is built, because the splash then
        // chooses a lock screen instead of the home page.
        Robolectric.buildActivity(AdActivity.class, launcherIntent()).setup();
        assertEquals(PinActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void withATextPasswordTheLauncherOpensThePasswordScreen() throws Exception {
        storeLockedUser("secret", 0);
        Robolectric.buildActivity(AdActivity.class, launcherIntent()).setup();
        assertEquals(SecurityActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
