/*
 * Drives the help video screens under Robolectric: each test builds an activity, taps a list row,
 * takes the intent that tap started and builds the next screen from it. Every hop checks the
 * target class and the extras passed along. The player is checked through the shadow of its
 * VideoView, which records the address it was last given. The language tests set the app language
 * before building the list, so the topic screens pick the addresses for that language.
 */
package com.seltavio.periodtracker.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.seltavio.periodtracker.LegendActivity;
import com.seltavio.periodtracker.SettingActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.tiexin.smallyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The help video list, opened from the settings hub: its topic lists open the player with the
 * topic's addresses, and the player plays them in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoHelpTest {

    /**
     * Prefix shared by every expected video address; full addresses are compared as whole strings,
     * so a change to it or to any file name fails these tests.
     */
    private static final String CDN = "http://scontent.cdninstagram.com/t50.2886-16/";

    /** Taps a row of a list screen and returns the intent of the screen it starts. */
    private static Intent tapRow(AppCompatActivity list, int row, Class<?> expected) {
        ListView listView = list.findViewById(R.id.setting_list);
        // The row index is passed as both the position and the id of the clicked item.
        listView.performItemClick(null, row, row);
        // getNextStartedActivity removes the intent it returns, so several taps on one screen each
        // see only the start they caused.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void backupTopicOpensThePlayerWithItsVideo() {
        // The hub is opened with a FROM extra of 0.
        Intent hub = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class).putExtra("FROM", 0);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, hub).setup().get();
        SettingScreensTest.tapRow(settings, R.string.help_video);
        // The list is built from the intent the hub started, extras included, as a real launch
        // would build it.
        Intent list = shadowOf(settings).getNextStartedActivity();
        VideoHelpListActivity help = Robolectric.buildActivity(VideoHelpListActivity.class, list).setup().get();
        // Row 2 of the help list leads to the backup topics.
        Intent topics = tapRow(help, 2, AboutBackupVideoActivity.class);
        AboutBackupVideoActivity backupVideos =
                Robolectric.buildActivity(AboutBackupVideoActivity.class, topics).setup().get();
        // Row 0: how to back up to email, in English.
        Intent play = tapRow(backupVideos, 0, HelpWebviewActivity.class);
        String video = CDN + "10507273_524739407654893_191885388_n.mp4";
        assertEquals(R.string.how_to_backup_y, play.getIntExtra("title", 0));
        // This topic sends exactly one address in the "url" list, and the title goes in "title" as
        // a string resource id rather than as text.
        assertEquals(Collections.singletonList(video), play.getStringArrayListExtra("url"));

        HelpWebviewActivity player = Robolectric.buildActivity(HelpWebviewActivity.class, play).setup().get();
        VideoView videoView = player.findViewById(R.id.video_view);
        // At setup the player gives the first address of its list to the video view.
        assertEquals(video, shadowOf(videoView).getVideoURIString());
        // The action bar title is the text of the resource id passed in "title".
        assertEquals(player.getString(R.string.how_to_backup_y), player.getSupportActionBar().getTitle());
    }

    @Test
    public void periodTopicsFollowTheLanguage() {
        // Language 4 is Spanish, which has videos of its own.
        AppSettings.setLanguage(RuntimeEnvironment.getApplication(), 4);
        // No intent is given, so the list starts without extras; the language set just before
        // still applies.
        VideoHelpListActivity help = Robolectric.buildActivity(VideoHelpListActivity.class).setup().get();
        Intent topics = tapRow(help, 1, AboutPeriodVideoActivity.class);
        AboutPeriodVideoActivity periodVideos =
                Robolectric.buildActivity(AboutPeriodVideoActivity.class, topics).setup().get();
        // Row 0: how to add a new period.
        Intent play = tapRow(periodVideos, 0, HelpWebviewActivity.class);
        // Row 0 sends a single address from the Spanish set.
        assertEquals(Collections.singletonList(CDN + "10716340_698123850268150_1006034739_n.mp4"),
                play.getStringArrayListExtra("url"));
        // Row 6, how to read the calendar, is a help page instead of a video.
        tapRow(periodVideos, 6, HowToSeeActivity.class);
    }

    @Test
    public void legendInArabicShowsTheIntercourseIcons() {
        // Language 10 is Arabic, which gets the right-to-left legend.
        AppSettings.setLanguage(RuntimeEnvironment.getApplication(), 10);
        VideoHelpListActivity help = Robolectric.buildActivity(VideoHelpListActivity.class).setup().get();
        // Row 3 opens the legend directly, with no topic screen in between.
        Intent open = tapRow(help, 3, LegendActivity.class);
        LegendActivity legend = Robolectric.buildActivity(LegendActivity.class, open).setup().get();
        for (int id : new int[]{R.id.without_condom, R.id.with_condom}) {
            // Index 0 of getCompoundDrawablesRelative is the start-side drawable, which sits to
            // the right of the text in a right-to-left layout; both intercourse rows must have
            // one.
            assertNotNull(((TextView) legend.findViewById(id)).getCompoundDrawablesRelative()[0]);
        }
    }

    @Test
    public void playerPlaysItsPlaylistInTurn() {
        // Two addresses, a then b, let the test see the player advance once and then wrap around.
        ArrayList<String> playlist = new ArrayList<>(Arrays.asList(CDN + "a.mp4", CDN + "b.mp4"));
        Intent play = new Intent(RuntimeEnvironment.getApplication(), HelpWebviewActivity.class)
                .putExtra("title", R.string.how_to_backup_ai)
                .putExtra("url", playlist);
        HelpWebviewActivity player = Robolectric.buildActivity(HelpWebviewActivity.class, play).setup().get();
        ShadowVideoView video = shadowOf((VideoView) player.findViewById(R.id.video_view));
        assertEquals(CDN + "a.mp4", video.getVideoURIString());

        // Fires the video view's completion listener directly to end playback of a; the player
        // must then load b.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(CDN + "b.mp4", video.getVideoURIString());
        // A second completion after the last address starts the list again from a, so playback
        // loops instead of stopping.
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(CDN + "a.mp4", video.getVideoURIString());
    }
}
