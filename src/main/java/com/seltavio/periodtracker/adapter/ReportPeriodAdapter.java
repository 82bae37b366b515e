/*
 * Feeds the report screen's RecyclerView. Each position's view type comes from itemTypes, and
 * every holder is the same card shell. Binding empties the shell and adds a freshly built card for
 * type 0 (period history or predictions), 1 (period and cycle lengths) or 3 (period status). Card
 * builders catch any exception, log it with a per-card code and return null, which leaves the
 * shell empty. Listener classes in this package receive the adapter and read its package-private
 * fields. Stored changes, including those made by addOrEditPeriodLog for a tapped date, end with
 * onDataChanged(true) so the host can reload.
 */
package com.seltavio.periodtracker.adapter;

import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PeriodUndoHelper;
import com.seltavio.periodtracker.dialog.AddPeriodHelper;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.dialog.PeriodExistDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.PeriodSummary;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.seltavio.periodtracker.util.PeriodManager;
import com.seltavio.periodtracker.view.LogItemPeriodView;
import com.seltavio.periodtracker.view.PeriodStatusView;
import com.dralavia.periodcalendar.config.CalendarConfig;
import com.dralavia.periodcalendar.data.AppState;
import com.tiexin.smallyl.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;

public class ReportPeriodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds one entry per row. The list size is the item count, and each value selects the card;
     * values other than 0, 1 and 3 leave the card empty.
     */
    private ArrayList<Integer> itemTypes;
    /**
     * Host screen used for inflating, strings, settings and launching screens.
     * ScrollResetTouchListener casts it to ReportActivity, so it must be one.
     */
    BaseActivity activity;
    int screenHeight;
    /**
     * DeletePregnancyConfirmListener adds one to this index to pick the history record it clears.
     */
    int currentIndex;
    int lastClickedPosition = 0;
    int pendingOffset = 0;
    boolean isPregnant = false;
    long pendingTimestamp = 0;
    /**
     * Target of setTouchSlop; when it is null, slop changes are skipped.
     */
    RecyclerView recyclerView;
    /**
     * Date picker callback bound to this adapter, created once together with the adapter.
     */
    PeriodDatePickerDialog.DateSetListener dialogCallback = new DatePickerListener(this);
    /**
     * Optional listener; every caller in this adapter and its listeners checks it for null first.
     */
    OnDataChangedListener dataChangedListener;
    /**
     * Supplies the history and prediction lists, the display mode and the label style for period
     * bars.
     */
    PeriodSummary periodData;

    public interface OnDataChangedListener {
        /**
         * Called with true after each stored change made from this adapter or its listeners.
         */
        void onDataChanged(boolean refresh);
    }

    // Lets the listener classes reach the private helpers below.
    static void applyTouchSlop(ReportPeriodAdapter adapter, float touchSlop) {
        adapter.setTouchSlop(touchSlop);
    }

    /**
     * Runs the whole add-or-edit decision for timestamp, including any dialogs it raises.
     */
    static void addPeriodAt(ReportPeriodAdapter adapter, long timestamp) {
        adapter.addOrEditPeriodLog(timestamp);
    }

    public ReportPeriodAdapter(BaseActivity activity, ArrayList<Integer> itemTypes, PeriodSummary periodData, RecyclerView recyclerView) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.periodData = periodData;
        this.recyclerView = recyclerView;

        // Read once here, in pixels; it is not updated afterwards.
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;

    }

    public void setDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        // onBindViewHolder reads this value back to choose which card to build.
        return itemTypes.get(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int viewType) {
        // The same shell is inflated for every view type; the content is decided only in
        // onBindViewHolder.
        View layout = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parentView, false);
        return new CardViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CardViewHolder instances.
        CardViewHolder holder = (CardViewHolder) viewHolder;
        LinearLayout parentLayout = holder.getParentLayout();

        // A shell layout without an R.id.parent child is left as it is.
        if (null == parentLayout) return;
        // A recycled holder still holds its previous card, so that card must be removed first or
        // cards would stack.
        parentLayout.removeAllViews();

        int viewType = this.getItemViewType(position);
        switch (viewType) {
            case 0:
                // Period history and prediction
                View periodListView = createPeriodListCard();
                if (null != periodListView) {
                    parentLayout.addView(periodListView);
                }
                break;
            case 1:
                // Cycle status
                View cycleStatusView = createCycleStatusCard();
                if (null != cycleStatusView) {
                    parentLayout.addView(cycleStatusView);
                }
                break;
            // Besides the pregnancy check, this card also needs at least one stored period. There
            // is no case for type 2, so such rows stay empty.
            case 3:
                // Period status, hidden in pregnancy mode
                if (AppSettings.periods != null
                        && AppSettings.periods.size() > 0
                        && !AppSettings.isPregnant(activity)
                ) {
                    View pregnancyStatusView = createPregnancyStatusCard();
                    if (null != pregnancyStatusView) {
                        parentLayout.addView(pregnancyStatusView);
                    }
                }
                break;
        }
    }

    /**
     * Builds the list card in history or prediction mode, as periodData says. Any exception is
     * logged with code 1 and yields null, which onBindViewHolder treats as an empty card.
     */
    private View createPeriodListCard() {
        View periodListView = null;
        try {
            periodListView = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_period_list, null);
            // Touching the card turns the activity's view pager scrolling back on.
            periodListView.setOnTouchListener(new ScrollResetTouchListener(this));
            final TextView listIcon = periodListView.findViewById(R.id.list_icon);
            listIcon.setTextColor(ThemeColors.getGreenColor(activity));
            final TextView listTitle = periodListView.findViewById(R.id.list_title);
            final LinearLayout logList = periodListView.findViewById(R.id.log_list);
            final LinearLayout btnLayout = periodListView.findViewById(R.id.btn_layout);
            final TextView btnMore = periodListView.findViewById(R.id.btn_more);
            btnMore.setTextColor(ThemeColors.getGreenColor(activity));
            final TextView btnAdd = periodListView.findViewById(R.id.btn_add);
            btnAdd.setTextColor(ThemeColors.getGreenColor(activity));

            // The list, button bar and more button start hidden and are shown only when there is
            // content for them. The list appears once the loop adds its first row.
            logList.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            btnMore.setVisibility(View.GONE);
            if (AppSettings.isPregnant(activity)) {
                // 怀孕模式中，隐藏添加月经按钮
                btnAdd.setVisibility(View.GONE);
            }

            // 更新字段
            btnAdd.setText(activity.getString(R.string.add_period).toUpperCase());
            btnMore.setText(activity.getString(R.string.more).toUpperCase());

            // The icon's text names the opposite mode, prediction while history is shown and the
            // reverse, and tapping it goes to ExpandToggleListener.
            listIcon.setOnClickListener(new ExpandToggleListener(this));

            logList.removeAllViews();
            if (periodData.isHistoryMode()) {
                // 历史记录
                btnLayout.setVisibility(View.VISIBLE);
                listTitle.setText(activity.getString(R.string.history));
                listIcon.setText(activity.getString(R.string.prediction));

                // Each history record becomes one row whose click listener carries its index i, so
                // row order matches getHistoryItems.
                for (int i = 0; i < periodData.getHistoryItems().size(); i++) {
                    logList.setVisibility(View.VISIBLE);
                    PeriodCompat item = periodData.getHistoryItems().get(i);
                    // The bar is given periodLength + 1 so both ends count: a value of 4 from the
                    // 1st to the 5th draws 5 days.
                    int periodLength = Math.abs(item.getPeriodDaysOrZero(true));
                    View logItem = LayoutInflater.from(activity).inflate(R.layout.npc_log_list_item_96, null);
                    TextView menseStart = logItem.findViewById(R.id.menses_start);
                    TextView details = logItem.findViewById(R.id.length);
                    details.setTextColor(ThemeColors.getGreenColor(activity));
                    LinearLayout periodView = logItem.findViewById(R.id.item_period_view);
                    ImageView arrow = logItem.findViewById(R.id.arrow);
                    TextView date = logItem.findViewById(R.id.date);
                    LinearLayout space = logItem.findViewById(R.id.space_view);
                    TextView year = logItem.findViewById(R.id.year);

                    // Every part is hidden first because each branch below shows only its own
                    // parts.
                    menseStart.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);
                    periodView.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    date.setVisibility(View.GONE);
                    year.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);

                    // The year is shown only on records with a confirmed pregnancy.
                    if (item.isPregnancyConfirmed()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(item.getStartDate());
                        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        year.setVisibility(View.VISIBLE);
                    } else {
                        year.setVisibility(View.GONE);
                    }

                    // Pregnancy records take one of two forms. A record whose period days equal
                    // Integer.MAX_VALUE is drawn as a pregnancy row with a day count instead of a
                    // date range. Any other pregnancy record is drawn as a dated period with a
                    // bar.
                    if (item.isPregnancy()) {
                        if (item.getPeriodDaysOrZero(true) == Integer.MAX_VALUE) {
                            details.setVisibility(View.VISIBLE);
                            details.setText("");
                            logItem.findViewById(R.id.date_layout).setVisibility(View.GONE);
                            // While the user is pregnant, the first row stays blank and a tap on
                            // it goes to ResetClickListener. Other such rows show their day count
                            // and open PeriodEditClickListener2.
                            if (AppSettings.isPregnant(activity) && i == 0) {
                                details.setText("");
                                logItem.setOnClickListener(new ResetClickListener(this));
                            } else {
                                details.setText(item.getDayCount() + " " + activity.getString(R.string.days));
                                logItem.setOnClickListener(new PeriodEditClickListener2(this, i));
                            }
                            menseStart.setVisibility(View.VISIBLE);
                            menseStart.setText(activity.getString(R.string.pregnant));
                        } else {
                            periodView.setVisibility(View.VISIBLE);
                            date.setVisibility(View.VISIBLE);
                            space.setVisibility(View.VISIBLE);
                            // The range end is the start plus the absolute period days, so a
                            // start on the 1st with 4 ends on the 5th.
                            long end = AppSettings.DateUtil.addDays(item.getStartDate(), Math.abs(item.getPeriodDaysOrZero(true)));
                            String s = AppSettings.DateUtil.formatDate(activity, item.getStartDate(), activity.dateFormat) + "-" +
                                    AppSettings.DateUtil.formatDate(activity, end, activity.dateFormat);
                            date.setText(s);
                            // Pregnancy records drawn as periods pass -1 here, where ordinary rows
                            // pass -2 or 0.
                            LogItemPeriodView logItemPeriodView = new LogItemPeriodView(activity, periodLength + 1,
                                    item.getDayCount(), -1, periodData.getStyle().getLabelMode());
                            periodView.addView(logItemPeriodView);
                            // A tap on one of these rows goes to PregnancyEditClickListener with
                            // the row index.
                            logItem.setOnClickListener(new PregnancyEditClickListener(this, i));
                        }
                    } else {
                        // An ordinary record shows its date range and bar, and a tap opens
                        // PeriodEditClickListenerAlt.
                        periodView.setVisibility(View.VISIBLE);
                        date.setVisibility(View.VISIBLE);
                        space.setVisibility(View.VISIBLE);
                        long end = AppSettings.DateUtil.addDays(item.getStartDate(), Math.abs(item.getPeriodDaysOrZero(true)));
                        String s = AppSettings.DateUtil.formatDate(activity, item.getStartDate(), activity.dateFormat) + "-" +
                                AppSettings.DateUtil.formatDate(activity, end, activity.dateFormat);
                        date.setText(s);

                        // The first row passes -2 and later rows pass 0, the same choice the
                        // prediction list makes.
                        LogItemPeriodView logItemPeriodView = new LogItemPeriodView(activity, periodLength + 1,
                                item.getDayCount(), i == 0 ? -2 : 0, periodData.getStyle().getLabelMode());
                        periodView.addView(logItemPeriodView);
                        logItem.setOnClickListener(new PeriodEditClickListenerAlt(this, i));
                    }
                    logList.addView(logItem);
                }
                // The more button stays hidden unless periodData reports more history.
                if (periodData.hasMoreHistory()) {
                    btnMore.setVisibility(View.VISIBLE);
                    btnMore.setOnClickListener(new MoreClickListener2(this));
                }
                // The add listener is attached even in pregnancy mode, where the button itself is
                // hidden.
                btnAdd.setOnClickListener(new AddPeriodClickListener(this));
            } else {
                // 预测记录
                listTitle.setText(activity.getString(R.string.prediction));
                listIcon.setText(activity.getString(R.string.history));

                // 显示预测记录
                for (int i = 0; i < periodData.getPredictionItems().size(); i++) {
                    logList.setVisibility(View.VISIBLE);
                    PeriodCompat item = periodData.getPredictionItems().get(i);
                    int periodLength = Math.abs(item.getPeriodDaysOrZero(true));
                    View view = LayoutInflater.from(activity).inflate(R.layout.npc_log_list_item_96, null);
                    TextView menseStart = view.findViewById(R.id.menses_start);
                    TextView details = view.findViewById(R.id.length);
                    details.setTextColor(ThemeColors.getGreenColor(activity));
                    LinearLayout periodView = view.findViewById(R.id.item_period_view);
                    ImageView arrow = view.findViewById(R.id.arrow);
                    TextView date = view.findViewById(R.id.date);
                    LinearLayout space = view.findViewById(R.id.space_view);
                    TextView year = view.findViewById(R.id.year);

                    menseStart.setVisibility(View.GONE);
                    details.setVisibility(View.GONE);
                    periodView.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    date.setVisibility(View.GONE);
                    year.setVisibility(View.GONE);
                    space.setVisibility(View.GONE);
                    if (item.isPregnancyConfirmed()) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(item.getStartDate());
                        year.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                        year.setVisibility(View.VISIBLE);
                    } else {
                        year.setVisibility(View.GONE);
                    }

                    periodView.setVisibility(View.VISIBLE);
                    periodView.setVisibility(View.VISIBLE);
                    date.setVisibility(View.VISIBLE);
                    space.setVisibility(View.VISIBLE);
                    // The end date is computed as in the history rows, from the start plus the
                    // absolute period days.
                    long end = AppSettings.DateUtil.addDays(item.getStartDate(), Math.abs(item.getPeriodDaysOrZero(true)));
                    String s = AppSettings.DateUtil.formatDate(activity, item.getStartDate(), activity.dateFormat) + "-" +
                            AppSettings.DateUtil.formatDate(activity, end, activity.dateFormat);
                    date.setText(s);
                    LogItemPeriodView logItemPeriodView = new LogItemPeriodView(activity, periodLength + 1,
                            item.getDayCount(), i == 0 ? -2 : 0, periodData.getStyle().getLabelMode());
                    periodView.addView(logItemPeriodView);
                    logList.addView(view);
                }
            }
        } catch (Exception e) {
            // Code 1 marks a failure in this builder; the cycle status and period status builders
            // use 2 and 4.
            GaTracker.getInstance().logError(activity, "ReportPeriodAdapter", 1, e, "");
            e.printStackTrace();
            periodListView = null;
        }
        return periodListView;
    }

    /**
     * Shows the default period length and cycle length with their day units, and each area opens
     * its settings screen for a result. Failures are logged with code 2 and yield null.
     */
    private View createCycleStatusCard() {
        View cycleStatusView = null;
        try {
            cycleStatusView = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_cycle_status, null);

            // A touch on this card goes to ReportTouchUnlockListener, while the period status card
            // uses ReportTouchLockListener.
            cycleStatusView.setOnTouchListener(new ReportTouchUnlockListener(this));
            LinearLayout menseLayout = cycleStatusView.findViewById(R.id.report_mense_layout);
            TextView menseDaysNum = cycleStatusView.findViewById(R.id.report_mense_value);
            menseDaysNum.setTextColor(ThemeColors.getGreenColor(activity));
            TextView menseDaysUnit = cycleStatusView.findViewById(R.id.report_mense_unit);
            menseDaysUnit.setTextColor(ThemeColors.getGreenColor(activity));
            TextView menseDaysUnitSpace = cycleStatusView.findViewById(R.id.report_mense_unit_space);

            LinearLayout cycleLayout = cycleStatusView.findViewById(R.id.report_cycle_layout);
            TextView cycleDaysNum = cycleStatusView.findViewById(R.id.report_cycle_value);
            cycleDaysNum.setTextColor(ThemeColors.getGreenColor(activity));
            TextView cycleDaysUnit = cycleStatusView.findViewById(R.id.report_cycle_unit);
            cycleDaysUnit.setTextColor(ThemeColors.getGreenColor(activity));
            TextView cycleDaysUnitSpace = cycleStatusView.findViewById(R.id.report_cycle_unit_space);
            int periodLength = AppSettings.DateUtil.getPeriodLength(activity);
            // One is added for display, as in the list bars, so a stored 4 is shown as 5 days.
            int periodLength2 = periodLength + 1;
            // A new blank PeriodCompat is passed here instead of a stored record.
            int cycleLength = AppSettings.DateUtil.getCycleLength(activity, new PeriodCompat());
            menseDaysNum.setText(String.valueOf(periodLength2));
            // The unit text is picked from the count, and both the unit and its spaced variant get
            // the same text.
            menseDaysUnitSpace.setText(LanguageUtils.getDayUnit(periodLength2, activity));
            menseDaysUnit.setText(LanguageUtils.getDayUnit(periodLength2, activity));
            cycleDaysNum.setText(String.valueOf(cycleLength));
            cycleDaysUnitSpace.setText(LanguageUtils.getDayUnit(cycleLength, activity));
            cycleDaysUnit.setText(LanguageUtils.getDayUnit(cycleLength, activity));

            menseLayout.setOnClickListener(new MensesPredictionClickListener(this));

            cycleLayout.setOnClickListener(new PeriodPredictionClickListener2(this));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReportPeriodAdapter", 2, e, "");
            e.printStackTrace();
            cycleStatusView = null;
        }
        return cycleStatusView;
    }

    /**
     * The item order fixes the indexes that PregnancyOptionsClickListener switches on: 0 is edit,
     * 1 is remove pregnancy. Cancelling the list resets dialogShowing through
     * PregnancyOptionsCancelListener.
     */
    final void showPregnancyOptions() {
        AppAlertDialog.AppAlertDialogBuilder builder = new AppAlertDialog.AppAlertDialogBuilder(activity);
        String[] items = new String[]{activity.getString(R.string.edit), activity.getString(R.string.remove_pregnancy)};

        DialogInterface.OnClickListener clickListener = new PregnancyOptionsClickListener(this);
        builder.setItems(items, clickListener);
        builder.setOnCancelListener(new PregnancyOptionsCancelListener(this));
        builder.create().show();
    }

    /**
     * Decides what a tap on a date does. When the user is not pregnant and periods exist, the date
     * may be ignored, move a nearby period's start, extend the previous period's end, or raise a
     * dialog. Otherwise, or when no rule stops it, a new period starting at timestamp is stored
     * and an undo snackbar is shown.
     */
    private void addOrEditPeriodLog(long timestamp) {
        boolean canAdd = false;
        // In pregnancy mode, or with no stored periods, every check is skipped and the period is
        // added directly.
        if (!AppSettings.isPregnant(activity) && AppSettings.periods != null && AppSettings.periods.size() > 0) {
            PeriodCompat item = AppSettings.DateUtil.findPeriod(activity, timestamp);
            // When no period is found, days keeps Integer.MAX_VALUE, whose absolute value is large
            // enough to reach the neighbour checks.
            int days = Integer.MAX_VALUE;
            if (item != null) {
                days = AppSettings.DateUtil.getDaysBetween(item.getStartDate(), timestamp);
            }

            // A zero difference means timestamp is already that period's start, so nothing
            // changes.
            if (days == 0) {
                return;
            } else if (Math.abs(days) < 4) {
                // 天数差别小于4天，交给 AddPeriodHelper 处理
                AppState.getInstance().source = "Log";
                // For example, a tap 2 days from the found period's start hands that period and
                // the offset 2 to AddPeriodHelper, while a tap 5 days away goes on to the
                // neighbour checks.
                new AddPeriodHelper().addPeriodStart(activity, item, days,
                        CalendarConfig.getInstance().cycleLength);
                if (dataChangedListener != null) {
                    dataChangedListener.onDataChanged(true);
                }
            } else {
                canAdd = true;
            }

            if (canAdd) {
                // 需要检查是否可以添加
                // 询问是否可以添加
                // 获取前后的生理期
                PeriodCompat latterPeriod = null;
                PeriodCompat preItem = null;

                // The scan treats AppSettings.periods as newest first. The first record starting before
                // timestamp is the one before it, and the record at i - 1 is the one after it.
                for (int i = 0; i < AppSettings.periods.size(); i++) {
                    PeriodCompat periodItem = AppSettings.periods.get(i);
                    long startDay = AppSettings.DateUtil.startOfDay(periodItem.getStartDate());
                    if (startDay < timestamp) {
                        latterPeriod = periodItem;
                        if (i != 0) {
                            preItem = AppSettings.periods.get(i - 1);
                        }
                        break;
                    }
                }

                // When the loop set no preItem and timestamp comes before the oldest record, that
                // last list entry becomes preItem. This also covers a loop that found nothing.
                if (null == preItem && AppSettings.periods.size() > 0) {
                    PeriodCompat firstItem = AppSettings.periods.get(AppSettings.periods.size() - 1);
                    if (timestamp < firstItem.getStartDate()) {
                        preItem = firstItem;
                    }
                }

                // Worked case: latterPeriod starts on the 1st with 4 period days, so end is the
                // 5th. A tap on or before the 5th shows PeriodExistDialog, and a tap on the 6th or
                // 7th moves the end to timestamp. Later dates go to the isInRange check, which can
                // ask for confirmation.
                if (latterPeriod != null) {
                    long end = AppSettings.DateUtil.addDays(
                            latterPeriod.getStartDate(), Math.abs(latterPeriod.getPeriodDaysOrZero(true)));
                    if (timestamp <= end) {
                        canAdd = false;
                        PeriodExistDialog periodExistDialog = new PeriodExistDialog();
                        periodExistDialog.showErrorCode(activity, CalendarConfig.getInstance().cycleLength
                                , latterPeriod.getStartDate(), Math.abs(latterPeriod.getPeriodDaysOrZero(true))
                                , timestamp);
                    } else if (timestamp <= AppSettings.DateUtil.addDays(end, 2)) {
                        canAdd = false;
                        // Extending the end needs no confirmation and refreshes straight away.
                        AppSettings.DateUtil.setPeriodEnd(activity, AppSettings.noteDb, timestamp);
                        if (dataChangedListener != null) {
                            dataChangedListener.onDataChanged(true);
                        }
                    } else if (PeriodManager.getInstance().isInRange(latterPeriod.getStartDate(), timestamp,
                            Math.abs(latterPeriod.getPeriodDaysOrZero(true)))) {
                        canAdd = false;
                        // diff counts the days from latterPeriod's start to timestamp, and the
                        // dialog's confirm path runs PeriodAddConfirm for this timestamp.
                        int diff = AppSettings.DateUtil.getDaysBetween(latterPeriod.getStartDate(), timestamp);
                        (new ErrorCodeDialog()).showErrorCodeDialog(activity, CalendarConfig.getInstance().cycleLength, latterPeriod.getStartDate(), Math.abs(latterPeriod.getPeriodDaysOrZero(true)), diff, new PeriodAddConfirm(this, timestamp), timestamp);
                    }
                }

                // preItem is checked against the default period length from settings, not its own
                // stored days. This check runs independently of the latterPeriod branch, so both
                // dialogs can appear for one tap.
                if (preItem != null) {
                    int preItemPeriodDays = AppSettings.DateUtil.getPeriodLength(activity);
                    if (PeriodManager.getInstance().isInRange(timestamp, preItem.getStartDate(), preItemPeriodDays)) {
                        canAdd = false;
                        // Here diff runs from timestamp to preItem's start, the reverse order of
                        // the earlier branch, and confirmation goes to PeriodAddConfirmAlt.
                        int diff = AppSettings.DateUtil.getDaysBetween(timestamp, preItem.getStartDate());
                        (new ErrorCodeDialog()).showErrorCodeDialog(activity, CalendarConfig.getInstance().cycleLength, timestamp, AppSettings.DateUtil.getPeriodLength(activity), diff, new PeriodAddConfirmAlt(this, timestamp), timestamp);
                    }
                }
            }
        } else {
            canAdd = true;
        }

        if (canAdd) {
            // The new record carries only its start date.
            PeriodCompat period = new PeriodCompat();
            period.setStartDate(timestamp);
            // Both adding paths tag the change source as Log before writing.
            AppState.getInstance().source = "Log";
            // When insertPeriod reports failure, nothing below runs: no refresh, no snackbar and
            // no tracking.
            if (AppSettings.DateUtil.insertPeriod(activity, AppSettings.noteDb, period)) {
                if (dataChangedListener != null) {
                    dataChangedListener.onDataChanged(true);
                }

                PeriodUndoHelper helper = new PeriodUndoHelper();
                // The inserted period is handed to the undo helper so showUndoSnackbar has the
                // record it concerns, and ReportRefreshSnackbar is its callback.
                helper.setDeletedPeriod(period);
                helper.showUndoSnackbar(activity, R.id.snackbarCoordinatorLayout, R.string.period_added, new ReportRefreshSnackbar(this));

                // The second argument is 0L for a period added here.
                TrackLogger.getInstance().logAddPeriod(activity, timestamp, 0L);
            }
        }
    }

    /**
     * Builds the period status card. PeriodStatusBinder fills the date, the status text and, when
     * enabled, the pregnancy rate whenever the status view reports new text. Failures are logged
     * with code 4 and yield null.
     */
    private View createPregnancyStatusCard() {
        View pregnancyStatusView = null;
        try {
            pregnancyStatusView = LayoutInflater.from(activity).inflate(R.layout.npc_mainpage_card_period_status, null);

            pregnancyStatusView.setOnTouchListener(new ReportTouchLockListener(this));

            TextView statusDate = pregnancyStatusView.findViewById(R.id.date);
            TextView statusText = pregnancyStatusView.findViewById(R.id.period_status_text);
            TextView pregnancyRate = pregnancyStatusView.findViewById(R.id.pregnancy_rate);
            PeriodStatusView statusView = pregnancyStatusView.findViewById(R.id.period_status_view);

            // The flag is read once and passed to the binder so it knows whether pregnancyRate is
            // shown.
            boolean pregnancyRateEnabled = AppSettings.isPregnancyRateEnabled(activity);
            if (!pregnancyRateEnabled) {
                pregnancyRate.setVisibility(View.GONE);
            }
            // The status view gets its own touch listener, separate from the card's lock listener.
            statusView.setOnTouchListener(new StatusViewTouchListener(this, statusView));

            statusView.setUpdateTextListener(new PeriodStatusBinder(this, statusDate, statusText, pregnancyRateEnabled, pregnancyRate));
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReportPeriodAdapter", 4, e, "");
            e.printStackTrace();
            pregnancyStatusView = null;
        }

        return pregnancyStatusView;
    }

    /**
     * Writes RecyclerView's private mTouchSlop field by reflection, and the float is cut to an
     * int, so 7.9 becomes 7. Any reflection failure is only printed and leaves the slop unchanged.
     */
    private void setTouchSlop(float newValue) {
        if (recyclerView == null) {
            return;
        }

        try {
            Field f = RecyclerView.class.getDeclaredField("mTouchSlop");
            f.setAccessible(true);
            f.set(recyclerView, (int) newValue);
            f.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Card shell holder that looks up the R.id.parent container once, so each bind reuses it.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        // 根节点
        private final LinearLayout parentLayout;

        public CardViewHolder(View itemView) {
            super(itemView);
            // Null if the layout lacks that id, in which case onBindViewHolder skips the holder.
            parentLayout = itemView.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }
}
