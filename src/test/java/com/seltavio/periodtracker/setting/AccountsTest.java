/*
 * Covers tracking several people, driving the accounts screen through its dialogs and checking the
 * current user id, the user table and the in-memory period list. Each test builds the real
 * activity, taps a list row with tapAccount, then answers the dialog that the tap opens with
 * press. Each tap and each button click hands its work to the main looper, so every step idles
 * that looper before it asserts. setUp seeds user 0 with one period, so a switch back to user 0
 * shows a list of size 1, and a new user's list is empty.
 */
package com.seltavio.periodtracker.setting;

import static com.seltavio.periodtracker.setting.SettingScreensTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.SettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Several people tracked in one app: the periods shown follow the current user. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    private Application app;

    /**
     * Runs before each test so that user 0 is current, exists in the table and owns one period
     * loaded into AppSettings.periods.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils);
        PeriodCompat period = new PeriodCompat();
        period.setStartDate(DateFormatter.toMillis(2024, 2, 5));
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, period));
        // Loads the period just inserted into AppSettings.periods, which the tests read after each
        // switch.
        AppSettings.refreshPeriods(app);
    }

    /**
     * Click handlers and dialog listeners only run once the main looper is idled. Without this,
     * the assertions would see the state from before the tap.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Casts the newest dialog, so it throws if the newest one is a dialog of another kind.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    /**
     * Passes row as both position and id. Row 0 is the add entry and the users follow it, so in
     * these tests row 1 is user 0 and row 2 is the next user inserted.
     */
    private static void tapAccount(AccountActivity accounts, int row) {
        ListView list = accounts.findViewById(R.id.setting_list);
        list.performItemClick(null, row, row);
        idle();
    }

    @Test
    public void addedUserIsSwitchedToAndHasHerOwnPeriods() {
        Intent hubIntent = new Intent(app, SettingActivity.class).putExtra("FROM", 0);
        SettingActivity hub = Robolectric.buildActivity(SettingActivity.class, hubIntent).setup().get();
        tapRow(hub, R.string.track_another_person);
        ShadowActivity.IntentForResult started = shadowOf(hub).getNextStartedActivityForResult();
        // 3 is the request code that the settings screen uses to open the accounts screen. The
        // same intent is handed back through receiveResult further down.
        assertEquals(3, started.requestCode);
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class, started.intent).setup().get();

        tapAccount(accounts, 0);   // "+ add"
        ((EditText) dialog().findViewById(R.id.username)).setText("Anna");
        press(AlertDialog.BUTTON_POSITIVE);
        // The first positive press only stores the new user, so the count goes from 1 to 2 before
        // any switch takes place.
        assertEquals(2, AppSettings.userDao.queryUsers(app, "", true).size());
        press(AlertDialog.BUTTON_POSITIVE);   // switch to her

        UserCompat anna = AppSettings.userDao.queryUsers(app, "", true).get(1);
        assertEquals("Anna", anna.getName());
        assertEquals(anna.getId(), AppSettings.getCurrentUserId(app));
        // The new user owns no periods, so the reloaded list is empty. This shows that the list
        // follows the current user id.
        assertEquals(0, AppSettings.periods.size());
        assertTrue(accounts.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(accounts).getResultCode());

        // the hub restarts the app through the splash, which loads her data
        shadowOf(hub).receiveResult(started.intent, Activity.RESULT_OK, null);
        // With RESULT_OK from the accounts screen, the settings screen starts the splash screen
        // next.
        assertEquals(AdActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // back to the first user: her period shows again
        AccountActivity again = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tapAccount(again, 1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, AppSettings.getCurrentUserId(app));
        ArrayList<PeriodCompat> periods = AppSettings.periods;
        assertEquals(1, periods.size());
        assertEquals(DateFormatter.toMillis(2024, 2, 5), periods.get(0).getStartDate());
    }

    @Test
    public void switchToAnotherAccountAfterACancelledSwitchToAnAddedOneGoesToTheTappedAccount() {
        // Inserted before the added user, so this user takes row 2 and the added one follows it.
        UserCompat carol = new UserCompat();
        carol.setName("Carol");
        carol.setUid(1);
        assertTrue(AppSettings.userDao.insertUser(app, carol));
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tapAccount(accounts, 0);   // "+ add"
        ((EditText) dialog().findViewById(R.id.username)).setText("Anna");
        press(AlertDialog.BUTTON_POSITIVE);
        // Declines the offered switch to the user just added. The tap on row 2 below must then
        // switch to uid 1 and not to the added user.
        press(AlertDialog.BUTTON_NEGATIVE);   // not now

        tapAccount(accounts, 2);   // Carol
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, AppSettings.getCurrentUserId(app));
    }

    @Test
    public void blankNameAsksForTheNameAgain() {
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tapAccount(accounts, 0);   // "+ add"
        ((EditText) dialog().findViewById(R.id.username)).setText(" ");
        press(AlertDialog.BUTTON_POSITIVE);
        // Also advances the looper clock by 100 ms, so work that the screen posted with a delay
        // runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The dialog shown now still holds the blank name, and the user count below is still 1, so
        // no user was stored.
        assertEquals(" ", ((EditText) dialog().findViewById(R.id.username)).getText().toString());
        assertEquals(1, AppSettings.userDao.queryUsers(app, "", true).size());
    }

    @Test
    public void currentUserIsRenamedThenDeletedBackToTheFirst() {
        UserCompat user = new UserCompat();
        user.setName("Anna");
        user.setUid(1);
        assertTrue(AppSettings.userDao.insertUser(app, user));
        AppSettings.setCurrentUserId(app, 1);
        AppSettings.refreshPeriods(app);

        // The current user here is uid 1 at row 2, so the tap offers edit and delete. Item 0 of
        // that list edits and item 1 deletes.
        AccountActivity accounts = Robolectric.buildActivity(AccountActivity.class).setup().get();
        tapAccount(accounts, 2);   // her own row: edit or delete
        ((android.widget.ListView) dialog().getListView()).performItemClick(null, 0, 0);
        idle();
        EditText name = dialog().findViewById(R.id.username);
        // The edit dialog opens with the stored name already filled in.
        assertEquals("Anna", name.getText().toString());
        name.setText("Anne");
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals("Anne", AppSettings.userDao.getUser(app, 1).getName());

        tapAccount(accounts, 2);
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        press(AlertDialog.BUTTON_POSITIVE);   // delete
        assertEquals(1, AppSettings.userDao.queryUsers(app, "", true).size());
        // Deleting the current user falls back to user 0. Its single period from setUp reloads,
        // and the screen closes.
        assertEquals(0, AppSettings.getCurrentUserId(app));
        assertEquals(1, AppSettings.periods.size());
        assertTrue(accounts.isFinishing());
    }
}
