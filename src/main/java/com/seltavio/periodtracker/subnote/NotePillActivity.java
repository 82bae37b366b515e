/*
 * Shows the medicines of one day as cards and lets the user mark each as taken, add new ones,
 * delete them or open their settings. onCreate either restores pill data in the background,
 * leaving setup to a callback, or calls readIntent and then setupViews directly. refreshList
 * rebuilds PillEvent items from the user's pills and the current and previous day's notes, then
 * hands PillCardAdapter a sectioned list whose callbacks return into this activity. refreshCell
 * writes a card's checked state into the note's pill_new JSON text, saves the note and, for today,
 * the daily pill data. A negative pill_id in the launching intent marks a reminder launch, which
 * cancels that notification and offers a take or snooze dialog.
 */
package com.seltavio.periodtracker.subnote;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.PillCardAdapter;
import com.seltavio.periodtracker.autocheck.AutoCheckData;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillBirthControl;
import com.seltavio.periodtracker.pill.PillEvent;
import com.seltavio.periodtracker.pill.PillRecord;
import com.seltavio.periodtracker.pill.notification.InjectionSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PatchSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.PillSetDaysActivity;
import com.seltavio.periodtracker.pill.notification.VRingSetDaysActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.NotificationHelper;
import com.seltavio.periodtracker.util.RestorePillUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotePillActivity extends BaseSettingActivity {

    /**
     * Set true by a reminder launch (negative pill_id) in readIntent; onDestroy resets it only
     * when the destroyed page is the current activeInstance.
     */
    public static boolean fromReminder = false;
    /**
     * The page most recently opened from a reminder. A new reminder launch finishes the previous
     * one before taking its place, so at most one reminder page is tracked.
     */
    public static NotePillActivity activeInstance;

    /**
     * The day whose pills are shown: the "cell" extra if present, otherwise today's cell.
     * previousCell is always the day before it and is used for the extra previous-day items of
     * type 3 pills.
     */
    Cell currentCell;
    Cell previousCell;
    /**
     * All pills of the current user, loaded in readIntent. onResume replaces a single entry in
     * place after its settings were edited.
     */
    ArrayList<Pill> pills = new ArrayList<Pill>();
    /**
     * Rebuilt from scratch by buildPillItems on every refreshList call.
     */
    private ArrayList<PillEvent> pillItems = new ArrayList<PillEvent>();

    /**
     * Id of the pill whose settings page was opened by openPillSettings; 0 means nothing is
     * pending. onResume reloads that pill and then clears it.
     */
    private long pendingPillId = 0;
    ProgressDialog loadingDialog;
    PillCardAdapter pillAdapter;

    private FloatingActionButton addButton;
    private RecyclerView pillRecyclerView;
    /**
     * Decided once in onCreate; setupViews shows the enable-reminder banner only when this is
     * true.
     */
    private boolean autoCheckEnabled;
    /**
     * Whether setupViews showed the enable-reminder banner.
     */
    boolean adShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AutoCheckData.getInstance().isShowHuaweiDialog(this)) {
            autoCheckEnabled = true;
        }
        setContentView(R.layout.npc_activity_entry_medicine);

        dataLoaded = false;
        initViews();
        // On the restore path, readIntent and setupViews are not run here. dataLoaded stays false
        // meanwhile, so refreshCell ignores changes.
        if (RestorePillUtils.getInstance().needsRestore(this)) {
            loadingDialog = ProgressDialog.show(this, null, getString(R.string.loding));
            RestorePillUtils.getInstance().restoreAsync(this, new PillRefreshCallback(this));
        } else {
            // readIntent must run before setupViews, because refreshList reads currentCell,
            // previousCell and pills, which readIntent fills.
            readIntent();
            setupViews();
            // Only after this does refreshCell accept changes.
            dataLoaded = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingPillId != 0) {
            // The reloaded pill replaces the entry with the same id at the same index, so card
            // order stays the same. If no entry matches, the list is not refreshed, but
            // pendingPillId is still cleared.
            Pill updatedPill = AppSettings.pillManager.loadPill(this, pendingPillId, false);
            for (int i = 0; i < pills.size(); i++) {
                Pill pill = pills.get(i);
                if (pill.getId() == updatedPill.getId()) {
                    pills.remove(i);
                    pills.add(i, updatedPill);
                    refreshList();
                    break;
                }
            }
            pendingPillId = 0;
        }
    }

    public void initViews() {
        addButton = (FloatingActionButton) findViewById(R.id.add_layout);
        addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
        pillRecyclerView = (RecyclerView) findViewById(R.id.pill_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        pillRecyclerView.setLayoutManager(linearLayoutManager);
        // With no item animator, the adapter replacements made by refreshList appear without
        // change animations.
        pillRecyclerView.setItemAnimator(null);
    }

    public void readIntent() {
        // Defaults to 0 when the extra is absent. Only a negative value is acted on here: it
        // carries the pill id as its magnitude, so -12 means pill 12.
        int id = getIntent().getIntExtra("pill_id", 0);
        currentCell = (Cell) getIntent().getSerializableExtra("cell");

        // No "cell" extra, as on a reminder launch, falls back to today's cell from the note
        // database.
        if (currentCell == null) {
            currentCell = AppSettings.dateUtil.getCell(this, AppSettings.noteDb, AppSettings.dateUtil.getToday());
        }
        // The previous day is derived from currentCell's date with addDays(-1), so it follows
        // whichever day is shown, not only today.
        previousCell = AppSettings.dateUtil.getCell(this, AppSettings.noteDb,
                AppSettings.dateUtil.addDays(currentCell.getNote().getDate(), -1));

        pills = AppSettings.pillManager.loadPills(this, AppSettings.getUserId(this));

        if (id < 0) {
            // Finishing the earlier reminder page first keeps a single reminder page open.
            if (activeInstance != null) {
                activeInstance.finish();
                activeInstance = null;
            }
            activeInstance = this;
            fromReminder = true;
            int pillId = -id;
            NotificationManager mNotificationManager = (NotificationManager) this
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification ids are 20000000 plus the pill id, so pill 12 cancels notification
            // 20000012. testPillAlarm uses the same offset.
            mNotificationManager.cancel(20000000 + pillId);
            Pill pill = AppSettings.pillManager.loadPill(this, pillId, false);
            String mTitle = getString(R.string.taking_pill);
            StringBuilder message = new StringBuilder();
            AppAlertDialog.AppAlertDialogBuilder builder = null;
            builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            // The pill type picks the label of the positive button and the message text. Types 3,
            // 7, 9 and 5 each have a label; any other type gets take_pill and an empty message.
            switch (pill.getPillType()) {
                case 3:
                    mTitle = getString(R.string.taking_pill);
                    PillBirthControl bc = new PillBirthControl(this, pill);
                    // An everyday pill gets only the time-to-take line. Other type 3 pills show
                    // their name and a description computed for the current time.
                    if (bc.isEverydayPill()) {
                        message.append(getString(R.string.time_to_take, pill.getName()));
                    } else {
                        message.append(pill.getName());
                        message.append("\n");
                        message.append(pill.getDescription(this, System.currentTimeMillis()));
                    }
                    break;
                case 7:
                    mTitle = getString(R.string.apply_patch);
                    message.append(pill.getName());
                    message.append("\n");
                    message.append(pill.getDescription(this, System.currentTimeMillis()));
                    break;
                case 9:
                    mTitle = getString(R.string.take_injeciton);
                    message.append(pill.getName());
                    message.append("\n");
                    // Type 9 uses the stored getDescribe text instead of a description computed
                    // for the current time.
                    message.append(pill.getDescribe());
                    break;
                case 5:
                    mTitle = getString(R.string.insert_ring);
                    message.append(pill.getName());
                    message.append("\n");
                    message.append(pill.getDescription(this, System.currentTimeMillis()));
                    break;
                default:
                    mTitle = getString(R.string.take_pill);
                    break;
            }
            // The dialog title is always the tip string; mTitle is used only as the text of the
            // positive button.
            builder.setTitle(R.string.tip);
            builder.setMessage(message.toString());
            // Confirming goes to PillTakenConfirmListener and "later" goes to
            // SnoozeConfirmListener, both bound to this activity and the pill id.
            builder.setPositiveButton(mTitle,
                    new PillTakenConfirmListener(this, pillId));

            builder.setNegativeButton(R.string.later,
                    new SnoozeConfirmListener(this, pillId));

            builder.show();
        }
    }

    public void setupViews() {
        setActionBarTitle(getString(R.string.add_pill_title));
        addButton.setOnClickListener(new PillSaveClickListener(this));
        refreshList();
        // The banner needs both the auto-check flag and shouldShowTip. adShown becomes true once
        // the condition holds, even when ad_layout is absent from the layout.
        if (autoCheckEnabled && NotificationHelper.getInstance().shouldShowTip(this)) {
            adLayout = (LinearLayout) findViewById(R.id.ad_layout);
            if (adLayout != null) {
                // Clearing first keeps a single banner when setupViews runs again.
                adLayout.removeAllViews();
                LayoutInflater factory = LayoutInflater.from(this);
                final View mAdView = factory.inflate(R.layout.npc_banner_enable_reminder, null);
                mAdView.setOnClickListener(new PillSettingsClickListener(this));
                adLayout.addView(mAdView);
                GaTracker.getInstance().sendEvent(NotePillActivity.this,
                        "通知问题", "提示用户off", "pill界面", null);
            }
            adShown = true;
        } else {
            adShown = false;
        }
    }

    /**
     * Builds the adapter rows in order: a type 2 header and type 3 cards for contraceptive items,
     * then the same for other items, then one type 4 footer. Two contraceptive events and one
     * other give header, 2 cards, header, 1 card and footer, 6 rows in all. An empty section gets
     * no header.
     */
    final void refreshList() {
        // 重新生成 items
        buildPillItems();
        ArrayList<PillEvent> pillBcps = new ArrayList<PillEvent>();
        ArrayList<PillEvent> pillMeds = new ArrayList<PillEvent>();
        for (int i = 0; i < pillItems.size(); i++) {
            PillEvent pillEvent = pillItems.get(i);
            // Classify 1 puts an item in the contraceptive section; any other value, including the
            // 0 of the temporary items from buildPillItems, puts it under other medicine.
            if (pillEvent.getPill().getClassify() == 1) {
                pillBcps.add(pillEvent);
            } else {
                pillMeds.add(pillEvent);
            }
        }
        ArrayList<HashMap<String, Object>> cardList = new ArrayList<HashMap<String, Object>>();
        if (pillBcps.size() != 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("type", 2);
            item.put("title", R.string.contraceptive_medicine);
            cardList.add(item);
            for (int i = 0; i < pillBcps.size(); i++) {
                HashMap<String, Object> pillItem = new HashMap<String, Object>();
                pillItem.put("type", 3);
                pillItem.put("pill", pillBcps.get(i));
                cardList.add(pillItem);
            }
        }

        if (pillMeds.size() != 0) {
            HashMap<String, Object> item = new HashMap<String, Object>();
            item.put("type", 2);
            item.put("title", R.string.other_medicine);
            cardList.add(item);
            for (int i = 0; i < pillMeds.size(); i++) {
                HashMap<String, Object> pillItem = new HashMap<String, Object>();
                pillItem.put("type", 3);
                pillItem.put("pill", pillMeds.get(i));
                cardList.add(pillItem);
            }
        }
        HashMap<String, Object> footerItem = new HashMap<String, Object>();
        footerItem.put("type", 4);
        cardList.add(footerItem);
        // A new adapter is created on each refresh, bound to the shown day's date, and the three
        // listeners are attached before it is set on the view.
        pillAdapter = new PillCardAdapter(this, cardList, currentCell.getNote().getDate());
        pillAdapter.setPillMenuListener(new PillEditCallback(this));
        pillAdapter.setPillTakeListener(new PillCheckCallback(this));
        pillAdapter.setPillClickListener(new PillDeleteCallback(this));
        pillRecyclerView.setAdapter(pillAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home button returns the same result as the back key.
                returnResult();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * 根据当天和前一天的记录生成pill列表项
     */
    private void buildPillItems() {
        // Each user pill yields one item for the shown day, checked if the day's note lists its
        // id. A type 3 pill can add a second item for the previous day, placed directly after it.
        // Note entries that match no user pill become temporary checked items.
        boolean active = false;

        // 当天已激活的pill，匹配到之后就移除
        ArrayList<Pill> todayActivePills = currentCell.getNote().getPills();
        // 前一天已激活的pill
        ArrayList<Pill> prevActivePills = previousCell.getNote().getPills();

        pillItems.clear();
        for (int i = 0; i < pills.size(); i++) {
            Pill pill = pills.get(i);
            active = false;
            // 判断pill是当天激活的
            for (int j = 0; j < todayActivePills.size(); j++) {
                if (todayActivePills.get(j).getId() == pill.getId()) {
                    active = true;
                    todayActivePills.remove(j);
                    break;
                }
            }
            // 避孕药在开始日期之后且当前日期为今天时，额外显示前一天的项
            boolean prevActive = false;
            boolean earlyTake = false;
            // Example: a pill started on the 1st, viewed on the 5th when the 5th is today, is
            // eligible for an extra card for the 4th. Viewing a past day never adds one.
            if (pill.getPillType() == 3 &&
                    pill.getStartDate() < currentCell.getNote().getDate() &&
                    currentCell.getNote().getDate() == AppSettings.dateUtil.getToday()) {
                earlyTake = true;
                for (int j = 0; j < prevActivePills.size(); j++) {
                    Pill prevPill = prevActivePills.get(j);
                    // Not found in the previous day's note: the extra card stays, unchecked. Found
                    // with extraData equal to the formatted previous date: no extra card. Found
                    // with any other extraData: the extra card stays, checked.
                    if (prevPill.getId() == pill.getId()) {
                        // 记录日期与前一天一致时不再单独显示前一天的项
                        if (prevPill.getExtraData().equals(AppSettings.dateUtil.formatDate(previousCell.getNote().getDate()))) {
                            earlyTake = false;
                        }
                        prevActive = true;
                        break;
                    }
                }
            }
            // Both items share the same Pill object and differ only in their date and checked
            // state.
            PillEvent item = new PillEvent(pill, currentCell.getNote().getDate());
            item.setActive(active);
            pillItems.add(item);
            if (earlyTake) {
                item = new PillEvent(pill, previousCell.getNote().getDate());
                item.setActive(prevActive);
                pillItems.add(item);
            }
        }
        // 当天已激活但未匹配到的pill，作为临时项显示
        if (todayActivePills.size() > 0) {
            for (int i = 0; i < todayActivePills.size(); i++) {
                // Temporary pills get id 0, type 1, classify 0 and the note entry's name, so they
                // appear checked in the other medicine section.
                Pill pill = new Pill();
                pill.setId(0);
                pill.setName(todayActivePills.get(i).getName());
                pill.setActive(true);
                pill.setDate(System.currentTimeMillis());
                pill.setPillType(1);
                pill.setClassify(0);
                PillEvent item = new PillEvent(pill, currentCell.getNote().getDate());
                item.setActive(true);
                pillItems.add(item);
            }
        }
    }

    /**
     * Asks before deleting; the positive button passes the pill to PillDeleteClickListener and
     * cancel only closes the dialog. A failure while building the dialog is logged with code 2 and
     * not rethrown.
     */
    void deletePill(Pill pill) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setMessage(getString(R.string.delete_Meds, pill.getName()));
            builder.setPositiveButton(getString(R.string.delete),
                    new PillDeleteClickListener(this, pill));
            builder.setNegativeButton(getString(R.string.cancel), null);
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NotePillActivity", 2, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Records pendingPillId, then opens the settings screen that matches the pill type, passing
     * the shown cell and the isNew flag. Types other than 3, 7, 9 and 5 start nothing.
     */
    public void openPillSettings(PillEvent pillEvent, boolean isNew) {
        final Intent intent = new Intent();
        pendingPillId = pillEvent.getPill().getId();
        intent.putExtra("pill_id", pillEvent.getPill().getId());
        intent.putExtra("pill_model", 1);
        switch (pillEvent.getPill().getPillType()) {
            case 3:
                intent.setClass(this, PillSetDaysActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("cell", currentCell);
                intent.putExtra("isNew", isNew);
                startActivity(intent);
                break;
            case 7:
                intent.setClass(this, PatchSetDaysActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("cell", currentCell);
                intent.putExtra("isNew", isNew);
                startActivity(intent);
                break;
            case 9:
                intent.setClass(this, InjectionSetDaysActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("cell", currentCell);
                intent.putExtra("isNew", isNew);
                startActivity(intent);
                break;
            case 5:
                intent.setClass(this, VRingSetDaysActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("cell", currentCell);
                intent.putExtra("isNew", isNew);
                startActivity(intent);
                break;
            default:
                break;
        }
        // The page finishes in every case, including when no settings screen was started.
        finish();
    }

    /**
     * 显示sdcard相关提示
     *
     * @param pillEvent
     */
    private void showSdCardTip(final PillEvent pillEvent) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.tip));
            builder.setMessage(getString(R.string.on_sdcard_tip));
            builder.setPositiveButton(getString(R.string.ok),
                    new PillSelectClickListener(this, pillEvent));
            builder.create();
            builder.show();
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NotePillActivity", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * 提示未来日期不能打卡
     */
    void handlePillOutOfRange(long date) {
        try {
            AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
            builder.setTitle(getString(R.string.tip));
            com.dralavia.periodcalendar.common.AppErrorInfo settings =
                    com.dralavia.periodcalendar.common.AppErrorInfo.getInstance();
            // The message is HTML: the future-taken text, two line breaks, then the error code
            // shown in red, rendered with Html.fromHtml.
            String errorCode = "<br><br>" + getString(R.string.error_code) + " : <font color='red'>"
                    + settings.errorCode + "</font>";
            builder.setMessage(Html.fromHtml(getString(R.string.future_taken_tip) + errorCode));
            builder.setPositiveButton(getString(R.string.ok), new PillNoopClickListener(this));
            builder.create();
            builder.show();
            // The analytics event carries the error code as its action and the day distance
            // between now and the tapped date as its label.
            GaTracker.getInstance().sendEvent(this, "ErrorCode",
                    settings.errorCode + "",
                    AppSettings.dateUtil.getDaysBetween(System.currentTimeMillis(), date) + "",
                    null);
        } catch (Exception e) {
            GaTracker.getInstance().logError(this, "NotePillActivity", 3, e, "");
            e.printStackTrace();
        }
    }

    /**
     * Hands the caller the shown day's date, its pill_new JSON text and the note id with
     * RESULT_OK, then closes. The home button and the back key both end here.
     */
    private void returnResult() {
        Intent intent = new Intent();

        intent.putExtra("date", currentCell.getNote().getDate());
        intent.putExtra("pill_new", currentCell.getNote().getPillNew());
        intent.putExtra("_id", currentCell.getNote().getId());
        this.setResult(Activity.RESULT_OK, intent);

        finish();
    }

    /**
     * Builds a record from the pill id, state and time, then inserts it when isCheckedOrAdd is
     * true and passes the same fields to the DAO's delete otherwise.
     */
    final void savePillRecord(long pillId, int state, boolean isCheckedOrAdd, long time) {
        PillRecord record = new PillRecord();
        record.setPillId(pillId);
        record.setState(state);
        record.setRecordTime(time);
        PillRecordDao dao = new PillRecordDao();
        if (isCheckedOrAdd) {
            dao.insert(this, record);
        } else {
            dao.delete(this, record);
        }
    }

    // 移除jsonarray中指定位置的元素
    public JSONArray removeJsonItem(JSONArray source, int index) {
        // Copies every element except the one at index into a new array, leaving source unchanged.
        // A negative index gives an empty array; an index equal to the length copies everything.
        // Elements that are not JSON objects are skipped, with the exception printed.
        JSONArray result = new JSONArray();
        if (index < 0 || index > source.length()) {
            return result;
        }
        for (int i = 0; i < index; i++) {
            try {
                result.put(source.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = index + 1; i < source.length(); i++) {
            try {
                result.put(source.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Does nothing until dataLoaded is true. Otherwise it removes at most one old entry for the
     * pill from the cell's pill_new array, appends a fresh entry if the event is checked, stores
     * the result in the note and saves it.
     */
    void refreshCell(PillEvent pillEvent, Cell cell) {
        if (dataLoaded) {
            boolean free_cycle = false;
            String oldString = cell.getNote().getPillNew();
            JSONArray oldJsonArray = new JSONArray();
            String newString = "";
            // An empty pill_new means there are no entries yet, so the empty array built above is
            // kept.
            if (!oldString.equals("")) {
                try {
                    oldJsonArray = new JSONArray(oldString);
                    for (int i = 0; i < oldJsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) oldJsonArray.get(i);
                        long pillId = jsonObject.getLong("id");
                        String name = jsonObject.getString("pill_name");
                        // Each call removes at most one entry: the first with the same id, or one
                        // found by the name rule below, and the loop stops there.
                        if (pillId == pillEvent.getPill().getId()) {
                            oldJsonArray = removeJsonItem(oldJsonArray, i);
                            break;
                        } else {
                            if (name.equals(pillEvent.getPill().getName())) {
                                // 同名且该id在数据库中找不到对应pill时也移除
                                Pill pill = AppSettings.pillManager.loadPill(this, pillId, false);
                                // When loadPill returns a pill with a different id, the stored id
                                // is treated as having no pill, and the same-named entry is
                                // replaced.
                                if (pillId != pill.getId()) {
                                    oldJsonArray = removeJsonItem(oldJsonArray, i);
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Unchecking leaves only the remaining entries. When nothing remains, the "[]" text
            // becomes an empty string, the same empty value that the check above reads as no
            // entries.
            newString = oldJsonArray.toString().replace("[]", "");

            if (pillEvent.isActive()) {
                try {
                    JSONObject newObject = new JSONObject();
                    newObject.put("id", pillEvent.getPill().getId());
                    newObject.put("pill_name", pillEvent.getPill().getName());
                    // input_time使用当前cell的日期
                    newObject.put("input_time", AppSettings.dateUtil.formatDate(currentCell.getNote().getDate()));
                    oldJsonArray.put(newObject);
                    newString = oldJsonArray.toString().replace("[]", "");
                    // For type 3, free_cycle is set when today's reminder time is not yet past.
                    // With a reminder at 21:00, checking at 20:15 sets it and checking at 21:30
                    // does not.
                    if (pillEvent.getPill().getPillType() == 3) {
                        Calendar now = Calendar.getInstance();
                        now.setTimeInMillis(System.currentTimeMillis());
                        now.set(Calendar.HOUR_OF_DAY, pillEvent.getPill().getHour());
                        now.set(Calendar.MINUTE, pillEvent.getPill().getMinute());
                        now.set(Calendar.SECOND, 0);
                        now.set(Calendar.MILLISECOND, 0);
                        if (now.getTimeInMillis() >= System.currentTimeMillis()) {
                            free_cycle = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Receives the rebuilt array whether or not the event was checked. saveDailyPills
            // itself skips days other than today.
            saveDailyPills(free_cycle, oldJsonArray);
            // The note is saved with the rebuilt list in its pill_new field.
            cell.getNote().setPillNew("");
            cell.getNote().setPillNew(newString);
            AppSettings.dateUtil.saveNote(this, AppSettings.noteDb, cell.getNote());
            // The pill cache is refreshed after the note is saved.
            PillCache.getInstance().updateCache(this, true);
        }
    }

    /**
     * 保存当天的服药记录
     *
     * @param free_cycle
     * @param pills
     */
    private void saveDailyPills(boolean free_cycle, JSONArray pills) {
        // Days are compared as formatted date strings. Only when the shown day is today does it
        // record an early take for free_cycle and store {"date": today, "pills": [...]} as the
        // daily pill data.
        String checkDate = AppSettings.dateUtil.formatDate(currentCell.getNote().getDate());
        String today = AppSettings.dateUtil.formatDate(System.currentTimeMillis());
        if (checkDate.equals(today)) {
            if (free_cycle) {
                AutoCheckData.getInstance().recordEarlyTakePill(this);
            }
            if (pills.length() >= 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("date", today);
                    object.put("pills", pills);
                    AppSettings.setDailyPillData(this, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * False until the views have been set up: reset at the start of onCreate, and set at its end
     * on the non-restore path.
     */
    boolean dataLoaded;

    /**
     * Sets entry mode 1 first. With contraceptives enabled, the user picks the contraceptive or
     * other branch in a chooser; otherwise the name dialog opens directly.
     */
    final void addPill() {
        AppSettings.setPillEntryMode(this, 1);
        if (AppSettings.isContraceptiveEnabled(this)) {
            AlertDialog pillTypeDialog = new AppAlertDialog.AppAlertDialogBuilder(this).create();
            // The dialog is shown before its window content is replaced, because an AlertDialog
            // builds its own content on show; the two rows are then looked up in the new content.
            pillTypeDialog.show();
            Window window = pillTypeDialog.getWindow();
            window.setContentView(R.layout.npc_select_pill_type_dialog);
            RelativeLayout birthControlLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.contraceptive_medicine_layout);
            RelativeLayout pillLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.other_medicine_layout);
            birthControlLayout.setOnClickListener(new PillTypeProtectionListener(this, pillTypeDialog));
            pillLayout.setOnClickListener(new PillTypeNormalListener(this, pillTypeDialog));
        } else {
            showAddPillNameDialog();
        }
    }

    /**
     * Offers four contraceptive forms in a custom dialog layout. Each row's listener gets the
     * dialog so it can act on it after a choice.
     */
    final void showPillTypeDialog() {
        AlertDialog pillTypeDialog = new AppAlertDialog.AppAlertDialogBuilder(this).create();
        pillTypeDialog.show();
        Window window = pillTypeDialog.getWindow();
        window.setContentView(R.layout.npc_select_pill_dialog);
        RelativeLayout pillLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.pill_layout);
        RelativeLayout patchLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.patch_layout);
        RelativeLayout injectionLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.injection_layout);
        RelativeLayout vringLayout = (RelativeLayout) pillTypeDialog.findViewById(R.id.vring_layout);
        pillLayout.setOnClickListener(new PillTypeTabletListener(this, pillTypeDialog));
        patchLayout.setOnClickListener(new PillTypePatchListener(this, pillTypeDialog));
        injectionLayout.setOnClickListener(new PillTypeNeedleListener(this, pillTypeDialog));
        vringLayout.setOnClickListener(new PillTypeRingListener(this, pillTypeDialog));
    }

    /**
     * New pills always get classify 1 and show in the contraceptive section, and are stored at
     * once. A count of 0 gives the bare name and a count of 2 gives "name 2". Types other than 3,
     * 7, 9 and 5 reach generateName with no name set.
     */
    final Pill createPill(int type) {
        Pill pill = new Pill();
        pill.setUserId(AppSettings.getUserId(this));
        pill.setDate(System.currentTimeMillis());
        pill.setClassify(1);
        pill.setPillType(type);
        switch (type) {
            case 3:
                pill.setName(getString(R.string.contracptive_pill)
                        + (AppSettings.getContraceptivePillCount(this) == 0 ? ""
                        : " " + AppSettings.getContraceptivePillCount(this)));
                break;
            case 7:
                pill.setName(getString(R.string.contracptive_patch)
                        + (AppSettings.getPatchCount(this) == 0 ? ""
                        : " " + AppSettings.getPatchCount(this)));
                break;
            case 9:
                pill.setName(getString(R.string.contracptive_injection)
                        + (AppSettings.getInjectionCount(this) == 0 ? ""
                        : " " + AppSettings.getInjectionCount(this)));
                break;
            case 5:
                pill.setName(getString(R.string.contracptive_vring)
                        + (AppSettings.getVRingCount(this) == 0 ? ""
                        : " " + AppSettings.getVRingCount(this)));
                break;
        }
        pill.setName(AppSettings.pillManager.generateName(this, pill));
        // Stored right away, as ReminderActivity does, so the settings page can load it by id.
        pill.setId(AppSettings.pillManager.addPill(this, pill));
        return pill;
    }

    /**
     * Sends the pill's alert broadcast now, as its scheduled alarm would, to try the reminder.
     */
    final void testPillAlarm(PillEvent pillEvent) {
        Intent intent = new Intent();
        intent.setAction("com.seltavio.periodtracker.alert_notification");
        // Uses the same 20000000-plus-id scheme as the notification cancelled in readIntent.
        intent.putExtra("id", 20000000 + (int) pillEvent.getPill().getId());
        sendBroadcast(intent);
    }

    /**
     * 添加pill时请输入提醒名称
     */
    final void showAddPillNameDialog() {
        // The entered text reaches PillNameConfirmListener through the EditText. The cancel
        // listener receives the same field.
        LayoutInflater factory = LayoutInflater.from(this);
        final View editNameDialog = factory.inflate(R.layout.npc_rename_dialog, null);
        final EditText nameEditText = (EditText) editNameDialog.findViewById(R.id.name);
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.add_pill_dialog_title));
        builder.setView(editNameDialog);
        builder.setPositiveButton(getString(R.string.ok),
                new PillNameConfirmListener(this, nameEditText));
        builder.setNegativeButton(getString(R.string.cancel),
                new PillNameCancelListener(this, nameEditText));
        builder.show();
        // The keyboard request is posted 100 ms later, after show() has returned.
        new Handler().postDelayed(new ShowKeyboardRunnable(this), 100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the current reminder-launched page clears activeInstance and resets the flag.
        if (activeInstance == this) {
            activeInstance = null;
            fromReminder = false;
        }
    }

    @Override
    public void setPageTitle() {
        this.pageName = "服药页面";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the default back handling never runs and the caller always
        // gets returnResult's data.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Created when the activity is constructed and bound to it, so messages posted to it are
     * handled on this page.
     */
    Handler handler = new PillMessageHandler(this);
}
