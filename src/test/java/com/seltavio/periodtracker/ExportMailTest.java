/*
 * Runs DataExportTask end to end. The test stores user 0 and one period starting 20 May 2024
 * (month 4, zero-based), builds SettingActivity, runs the task on the test thread and takes the
 * ACTION_SEND intent it starts. The file named by EXTRA_STREAM is read from disk and must hold a
 * line with the formatted start date, a tab and the period-start label.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.tiexin.smallyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Settings' history export ends in a mail that carries the written file. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExportMailTest {

    @Test
    public void exportSendsTheHistoryFileByMail() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        // The period is stored for user 0, so that user is inserted first; the asserted result
        // stops the test at a failed setup.
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        long start = DateFormatter.toMillis(2024, 4, 20);
        PeriodCompat p = new PeriodCompat();
        p.setStartDate(start);
        assertTrue(AppSettings.DateUtil.insertPeriod(app, AppSettings.dbHelper, p));

        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Starts recorded while the screen was set up are dropped, so the next started activity
        // can only be the mail.
        shadowOf(activity).clearNextStartedActivities();
        // the task runs off the UI thread in the app; here it runs in place
        new DataExportTask(activity).run();
        // Runs anything the task posted to the main looper, where the mail is started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertNotNull(mail);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        String appName = app.getString(R.string.app_name);
        assertEquals(app.getString(R.string.send_history_email_title, appName),
                mail.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri stream = mail.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI's path is opened as a local file.
        File file = new File(stream.getPath());
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The date is formatted with the activity's locale so it matches the export; the file text
        // is the failure message so a mismatch shows what was written.
        assertTrue(text, text.contains(DateFormatter.formatDate(app, start, activity.locale) + "\t"
                + app.getString(R.string.main_period_start)));
    }
}
