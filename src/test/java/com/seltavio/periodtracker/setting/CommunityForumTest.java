/*
 * Drives the settings list through Robolectric to check that its community and forum rows start
 * web screens, and that each screen loads the expected page. openRow builds the settings screen,
 * finds the row by its title resource and clicks it. It then checks that the started intent names
 * the expected class, builds that screen from the same intent and advances the main looper past
 * the delayed load. The board test skips the list and builds the forum screen directly with a
 * "Type" extra, checking the page each type leads to.
 */
package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dralavia.periodcalendar.model.SettingItem;
import com.seltavio.periodtracker.SettingActivity;
import com.tiexin.smallyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The community and forum rows of the settings open their web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityForumTest {

    /** Opens the settings, taps the row titled titleRes and starts the screen it asks for. */
    private static <T extends Activity> T openRow(int titleRes, Class<T> expected) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Drops intents the settings screen started during setup, so the next started activity
        // read after the click is the one the row launched.
        shadowOf(settings).clearNextStartedActivities();
        ListView list = settings.findViewById(R.id.setting_list);
        ListAdapter adapter = list.getAdapter();
        int row = 0;
        // The loop has no upper bound, so the title must be present in the adapter; row ends as
        // the first position whose item carries it.
        while (((SettingItem) adapter.getItem(row)).getTitleRes() != titleRes) {
            row++;
        }
        // The click listener receives position row and id row; no view is passed.
        list.performItemClick(null, row, row);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Building from the captured intent hands the new screen the same extras the row put in
        // it.
        T page = Robolectric.buildActivity(expected, intent).setup().get();
        // The forum loads its page on a message posted 100 ms later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page;
    }

    @Test
    public void settingsOpenTheCommunityAndTheForum() {
        CommunityActivity community = openRow(R.string.community, CommunityActivity.class);
        assertEquals("https://community.example/forum", shadowOf(community.webView).getLastLoadedUrl());

        ForumActivity forum = openRow(R.string.set_forum, ForumActivity.class);
        assertEquals("http://forum.example/en", shadowOf(forum.webView).getLastLoadedUrl());
    }

    @Test
    public void conceiveAndIfPregnantBoardsOpenForums43And8() {
        // Each pair is a "Type" extra and the forum number expected at the end of the loaded
        // address, e.g. type 1 must end it with f=43.
        int[][] typeAndForum = {{1, 43}, {5, 8}};
        for (int[] board : typeAndForum) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumActivity.class)
                    .putExtra("Type", board[0]);
            ForumActivity forum = Robolectric.buildActivity(ForumActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertEquals("http://forum.example/viewforum.php?f=" + board[1],
                    shadowOf(forum.webView).getLastLoadedUrl());
        }
    }
}
