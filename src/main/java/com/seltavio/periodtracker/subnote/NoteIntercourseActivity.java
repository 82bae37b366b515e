/*
 * Edits one day's intercourse entry and shows extra rows around it: a chart of recent notes, cycle
 * figures, two forum posts and up to two ads. setupAdapter builds the shared IntercourseData from
 * the Cell in the "cell" extra, the cached forum JSON and the ad cache, attaches the adapter and
 * starts background threads. initEvents, refreshHeader, refreshList and showContent fill viewData
 * and post numbered messages to NoteIntercourseHandler. The destroyed flag, read together with
 * onDestroy's lock when bitmaps are handed over, stops late work after viewData's resources are
 * released. Changes from the adapter set viewData.recycled, and only then does saveNote write the
 * note when the screen is left.
 */
package com.seltavio.periodtracker.subnote;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.IntercourseAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.model_compat.IntercourseData;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.BitmapUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.model_compat.ChartEntry;
import com.dralavia.periodcalendar.util.NetworkChecker;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

import org.json.JSONObject;

public class NoteIntercourseActivity extends BaseSettingActivity {

    private Cell cell;
    private ArrayList<Integer> typeList;
    private RecyclerView recyclerView;
    /**
     * Row type ids. Types 0, 2, 7, 8 and 9 appear as bare numbers in buildTypeList.
     */
    private final int kindOne = 1;
    private final int kindThree = 3;
    private final int kindFour = 4;
    private final int kindFive = 5;
    private final int kindSix = 6;

    String baseUrl = "";
    /**
     * Set in onDestroy and read by the background methods, so it is volatile and each thread sees
     * the newest value.
     */
    volatile boolean destroyed = false;
    IntercourseAdapter adapter;
    /**
     * Created in the constructor, so it already exists when the threads started from onCreate post
     * to it.
     */
    Handler handler;
    /**
     * Shared by the adapter, the background methods and saveNote. It is assigned in setupAdapter,
     * so it is null until then.
     */
    IntercourseData viewData;

