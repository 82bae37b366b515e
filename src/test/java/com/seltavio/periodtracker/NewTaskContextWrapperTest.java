/*
 * Passes two intents through NewTaskContextWrapper.startActivities on the application context: one
 * with no flags, one with FLAG_ACTIVITY_CLEAR_TOP. The same intent objects are read afterwards, so
 * the wrapper must set FLAG_ACTIVITY_NEW_TASK on them in place and OR it with existing flags. The
 * application shadow must then record a started activity.
 */
package com.seltavio.periodtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Activities started from a non-activity context get FLAG_ACTIVITY_NEW_TASK, keeping their other flags. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewTaskContextWrapperTest {

    @Test
    public void addsNewTaskFlagAndKeepsOthers() {
        Application app = RuntimeEnvironment.getApplication();
        Intent plain = new Intent(Intent.ACTION_VIEW);
        Intent flagged = new Intent(Intent.ACTION_SEND).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        new NewTaskContextWrapper(app).startActivities(new Intent[] {plain, flagged});

        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, plain.getFlags());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, flagged.getFlags());
        // The application shadow records the start, showing the wrapped call reached the base
        // context.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
    }
}
