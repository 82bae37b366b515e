/*
 * Tests the password and PIN locks through the app's own screens. setUp gives the splash free
 * storage, inserts user 0, starts a ForgotPasswordServer and points the "forgot_password_url"
 * preference at it; tearDown stops that server. Locks are set through the settings screens or
 * written straight to user 0 by storeLock. launch() builds AdActivity and returns the screen it
 * opens, showing whether a launch lands on a lock or on MainActivity. Mail requests run off the
 * main thread, so waitFor pumps the looper until the progress dialog closes before the server's
 * mails and the dialog text are checked.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.setting.PasswordActivity;
import com.seltavio.periodtracker.setting.SetPinActivity;
import com.seltavio.periodtracker.setting.SetPwdActivity;
import com.tiexin.smallyl.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.util.List;
import java.util.function.BooleanSupplier;

import backend.ForgotPasswordServer;

/**
 * The password and PIN lock: set in the settings, asked for on the next launch, cleared again, and
 * the forgot-password mail sent through the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityLockTest {

    /**
     * Every stored lock uses this address, and mails are checked to reach it.
     */
    private static final String EMAIL = "me@mail.example";

    private Context context;
    private ForgotPasswordServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // an app past its first run: user 0 exists, and the splash finds free space
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);
        AppSettings.setCurrentUserId(context, 0);
        // Later steps update user 0 in place, so the row must exist first.
        assertTrue(DateFormatter.insertDefaultUser(context, AppSettings.dbHelper));
        server = new ForgotPasswordServer();
        // commit() writes at once, so the URL is set before any screen reads it. The retry test
        // changes it mid-test and the next send reaches the new server.
        AppSettings.getPreferences(context).edit()
                .putString("forgot_password_url", server.getUrl()).commit();
    }

    @After
    public void tearDown() {
        // Stops whichever server the field holds last; the retry test replaces it after stopping
        // the first.
        server.stop();
    }

    @Test
    public void pinSetInSettingsIsAskedOnTheNextLaunch() {
        PasswordActivity settings = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 1, 0);
        SetPinActivity setPin = Robolectric.buildActivity(SetPinActivity.class,
                startedFrom(settings, SetPinActivity.class)).setup().get();
        EditText digits = setPin.findViewById(R.id.input_text);
        digits.setText("2580");
        // The same four digits are set twice on the one field, and the screen must take both
        // before the save finishes it with RESULT_OK.
        digits.setText("2580");
        ((EditText) setPin.findViewById(R.id.email)).setText(EMAIL);
        setPin.findViewById(R.id.btn_right).performClick();
        assertTrue(setPin.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setPin).getResultCode());

        PinActivity lock = Robolectric.buildActivity(PinActivity.class, launch(PinActivity.class))
                .setup().get();
        // A wrong PIN (2588) starts nothing and leaves the lock screen open.
        tap(lock, R.id.num_2, R.id.num_5, R.id.num_8, R.id.num_8);
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        tap(lock, R.id.num_2, R.id.num_5, R.id.num_8, R.id.num_0);
        // The right PIN opens MainActivity with no confirm button.
        startedFrom(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void passwordSetInSettingsIsAskedOnTheNextLaunch() {
        PasswordActivity settings = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 0, 0);
        SetPwdActivity setPwd = Robolectric.buildActivity(SetPwdActivity.class,
                startedFrom(settings, SetPwdActivity.class)).setup().get();
        ((EditText) setPwd.findViewById(R.id.password)).setText("tulip");
        ((EditText) setPwd.findViewById(R.id.repassword)).setText("tulip");
        ((EditText) setPwd.findViewById(R.id.email)).setText(EMAIL);
        ViewGroup questions = setPwd.findViewById(R.id.question_layout);
        ((Spinner) questions.getChildAt(questions.getChildCount() - 1)).setSelection(1);
        ((EditText) setPwd.findViewById(R.id.answer)).setText("Rex");
        setPwd.findViewById(R.id.bt_save).performClick();
        // the password is mailed to the user as a backup
        Intent mail = shadowOf(setPwd).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // Saving mails the password, with the stored address first in EXTRA_EMAIL.
        assertEquals(EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        SecurityActivity lock = Robolectric.buildActivity(SecurityActivity.class,
                launch(SecurityActivity.class)).setup().get();
        EditText password = lock.findViewById(R.id.password);
        // "tulips" is one letter off the stored password, so pressing done must neither open
        // anything nor close the screen.
        password.setText("tulips");
        lock.findViewById(R.id.bt_done).performClick();
        assertNull(shadowOf(lock).getNextStartedActivity());
        assertFalse(lock.isFinishing());
        password.setText("tulip");
        // The correct text alone unlocks; bt_done is not pressed again.
        startedFrom(lock, MainActivity.class);
        assertTrue(lock.isFinishing());
    }

    @Test
    public void clearingTheLockAfterConfirmingItOpensTheHomePageOnLaunch() {
        storeLock("tulip", 0);
        PasswordActivity settings = Robolectric.buildActivity(PasswordActivity.class).setup().get();
        // the current password is asked for first
        Intent ask = startedFrom(settings, SecurityActivity.class);
        SecurityActivity confirm = Robolectric.buildActivity(SecurityActivity.class, ask).setup().get();
        ((EditText) confirm.findViewById(R.id.password)).setText("tulip");
        assertTrue(confirm.isFinishing());
        // Robolectric does not pass results between separately built activities, so the confirm
        // screen's result code is handed to the settings screen by hand.
        shadowOf(settings).receiveResult(ask, shadowOf(confirm).getResultCode(), null);
        assertFalse(settings.isFinishing());

        ((ListView) settings.findViewById(R.id.setting_list)).performItemClick(null, 2, 0);
        // Item 2 clears the lock and closes the settings; launch then asserts that the next start
        // goes straight to MainActivity.
        assertTrue(settings.isFinishing());
        launch(MainActivity.class);
    }

    @Test
    public void lockAndExitClosesTheAppAndTheNextLaunchIsLocked() {
        // The saved version is set to the current version code before the home screen is built.
        AppSettings.setVersion(context, AppSettings.getVersionCode(context));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // no password yet: the item offers to set one
        shadowOf(home).clickMenuItem(0);
        startedFrom(home, SetPwdActivity.class);
        assertFalse(home.isFinishing());

        storeLock("tulip", 0);
        shadowOf(home).clickMenuItem(0);
        assertTrue(home.isFinishing());
        // a screen still open closes as soon as it shows
        assertTrue(Robolectric.buildActivity(SetPwdActivity.class).setup().get().isFinishing());

        SecurityActivity lock = Robolectric.buildActivity(SecurityActivity.class,
                launch(SecurityActivity.class)).setup().get();
        // After lock-and-exit, the launcher opens the password lock and it stays open.
        assertFalse(lock.isFinishing());
    }

    @Test
    public void threeWrongPinsOfferTheForgotPasswordMail() {
        // lockType 1 makes this a PIN lock, so PinActivity asks for 2580.
        storeLock("2580", 1);
        PinActivity lock = Robolectric.buildActivity(PinActivity.class).setup().get();
        // Three wrong entries of 1111 bring up the dialog offering the mail; its positive button
        // sends the request.
        for (int i = 0; i < 3; i++) {
            tap(lock, R.id.num_1, R.id.num_1, R.id.num_1, R.id.num_1);
        }
        clickPositive(ShadowDialog.getLatestDialog());
        waitFor(() -> !lock.loadingDialog.isShowing());

        List<ForgotPasswordServer.Mail> mails = server.getMails();
        assertEquals(1, mails.size());
        assertEquals(EMAIL, mails.get(0).to);
        // The mail carries the stored PIN itself.
        assertEquals("2580", mails.get(0).password);
        assertTrue(textOf(ShadowDialog.getLatestDialog())
                .contains(context.getString(R.string.retrieve_password_success_title)));
    }

    @Test
    public void sendAgainAfterAFailedPinMailSendsIt() throws Exception {
        storeLock("2580", 1);
        // With the server stopped, the first request fails and leaves the failure dialog showing.
        server.stop();
        PinActivity lock = Robolectric.buildActivity(PinActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            tap(lock, R.id.num_1, R.id.num_1, R.id.num_1, R.id.num_1);
        }
        clickPositive(ShadowDialog.getLatestDialog());
        waitFor(() -> !lock.loadingDialog.isShowing());
        // the server is back: "send again" on the failure dialog
        server = new ForgotPasswordServer();
        AppSettings.getPreferences(context).edit()
                .putString("forgot_password_url", server.getUrl()).commit();
        // The failure dialog's positive button sends again, now to the new server.
        clickPositive(ShadowDialog.getLatestDialog());
        waitFor(() -> !lock.loadingDialog.isShowing());
        // Exactly one mail arrives, since the failed attempt never reached this server.
        assertEquals(1, server.getMails().size());
    }

    @Test
    public void forgotPasswordLinkMailsThePassword() {
        storeLock("tulip", 0);
        sendForgotPasswordMail();

        List<ForgotPasswordServer.Mail> mails = server.getMails();
        assertEquals(1, mails.size());
        assertEquals(EMAIL, mails.get(0).to);
        assertEquals("tulip", mails.get(0).password);
        assertTrue(textOf(ShadowDialog.getLatestDialog())
                .contains(context.getString(R.string.retrieve_password_success_title)));
    }

    @Test
    public void unreachableServerReportsTheMailFailed() {
        storeLock("tulip", 0);
        server.stop();
        sendForgotPasswordMail();

        assertTrue(textOf(ShadowDialog.getLatestDialog())
                .contains(context.getString(R.string.retrieve_password_failed)));
    }

    /** Opens the password lock and asks for the password by mail through its link. */
    private void sendForgotPasswordMail() {
        SecurityActivity lock = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        lock.findViewById(R.id.forget_password).performClick();
        // The link opens a dialog; its mid view is clicked before the positive button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.mid).performClick();
        clickPositive(ShadowDialog.getLatestDialog());
        // The password screen tracks the request with progressDialog, where the PIN screen uses
        // loadingDialog.
        waitFor(() -> !lock.progressDialog.isShowing());
    }

    /** The dialog's buttons report through the main looper. */
    private static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Stores a lock on user 0 as the settings screens do: lockType 0 password, 1 PIN. */
    private void storeLock(String password, int lockType) {
        ContentValues values = new ContentValues();
        values.put("password", password);
        values.put("email", EMAIL);
        values.put("temp1", "{\"pwdType\":" + lockType + "}");
        // temp1 holds the lock type as JSON in pwdType; the update must succeed for user 0.
        assertTrue(AppSettings.dbHelper.updateUser(context, values, 0));
    }

    /** Starts the launcher and returns the screen it opens once its checks are done. */
    private static Intent launch(Class<? extends Activity> expected) {
        AdActivity splash = Robolectric.buildActivity(AdActivity.class).setup().get();
        // The splash runs its checks off the main thread, so its next screen is only known once
        // something has been started.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return startedFrom(splash, expected);
    }

    private static Intent startedFrom(Activity activity, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each start can be checked only
        // once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void tap(Activity activity, int... keys) {
        for (int key : keys) {
            // Taps the key views in the given order; four taps make one PIN entry in these tests.
            activity.findViewById(key).performClick();
        }
    }

    /** Runs the main looper until done holds, while background threads report to it. */
    private static void waitFor(BooleanSupplier done) {
        // Waits up to 10 s, sleeping before each looper run so background threads can post; the
        // last assertion fails if done still does not hold.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String textOf(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Collects text from the whole decor view, so a check finds a message wherever the dialog
        // puts it, titles and button labels included.
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView) {
            // Buttons and edit fields are TextViews too, so their text is added here; each piece
            // ends with a newline.
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