    public NoteIntercourseActivity() {
        handler = new NoteIntercourseHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_activity_entry_intercourse);
        initView();
        initData();
        setTitleText();
    }

    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view_layout);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
    }

    public void initData() {
        Intent intent = getIntent();
        cell = (Cell) intent.getSerializableExtra("cell");
        initBaseUrl();
        setupAdapter();
    }

    public void setTitleText() {
        this.setActionBarTitle(getString(R.string.notelist_intercourse));
    }

    /**
     * Row order given to IntercourseAdapter is 0 to 9, so each row's position is its type, the
     * position NoteIntercourseHandler refreshes. Rows 2 and 5 hold the two ads and stay empty
     * without one.
     */
    public void buildTypeList() {
        typeList = new ArrayList<>();
        typeList.add(0);
        typeList.add(kindOne);
        typeList.add(2);
        typeList.add(kindThree);
        typeList.add(kindFour);
        typeList.add(kindFive);
        typeList.add(kindSix);
        typeList.add(7);
        typeList.add(8);
        typeList.add(9);
    }

    private void setupAdapter() {
        viewData = new IntercourseData();
        NoteCompat note = cell.getNote();
        // The flag is read only for a flagged note whose info starts with "#". Every other note
        // leaves useCondom at its IntercourseData default.
        if (note.isFlagged() && note.getIntercourseInfo() != null
                && note.getIntercourseInfo().startsWith("#")) {
            viewData.useCondom = true;
        }
        // Orgasm state and count are copied so the adapter edits viewData, not the note. The note
        // is updated from them only in saveNote.
        viewData.orgasmState = note.getOrgasmCount();
        viewData.sexCount = note.getSextimes();
        // A missing or unparseable cache leaves viewData.bbsItem unset and starts a background
        // fetch instead.
        BBSItem temp = parseBbsItem(AppSettings.getBbsCache(this));
        if (temp == null) {
            fetchFromUrl("/api.php?m=ap");
        } else {
            viewData.bbsItem = temp;
        }
        // Ads are taken only when counter is 0, 1 or 3. Two separate takes fill firstAd and
        // secondAd, and either may stay null.
        if ((counter == 1 || counter == 0 || counter == 3)
                && !AdUtils.hasFanAdError(this) && AdUtils.isFacebookInstalled(this)) {
            CachedAd cachedAd = AdCache.getInstance().takeAd(this);
            if (cachedAd != null) {
                viewData.firstAd = cachedAd;
            }
            cachedAd = AdCache.getInstance().takeAd(this);
            if (cachedAd != null) {
                viewData.secondAd = cachedAd;
            }
        }
        buildTypeList();
        adapter = new IntercourseAdapter(this, typeList, viewData, 1);
        recyclerView.setAdapter(adapter);
        // Loading starts only after the adapter is attached, so the rows exist when the handler's
        // messages arrive.
        loadRecordsInBackground();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean isAction = true;
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                saveAndFinish();
                break;
            default:
                isAction = super.onOptionsItemSelected(menuItem);
                break;
        }
        return isAction;
    }

    private void loadRecordsInBackground() {
        // Each call starts a new thread and keeps no reference to it.
        Thread thread = new Thread(new IntercourseInitRunnable(this));
        thread.start();
    }

    /**
     * Starts a second background pass on its own thread, separate from the first load.
     */
    public void onPostLoaded() {
        Thread thread = new Thread(new IntercourseRefreshRunnable(this));
        thread.start();
    }

    /**
     * Posts what=3 with the cycle range. When orgasmState is 0, the upper bound drops by one only
     * if it exceeds the lower bound, and it is floored at 0. For example, [3, 7] gives 3 and 6,
     * while [4, 4] leaves arg2 at 0. A list not of size 2 gives 0 and 0.
     */
    final void refreshHeader() {
        try {
            Message msg = Message.obtain();
            msg.what = 3;
            // Once destroyed, no database query is made and no message is sent.
            if (!destroyed) {
                // The value from getOvulationCounts is used only when it holds exactly two
                // entries.
                ArrayList<Integer> cycleRange = AppSettings.NoteDb.getOvulationCounts(this);
                if (cycleRange.size() == 2) {
                    msg.arg1 = cycleRange.get(0);
                    if (viewData.orgasmState == 0) {
                        if (cycleRange.get(1) > cycleRange.get(0)) {
                            msg.arg2 = cycleRange.get(1) - 1;
                        }
                        if (msg.arg2 < 0) {
                            msg.arg2 = 0;
                        }
                    } else {
                        msg.arg2 = cycleRange.get(1);
                    }
                } else {
                    msg.arg1 = 0;
                    msg.arg2 = 0;
                }
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,
                    "NoteIntercourseActivity", 0, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Posts what=4 with the two values from getCycleStats. A list that is not of size 2 gives -1
     * and -1, unlike refreshHeader, which uses 0 and 0.
     */
    final void refreshList() {
        try {
            Message msg = Message.obtain();
            msg.what = 4;
            if (!destroyed) {
                ArrayList<Integer> dateRange = AppSettings.NoteDb
                        .getCycleStats(this);
                if (dateRange.size() == 2) {
                    msg.arg1 = dateRange.get(0);
                    msg.arg2 = dateRange.get(1);
                } else {
                    msg.arg1 = -1;
                    msg.arg2 = -1;
                }
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,
                    "NoteIntercourseActivity", 1, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Asks for 6 recent intercourse notes before now, stores them oldest first in
     * viewData.chartData as chart columns (the orgasm state is the level), then posts message 1.
     */
    final void initEvents() {
        try {
            long millis = System.currentTimeMillis();
            if (!destroyed) {
                ArrayList<NoteCompat> recentRecords = AppSettings.DateUtil.getRecentNotes(this,
                        millis, 6);
                // chartData is replaced rather than appended to, so a second call does not
                // duplicate columns.
                viewData.chartData = new ArrayList<>();
                // Walking the list backward reverses it, so records returned as D3, D2, D1 become
                // columns D1, D2, D3.
                for (int i = recentRecords.size() - 1; i >= 0; i--) {
                    NoteCompat record = recentRecords.get(i);
                    viewData.chartData.add(new ChartEntry(record.getDate(),
                            record.getOrgasmCount(), record.isIntercourse()));
                }
                // Message 1 is sent even when no records were found, with chartData then empty.
                handler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,
                    "NoteIntercourseActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Writes to the note only when the adapter has reported a change through onIntercourseChanged.
     */
    final void saveNote() {
        if (viewData.recycled) {
            // Moves "2," to the front of the notify list after removing it elsewhere, for example
            // "1,2,3," becomes "2,1,3,".
            AppSettings.setBbsNotify(this, "2,"
                    + AppSettings.getBbsNotify(this).replace("2,", ""));
            NoteCompat origin = cell.getNote();
            // Marking the note flagged makes setupAdapter read its "#" prefix next time.
            origin.setFlagged(true);
            String symList = origin.getIntercourseInfo();
            if (symList == null) {
                symList = "";
            }
            // A leading "#" stores the expanded state
            if (viewData.useCondom) {
                if (!symList.startsWith("#")) {
                    symList = "#" + symList;
                    origin.setIntercourseInfo(symList);
                }
            } else {
                if (symList.startsWith("#")) {
                    // Exactly one leading "#" is stripped, and a lone "#" becomes "".
                    symList = symList.length() > 1 ? symList.substring(1,
                            symList.length()) : "";
                    origin.setIntercourseInfo(symList);
                }
            }
            origin.setOrgasmCount(viewData.orgasmState);
            origin.setSextimes(viewData.sexCount);
            AppSettings.DateUtil.updateNote(this, AppSettings.NoteDb,
                    origin);

        }
    }

    /**
     * Called by the adapter's option listeners when the user changes the day's choices, so
     * saveNote writes them on leaving.
     */
    public void onIntercourseChanged() {
        viewData.recycled = true;
    }

    /**
     * saveNote runs first. The result always carries the date and record id, even when nothing
     * changed.
     */
    private void saveAndFinish() {
        saveNote();
        Intent intent = new Intent();
        intent.putExtra("date", cell.getNote().getDate());
        intent.putExtra("_id", cell.getNote().getRecordId());
        this.setResult(RESULT_OK, intent);
        finish();
    }

    private void fetchFromUrl(String url) {
        // Loads the forum item on a worker thread, using the given relative path.
        Thread thread = new Thread(new BbsItemLoadRunnable(this, url));
        thread.start();
    }

    /**
     * Downloads both avatars, transforms each one and recycles the source. Under the same lock as
     * onDestroy, the result is stored only while the activity is alive and is otherwise recycled
     * at once. Message 6 is posted whenever bbsItem exists and no exception is thrown, even if
     * both downloads returned null.
     */
    final void showContent() {
        try {
            if (viewData.bbsItem != null) {
                Bitmap b = NetworkChecker.loadBitmap(viewData.bbsItem.getHotUserAvatar());
                if (b != null && !b.isRecycled()) {
                    Bitmap t = BitmapUtils.transform(b);
                    b.recycle();
                    synchronized (this) {
                        if (destroyed) {
                            if (t != null) {
                                t.recycle();
                            }
                        } else {
                            viewData.hotPostImage = t;
                        }
                    }
                }
                b = NetworkChecker.loadBitmap(viewData.bbsItem.getNewsUserAvatar());
                if (b != null && !b.isRecycled()) {
                    Bitmap t = BitmapUtils.transform(b);
                    b.recycle();
                    synchronized (this) {
                        if (destroyed) {
                            if (t != null) {
                                t.recycle();
                            }
                        } else {
                            viewData.newPostImage = t;
                        }
                    }
                }
                handler.sendEmptyMessage(6);
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(this,
                    "NoteIntercourseActivity", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Returns null for null or empty input and for any parse error. A missing "hot" or "news"
     * object gives a null from opt, and the NullPointerException that follows is caught and
     * logged. Missing text fields default to "", and view and reply counts default to "0".
     */
    final BBSItem parseBbsItem(String json) {
        BBSItem item = null;
        if (json != null && !json.equals("")) {
            try {
                item = new BBSItem();
                JSONObject jo = new JSONObject(json);
                JSONObject hot = (JSONObject) jo.opt("hot");
                JSONObject news = (JSONObject) jo.opt("news");
                item.setForumName(jo.optString("forum_name", ""));
                item.setForumUrl(jo.optString("forum_url", ""));
                item.setHotUserAvatar(hot.optString("user_avatar", ""));
                item.setHotUsername(hot.optString("username", ""));
                item.setHotTopicTitle(hot.optString("topic_title", ""));
                item.setHotPostText(hot.optString("post_text", ""));
                item.setHotTopicViews(hot.optString("topic_views", "0"));
                item.setHotTopicReplies(hot.optString("topic_replies", "0"));
                item.setHotUrl(hot.optString("url", ""));
                item.setNewsUserAvatar(news.optString("user_avatar", ""));
                item.setNewsUsername(news.optString("username", ""));
                item.setNewsTopicTitle(news.optString("topic_title", ""));
                item.setNewsPostText(news.optString("post_text", ""));
                item.setNewsTopicViews(news.optString("topic_views", "0"));
                item.setNewsTopicReplies(news.optString("topic_replies", "0"));
                item.setNewsUrl(news.optString("url", ""));
            } catch (Exception e) {
                GaTracker.getInstance().logError(this,
                        "NoteIntercourseActivity", 4, e, "");
                e.printStackTrace();
                item = null;
            }
        }
        return item;
    }

    /**
     * Language is checked before country, so a Japanese-language locale in CN gets the Japanese
     * path. The zh-CN and zh-TW paths depend only on country CN or TW, and any other locale gets
     * the English default. AppSettings.getSiteUrl then receives that choice as its default.
     */
    private void initBaseUrl() {
        if (locale.getLanguage().toLowerCase().equals("ja")) {
            baseUrl = "http://site.example/jp";
        } else if (locale.getLanguage().toLowerCase().equals("ru")) {
            baseUrl = "http://ru.site.example";
        } else if (locale.getLanguage().toLowerCase().equals("de")) {
            baseUrl = "http://de.site.example";
        } else if (locale.getLanguage().toLowerCase().equals("fr")) {
            baseUrl = "http://fr.site.example";
        } else if (locale.getLanguage().toLowerCase().equals("it")) {
            baseUrl = "http://it.site.example";
        } else if (locale.getCountry().toLowerCase().equals("cn")) {
            baseUrl = "http://site.example/zh-CN";
        } else if (locale.getCountry().toLowerCase().equals("tw")) {
            baseUrl = "http://site.example/zh-TW";
        } else if (locale.getLanguage().toLowerCase().equals("es")) {
            baseUrl = "http://site.example/es";
        } else if (locale.getLanguage().toLowerCase().equals("ko")) {
            baseUrl = "http://site.example/kr";
        } else if (locale.getLanguage().toLowerCase().equals("pt")) {
            baseUrl = "http://site.example/pt";
        } else {
            baseUrl = "http://site.example/en";
        }
        baseUrl = AppSettings.getSiteUrl(this, baseUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isAction = true;
        switch (keyCode) {
            // Back saves and finishes. Returning true keeps the default back handling from also
            // running.
            case KeyEvent.KEYCODE_BACK:
                saveAndFinish();
                break;
            default:
                isAction = super.onKeyDown(keyCode, event);
                break;
        }
        return isAction;
    }

    @Override
    protected void onDestroy() {
        // Holding the same lock as showContent means a bitmap cannot be stored into viewData after
        // releaseResources has run.
        synchronized (this) {
            destroyed = true;
            // viewData is null if the activity is destroyed before setupAdapter has run.
            if (viewData != null) {
                viewData.releaseResources();
            }
        }
        super.onDestroy();
    }

    @Override
    public void setPageTitle() {
        pageName = "做爱信息页面";
    }
}
