/*
 * Checks that a backup written through the backup screen, or a file opened from outside, puts the
 * same data back after the database is emptied. setUp stores two periods, an end day for the newer
 * one and a note. emptyDatabase removes them, and assertDataBack expects exactly those again, with
 * user 0 current. The background work is awaited by polling the main looper with waitFor, until a
 * progress dialog has closed, the screen finishes or a service stops. Results of chooser and
 * file-list screens are fed back into onActivityResult with the request codes that the screen
 * used.
 */
package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.periodcalendar.model.Note;
import com.dralavia.periodcalendar.model.Period;
import com.dralavia.periodcalendar.model.User;
import com.seltavio.periodtracker.AdActivity;
import com.seltavio.periodtracker.MainActivity;
import com.seltavio.periodtracker.PinActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.dialog.BackupReminderDialog;
import com.seltavio.periodtracker.dialog.BackupRestoreDialog;
import com.seltavio.periodtracker.dialog.RestoreDialog;
import com.seltavio.periodtracker.dropbox.DropboxActivity;
import com.seltavio.periodtracker.dropbox.DropboxFileActivity;
import com.seltavio.periodtracker.googledrive.GoogleDriveFileActivity;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.service.AutoBackupService;
import com.seltavio.periodtracker.util.BackupFileFinder;
import com.seltavio.periodtracker.util.BackupFileUtil;
import com.tiexin.smallyl.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/**
 * Backup and restore through the backup screen: to a folder and back, the first-run restore, through
 * the Google Drive and the Dropbox stand-ins, a file that is no backup, the mail backup, the
 * automatic backup when the reminder is due, and a backup file opened with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {

    /**
     * Name of the Google account added to the account manager and later returned from the account
     * chooser.
     */
    private static final String ACCOUNT = "mary@example.com";

    /**
     * Holds the chosen backup folders and hand-made files. JUnit removes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        // The default user must exist before periods are inserted for uid 0.
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        AppSettings.refreshPeriods(app);
        // toMillis takes a zero-based month: assertDataBack expects month 1 here to format as the
        // second month.
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, start(2024, 0, 29)));
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, start(2024, 1, 26)));
        // An end on day 29 for the period starting on day 26 gives the 3 period days that
        // assertDataBack checks, since 29 − 26 = 3.
        assertTrue(AppSettings.DateUtil.setPeriodEnd(app, AppSettings.dbHelper, DateFormatter.toMillis(2024, 1, 29)));
        // Fetches the note record for the day and changes its text, so saveNote writes the text
        // that note() reads back.
        NoteCompat note = AppSettings.dateUtil
                .getNoteByDate(app, AppSettings.dbHelper, DateFormatter.toMillis(2024, 2, 5)).getNote();
        note.setNote("cramps");
        assertTrue(AppSettings.DateUtil.saveNote(app, AppSettings.db, note));
    }

    private static PeriodCompat start(int year, int month, int day) {
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(DateFormatter.toMillis(year, month, day));
        return p;
    }

    private ArrayList<PeriodCompat> periods() {
        // Returns only user 0's periods. assertDataBack expects the newer one first.
        return AppSettings.databaseUtils.queryPeriods(app, "uid=0", "", true);
    }

    private String note() {
        return AppSettings.dateUtil.getNoteByDate(app, AppSettings.dbHelper, DateFormatter.toMillis(2024, 2, 5))
                .getNote().getNote();
    }

    /**
     * Also checks that the note text is gone, so a later match can only come from the restore.
     */
    private void emptyDatabase() {
        AppSettings.databaseUtils.deletePeriodDatabase(app);
        assertEquals(0, periods().size());
        assertFalse("cramps".equals(note()));
    }

    private void assertDataBack() {
        ArrayList<PeriodCompat> periods = periods();
        assertEquals(2, periods.size());
        assertEquals("2024-02-26", DateFormatter.formatDate(periods.get(0).getStartDate()));
        assertEquals(3, periods.get(0).getPeriodDays());
        assertEquals("2024-01-29", DateFormatter.formatDate(periods.get(1).getStartDate()));
        assertEquals("cramps", note());
        // the restored user is the current one again
        assertEquals(0, AppSettings.getUid(app));
        assertEquals(2, AppSettings.periods.size());
    }

    /**
     * The type extra picks the mode: 0 is used for backups, and 1 opens on the restore options.
     */
    private ActivityController<BackupActivity> open(int type) {
        Intent intent = new Intent(app, BackupActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(BackupActivity.class, intent).setup();
    }

    /** Runs the main looper until the background work the screen started has reported. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 400 times with a 25 ms sleep, about 10 s in all. Between polls, work done
        // on other threads can post its result to the main looper.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("The background work did not finish");
    }

    /**
     * A null dialog means the work has not started, so this is true only after a progress dialog
     * was shown and then dismissed.
     */
    private static boolean idle(BackupActivity activity) {
        return activity.progressDialog != null && !activity.progressDialog.isShowing();
    }

    /** The next screen the activity started for a result that is of the given class. */
    private static Intent startedForResult(Activity activity, Class<? extends Activity> screen)
            throws InterruptedException {
        // Consumes each queued start: one of another class is dropped and the next one is checked
        // without sleeping. After 400 tries without a match, this throws.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            if (next == null) {
                Thread.sleep(25);
            } else if (next.intent.getComponent() != null
                    && next.intent.getComponent().getClassName().equals(screen.getName())) {
                return next.intent;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " was not started");
    }

    /** Whether no progress dialog is up any more. */
    private static boolean settled() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // Also true when no dialog was ever shown, because instanceof is false on null.
        return !(latest instanceof ProgressDialog) || !latest.isShowing();
    }

    private static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test clearly, rather than with a cast error, when the newest dialog is of
        // another kind.
        assertTrue(dialog instanceof AlertDialog);
        return (AlertDialog) dialog;
    }

    /** Taps a button of the dialog; the dialog hands the tap to its listener on the main looper. */
    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String message(AlertDialog dialog) {
        // Reads the standard message view, which holds the text passed to the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void backupToAChosenFolderRestoresFromThatFile() throws Exception {
        BackupActivity activity = open(0).get();
        File target = folder.newFolder("chosen");
        // Request code 0 with a folder extra writes the backup into that folder. One file ending
        // in .pc is expected.
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("folder", target.getAbsolutePath()));
        waitFor(() -> idle(activity));
        File[] written = target.listFiles();
        assertEquals(1, written.length);
        assertTrue(written[0].getName().endsWith(".pc"));

        emptyDatabase();
        // Request code 1 with a file extra restores from that file. The screen then finishes with
        // RESULT_OK.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("file", written[0].getAbsolutePath()));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertDataBack();
    }

    @Test
    public void backupScreenOpenedWithoutATypeClosesOnBackAndAfterARestore() throws Exception {
        // No type extra. The back key must still close the screen, and a restore must still finish
        // it.
        Intent plain = new Intent(app, BackupActivity.class);
        BackupActivity first = Robolectric.buildActivity(BackupActivity.class, plain).setup().get();
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());

        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, plain).setup().get();
        File target = folder.newFolder("chosen");
        activity.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("folder", target.getAbsolutePath()));
        waitFor(() -> idle(activity));
        emptyDatabase();
        activity.onActivityResult(1, Activity.RESULT_OK,
                new Intent().putExtra("file", target.listFiles()[0].getAbsolutePath()));
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertDataBack();
    }

    @Test
    public void firstRunRestoresTheBackupOfTheDefaultFolder() throws Exception {
        BackupActivity backup = open(0).get();
        // Local backup first asks to confirm a target whose message is the default backup folder.
        backup.showBackupOptions();
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getLocalLayout().performClick();
        AlertDialog target = latestAlert();
        assertEquals(BackupFileUtil.getInstance().getBackupDir(app), message(target));
        click(target, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> idle(backup));
        emptyDatabase();

        // a new user chose to restore: the screen opens on the restore options
        BackupActivity activity = open(1).get();
        RestoreDialog options = (RestoreDialog) ShadowDialog.getLatestDialog();
        options.getLocalLayout().performClick();
        // Finding the backups runs in the background, so the test waits until the list dialog
        // replaces the restore options.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // the first way restores the newest backup found
        latestAlert().getListView().performItemClick(null, 0, 0);
        waitFor(activity::isFinishing);
        // After the first-run restore, the screen starts the splash screen before it finishes.
        assertEquals(AdActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertDataBack();
    }

    @Test
    public void googleDriveBackupRestoresFromTheDrive() throws Exception {
        // Installs the Play services package and adds a Google account, so the Drive option
        // proceeds to the account chooser.
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(services);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        BackupActivity activity = open(0).get();
        activity.showBackupOptions();
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getGoogleDriveLayout().performClick();
        // the account chooser
        IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        // Request 5 is the account chooser. Returning the account name stores it as the Drive
        // account and starts the backup.
        assertEquals(5, chooser.requestCode);
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, ACCOUNT));
        waitFor(() -> ACCOUNT.equals(AppSettings.getGoogleDriveAccount(app)) && idle(activity));

        emptyDatabase();
        activity.showRestoreOptions();
        ((RestoreDialog) ShadowDialog.getLatestDialog()).getGoogleDriveLayout().performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // more backups: the list of the Drive backups and their revisions
        click(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        Intent list = startedForResult(activity, GoogleDriveFileActivity.class);
        GoogleDriveFileActivity files = Robolectric.buildActivity(GoogleDriveFileActivity.class, list).setup().get();
        ListView view = files.findViewById(R.id.file_list);
        view.performItemClick(null, 0, 0);
        // Confirming the picked entry closes the list. Its result is forwarded to the backup
        // screen as request 6.
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(files.isFinishing());
        activity.onActivityResult(6, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitFor(activity::isFinishing);
        assertDataBack();
    }

    @Test
    public void dropboxBackupRestoresFromDropbox() throws Exception {
        ActivityController<BackupActivity> controller = open(0);
        BackupActivity activity = controller.get();
        activity.showBackupOptions();
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getDropboxLayout().performClick();
        // back from the sign-in
        controller.pause().resume();
        waitFor(() -> activity.dropboxHelper.isLinked() && idle(activity));
        // The first backup is stored as revision 1 under the app's files directory.
        assertTrue(new File(app.getFilesDir(), "dropbox-standin/dropbox.pc.revs/1").isFile());

        emptyDatabase();
        activity.showRestoreOptions();
        ((RestoreDialog) ShadowDialog.getLatestDialog()).getDropboxLayout().performClick();
        Intent list = startedForResult(activity, DropboxFileActivity.class);
        DropboxFileActivity files = Robolectric.buildActivity(DropboxFileActivity.class, list).setup().get();
        ListView view = files.findViewById(R.id.file_list);
        view.performItemClick(null, 0, 0);
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        // Request 3 carries the Dropbox list's result back to the backup screen.
        activity.onActivityResult(3, shadowOf(files).getResultCode(), shadowOf(files).getResultIntent());
        waitFor(activity::isFinishing);
        assertDataBack();
    }

    @Test
    public void dropboxScreenRunsTheTappedBackupOrRestoreOnceSignedIn() throws Exception {
        // opened from the file chooser's Dropbox row, not signed in
        ActivityController<DropboxActivity> controller = Robolectric.buildActivity(DropboxActivity.class,
                new Intent(app, DropboxActivity.class).putExtra("from", 2)).setup();
        DropboxActivity activity = controller.get();
        File revisions = new File(app.getFilesDir(), "dropbox-standin/dropbox.pc.revs");
        activity.findViewById(R.id.backup_layout).performClick();
        // back from the sign-in
        controller.pause().resume();
        waitFor(BackupRestoreTest::settled);
        assertTrue(new File(revisions, "1").isFile());

        // signed out, Restore asks for the sign-in again and then lists the backups
        activity.findViewById(R.id.auth_layout).performClick();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        activity.findViewById(R.id.restore_layout).performClick();
        controller.pause().resume();
        startedForResult(activity, DropboxFileActivity.class);
        // No revision 2 exists, so the restore started after the second sign-in did not write
        // another backup.
        assertFalse(new File(revisions, "2").exists());
    }

    @Test
    public void aFileThatIsNoBackupIsRefused() throws Exception {
        File notes = folder.newFile("notes.pc");
        try (FileOutputStream out = new FileOutputStream(notes)) {
            // The file has a .pc name but holds plain text, so only the content check can refuse
            // it.
            out.write("shopping list: milk, bread".getBytes("UTF-8"));
        }
        BackupActivity activity = open(0).get();
        String refused = activity.getString(R.string.wrong_file_type_tip, activity.getString(R.string.app_name));

        // a chosen file whose content is no backup
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("file", notes.getAbsolutePath()));
        waitFor(() -> idle(activity));
        String shown = message(latestAlert());
        // Compares with the trimmed tip, so the shown text only has to begin with it. The number
        // checked next must also appear.
        assertTrue(shown, shown.startsWith(refused.trim()));
        assertTrue(shown, shown.contains("2116"));
        assertFalse(activity.isFinishing());
        // Both setUp periods remain, so the refused file left the database unchanged.
        assertEquals(2, periods().size());

        // a picked file without the .pc name
        File text = folder.newFile("notes.txt");
        // Request 4 takes a picked URI. A .txt name is refused without reading the file, and the
        // positive button offers to pick again.
        activity.onActivityResult(4, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        AlertDialog dialog = latestAlert();
        assertTrue(message(dialog).contains("2516"));
        assertEquals(activity.getString(R.string.reselect),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void backupFileOpenedWithTheAppRestoresAfterTheLock() throws Exception {
        BackupActivity backup = open(0).get();
        File target = folder.newFolder("download");
        backup.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra("folder", target.getAbsolutePath()));
        waitFor(() -> idle(backup));
        emptyDatabase();
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        ContentValues pin = new ContentValues();
        pin.put("password", "1234");
        // Stores a PIN of 1234 with a pwdType of 1 for user 0, so opening the app goes through the
        // lock screen.
        pin.put("temp1", "{\"pwdType\":1}");
        assertTrue(AppSettings.dbHelper.updateUser(app, pin, 0));
        // Registers 100000 blocks for the data directory, 50000 of them free and 50000 available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 50000, 50000);

        // a file manager opens the backup: the launcher's VIEW filter takes it
        Intent view = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName())
                .setDataAndType(Uri.fromFile(target.listFiles()[0]), "application/octet-stream");
        // Resolves the VIEW intent against the manifest, so the test uses whichever activity
        // declares the matching filter.
        view.setComponent(app.getPackageManager().resolveActivity(view, 0).getComponentInfo().getComponentName());
        AdActivity splash = Robolectric.buildActivity(AdActivity.class, view).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent lock = shadowOf(splash).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), lock.getComponent().getClassName());
        PinActivity pinScreen = Robolectric.buildActivity(PinActivity.class, lock).setup().get();
        // Entering the four digits of the stored PIN unlocks the app, which then starts the main
        // screen with the file.
        for (int key : new int[] {R.id.num_1, R.id.num_2, R.id.num_3, R.id.num_4}) {
            pinScreen.findViewById(key).performClick();
        }
        Intent home = shadowOf(pinScreen).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        AlertDialog confirm = latestAlert();
        // The main screen asks before it overwrites the data. The positive button runs the restore
        // in the background.
        assertEquals(app.getString(R.string.is_cover_data_tip), message(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> main.progressDialog != null && !main.progressDialog.isShowing());
        assertDataBack();

        // a .pc file that is no backup is refused
        File notes = folder.newFile("notes.pc");
        // An empty .pc file is refused with the file-type error.
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.fromFile(notes))).setup();
        assertEquals(app.getString(R.string.file_type_error_tip), message(latestAlert()));
    }

    @Test
    public void olderBackupFileOpenedWithTheAppRestoresAndOtherSavedObjectsAreRefused() throws Exception {
        // an older backup: the user id, then the lists of periods, users and notes
        File older = folder.newFile("older.pc");
        ArrayList<Period> periods = new ArrayList<>();
        // Uses the older model classes. The newer period's 3 matches the period days that
        // assertDataBack expects.
        periods.add(new Period(DateFormatter.toMillis(2024, 1, 26), 3, 28, 0, false));
        periods.add(new Period(DateFormatter.toMillis(2024, 0, 29), -5, 28, 0, false));
        ArrayList<User> users = new ArrayList<>();
        users.add(new User(0, "", "", "", "", "", ""));
        ArrayList<Note> notes = new ArrayList<>();
        notes.add(new Note(0, DateFormatter.toMillis(2024, 2, 5), false, "cramps", "", 0, 0, "", ""));
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(older))) {
            // Writes the layout the test's comment describes: an int user id, then each list as
            // one serialized object.
            out.writeInt(0);
            out.writeObject(periods);
            out.writeObject(users);
            out.writeObject(notes);
        }
        emptyDatabase();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.fromFile(older))).setup().get();
        click(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> main.progressDialog != null && !main.progressDialog.isShowing());
        assertDataBack();

        // saved objects of another kind are no backup
        File other = folder.newFile("other.pc");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(other))) {
            out.writeInt(0);
            // A valid stream, but a date after the id instead of the period list, so it is refused
            // like a damaged file.
            out.writeObject(new java.util.Date());
        }
        Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setData(Uri.fromFile(other))).setup();
        assertEquals(app.getString(R.string.file_type_error_tip), message(latestAlert()));
    }

    @Test
    public void mailBackupAttachesTheBackupFile() throws Exception {
        BackupActivity activity = open(0).get();
        activity.showBackupOptions();
        ((BackupRestoreDialog) ShadowDialog.getLatestDialog()).getGmailLayout().performClick();
        waitFor(() -> idle(activity));
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The send intent is addressed to the Gmail package and carries the backup as a stream
        // extra.
        assertEquals("com.google.android.gm", mail.getPackage());
        // Goes through the URI's path, so the attachment is expected to be a file URI for a .pc
        // file.
        File attached = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(attached.getPath(), attached.isFile() && attached.getName().endsWith(".pc"));
    }

    @Test
    public void automaticBackupIsWrittenWhenDue() throws Exception {
        BackupActivity activity = open(0).get();
        // Reminder type 0, with the time saved as now. A check right after this starts no service.
        AppSettings.setBackupReminderType(app, 0);
        AppSettings.saveBackupReminderTime(app);
        new BackupReminderDialog().checkBackupReminder(activity);
        // a week has not passed
        assertNull(shadowOf(app).getNextStartedService());

        // 8 × 24 × 60 × 60 × 1000 = 691,200,000 ms. Backdating the saved time by this much makes
        // the next check start the backup service.
        long eightDays = 8L * 24 * 60 * 60 * 1000;
        AppSettings.getPreferences(app).edit()
                .putLong("backup_reminder_time", System.currentTimeMillis() - eightDays).commit();
        new BackupReminderDialog().checkBackupReminder(activity);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AutoBackupService.class.getName(), started.getComponent().getClassName());
        ServiceController<AutoBackupService> service =
                Robolectric.buildService(AutoBackupService.class, started).create().startCommand(0, 1);
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        File[] written = new File(BackupFileUtil.getInstance().getBackupDir(app))
                .listFiles((dir, name) -> name.endsWith(".auto.pc"));
        assertEquals(1, written.length);

        emptyDatabase();
        // A null second argument is passed, and 0 is the result expected from a successful restore
        // of the automatic file.
        assertEquals(0, new BackupFileFinder().restoreFromFile(app, null, AppSettings.databaseUtils,
                written[0].getAbsolutePath()));
        assertDataBack();
    }
}
