/*
 * Serves a forum feed from a local ForumFeedServer, points the "site_url" preference at it, and
 * opens ReportActivity on the intercourse page, which has no saved forum answer. The test polls
 * the main looper until the page's summary holds the feed item. It then checks the request path,
 * the hot and new titles, the saved cache, and the forum card bound at adapter position 7. The
 * finally block always stops the server and, if the activity was built, takes it through pause,
 * stop and destroy.
 */
package com.seltavio.periodtracker.fragment.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.ReportActivity;
import com.seltavio.periodtracker.adapter.ReportAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.tiexin.smallyl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.ForumFeedServer;

/**
 * The intercourse report page with no saved forum answer asks the forum feed (here the stand-in
 * server the "site_url" setting points at) and shows its hot and new post on the forum card.
 */
@RunWith(RobolectricTestRunner.class)
public class IntercourseForumFeedTest {

    @Test
    public void forumCardShowsThePostsOfTheFeed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        assertTrue(DateFormatter.insertDefaultUser(app, AppSettings.databaseUtils));
        ForumFeedServer server = new ForumFeedServer();
        // Null until the activity is built, so the cleanup can tell whether there is an activity
        // to tear down.
        ActivityController<ReportActivity> controller = null;
        try {
            // The first post is expected as the hot one and the second as the new one.
            server.setFeed("Cycle talk", server.getUrl() + "/forum",
                    new ForumFeedServer.Post("ann", "Late this month?", "<b>Anyone</b> else?", 120, 7,
                            server.getUrl() + "/t/1"),
                    new ForumFeedServer.Post("bea", "First post here", "Hello all", 3, 0,
                            server.getUrl() + "/t/2"));
            // commit writes synchronously, so the address is stored before the activity reads it.
            AppSettings.getPreferences(app).edit().putString("site_url", server.getUrl()).commit();

            Intent intent = new Intent(app, ReportActivity.class);
            // Index 2 in the pager is the intercourse page, cast to IntercourseFragment below.
            intent.putExtra("tab", 2);
            controller = Robolectric.buildActivity(ReportActivity.class, intent).setup();
            ReportActivity activity = controller.get();
            final IntercourseFragment page =
                    (IntercourseFragment) ((ReportAdapter) activity.viewPager.getAdapter()).getItem(2);
            long end = System.currentTimeMillis() + 10000;
            // Idles the main looper so results posted back from the fetch are delivered, and
            // sleeps so the fetch can progress. After 10 seconds the loop gives up and the
            // assertions below report what is missing.
            while ((page.summary == null || page.summary.bbsItem == null) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }

            // The exact path and query the page must have requested from the server.
            assertTrue(server.getRequests().contains("/api.php?m=ap"));
            assertEquals("Late this month?", page.summary.bbsItem.getHotTitle());
            assertEquals("First post here", page.summary.bbsItem.getNewTitle());
            // the answer is kept for the next visit
            assertTrue(AppSettings.getBbsCache(app).contains("First post here"));

            RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.report_list);
            // Position 7 is the forum card. Creating and binding its holder directly avoids
            // scrolling the list.
            RecyclerView.ViewHolder holder = page.adapter.onCreateViewHolder(list, page.adapter.getItemViewType(7));
            page.adapter.onBindViewHolder(holder, 7);
            View card = holder.itemView;
            // The card wraps each title in double quotes.
            assertEquals("\"Late this month?\"",
                    ((TextView) card.findViewById(R.id.bbs_hot_title)).getText().toString());
            assertEquals("\"First post here\"",
                    ((TextView) card.findViewById(R.id.bbs_new_title)).getText().toString());
            assertEquals("ann", ((TextView) card.findViewById(R.id.bbs_hot_poster)).getText().toString());
        } finally {
            if (controller != null) {
                // Runs even when an assertion fails, and before the server is stopped.
                controller.pause().stop().destroy();
            }
            server.stop();
        }
    }
}
