/*
 * Pages an endless strip of seven-day rows: page p shows the seven days centred on baseDate plus
 * 7p days. Page views come from a pool of DateHolder objects. instantiateItem takes a free holder,
 * tags its view with the page position and binds it, and destroyItem uses that tag to find the
 * holder and free it again. bindWeek loads period cells and notes once per page, and bindDay fills
 * each day slot, marks flow days, days with notes and selectedDate, and attaches a click listener
 * per day.
 */
package com.seltavio.periodtracker.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.CalendarCellBuilder;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class EntryDateAdapter extends PagerAdapter {
    /**
     * bindDay compares this to each slot's time with ==, so it only matches when it equals a
     * slot's exact millisecond value, time of day included.
     */
    long selectedDate;
    private long baseDate;
    private BaseActivity activity;

    /**
     * Only stores the value; pages already on screen keep their colouring until they are bound
     * again.
     */
    public void setSelectedDate(long selectedDate) {
        this.selectedDate = selectedDate;
    }

    /**
     * Kept for use by package-level code; nothing in this class calls it.
     */
    OnDateSelectedListener listener;
    /**
     * Pool of every page view inflated so far; it grows only when all holders are in use, so its
     * size is the most pages alive at one time.
     */
    private ArrayList<DateHolder> holders;

    /**
     * Returns the holder whose view is tagged with position, or null when there is none;
     * instantiateItem sets the tag and destroyItem clears it.
     */
    public DateHolder findHolder(int position) {
        DateHolder h = null;
        for (DateHolder viewHolder : holders) {
            if (viewHolder.view != null && viewHolder.view.getTag() != null && ((Integer) viewHolder.view.getTag()).intValue() == position) {
                h = viewHolder;
                break;
            }
        }
        return h;
    }

    public EntryDateAdapter(BaseActivity activity, long baseDate, long selectedDate, OnDateSelectedListener listener) {
        this.activity = activity;
        this.baseDate = baseDate;
        this.selectedDate = selectedDate;
        this.listener = listener;
        holders = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // Page 0 is the week centred on baseDate and positions are never negative, so no earlier
        // week can be paged to.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so the key object and the view are the
        // same instance.
        return view == o;
    }

    @Override
    public synchronized void destroyItem(ViewGroup container, int position, Object object) {
        DateHolder h = findHolder(position);
        container.removeView(h.view);
        // Clearing the tag stops findHolder from matching this freed view to its old position.
        h.view.setTag(null);
        h.available = true;
    }

    /**
     * 同时创建绑定布局
     */
    @Override
    public synchronized Object instantiateItem(ViewGroup container, int position) {
        // Marks the holder in use and tags it with position so destroyItem can find it later.
        DateHolder h = obtainHolder();
        View v = h.view;
        h.available = false;
        h.view.setTag(position);
        if (v != null) {
            v.setId((int) position);
            // 绑定周布局已有日期数据
            bindWeek(v, AppSettings.dateUtil.addDays(baseDate, position * 7));
            container.addView(v);
        }
        return v;
    }

    /**
     * Scans for the first free holder. Only when every holder is in use is a new page inflated and
     * added; it starts available and instantiateItem marks it in use.
     */
    private DateHolder obtainHolder() {
        Log.e("ViewHolderList", holders.size() + "");
        for (DateHolder dh : holders) {
            if (dh.available) {
                return dh;
            }
        }
        DateHolder dh = new DateHolder();
        dh.view = LayoutInflater.from(activity).inflate(R.layout.npc_entry_card_date_item, null);
        dh.available = true;
        holders.add(dh);
        return dh;
    }

    public void bindWeek(View v, long timestamp) {

        try {
            // Fetches five days on each side of the centre day, more than the three days the slots
            // need, with one query per source for the whole page.
            long startDate = AppSettings.dateUtil.addDays(timestamp, -5);
            long endDate = AppSettings.dateUtil.addDays(timestamp, 5);
            HashMap<String, Cell> calendarCellMap = new CalendarCellBuilder().getPeriodCells(activity,
                    AppSettings.dateUtil, AppSettings.noteDb,
                    startDate, endDate);
            LinkedHashMap<String, NoteCompat> notes = AppSettings.noteDb.getNotesBetween(activity, startDate, endDate);

            LinearLayout dateL1 = (LinearLayout) v.findViewById(R.id.item_1);
            TextView date1 = (TextView) v.findViewById(R.id.card_item_date_1);
            ImageView flow1 = (ImageView) v.findViewById(R.id.card_item_flow_1);
            ImageView note1 = (ImageView) v.findViewById(R.id.card_item_note_1);
            ImageView today1 = (ImageView) v.findViewById(R.id.card_item_today_1);
            // One Calendar serves every slot: it is reset to timestamp before each offset, so the
            // slots sit at -3 to +3 days from the centre day, and slot 4 uses timestamp directly.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, -3);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL1, date1, flow1, note1, today1);

            LinearLayout dateL2 = (LinearLayout) v.findViewById(R.id.item_2);
            TextView date2 = (TextView) v.findViewById(R.id.card_item_date_2);
            ImageView flow2 = (ImageView) v.findViewById(R.id.card_item_flow_2);
            ImageView note2 = (ImageView) v.findViewById(R.id.card_item_note_2);
            ImageView today2 = (ImageView) v.findViewById(R.id.card_item_today_2);
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, -2);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL2, date2, flow2, note2, today2);

            LinearLayout dateL3 = (LinearLayout) v.findViewById(R.id.item_3);
            TextView date3 = (TextView) v.findViewById(R.id.card_item_date_3);
            ImageView flow3 = (ImageView) v.findViewById(R.id.card_item_flow_3);
            ImageView note3 = (ImageView) v.findViewById(R.id.card_item_note_3);
            ImageView today3 = (ImageView) v.findViewById(R.id.card_item_today_3);
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, -1);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL3, date3, flow3, note3, today3);

            LinearLayout dateL4 = (LinearLayout) v.findViewById(R.id.item_4);
            TextView date4 = (TextView) v.findViewById(R.id.card_item_date_4);
            ImageView flow4 = (ImageView) v.findViewById(R.id.card_item_flow_4);
            ImageView deletegray4 = (ImageView) v.findViewById(R.id.card_item_note_4);
            ImageView today4 = (ImageView) v.findViewById(R.id.card_item_today_4);
            bindDay(v, timestamp, calendarCellMap, notes, timestamp, dateL4, date4, flow4, deletegray4, today4);

            LinearLayout dateL5 = (LinearLayout) v.findViewById(R.id.item_5);
            TextView date5 = (TextView) v.findViewById(R.id.card_item_date_5);
            ImageView flow5 = (ImageView) v.findViewById(R.id.card_item_flow_5);
            ImageView deletegray5 = (ImageView) v.findViewById(R.id.card_item_note_5);
            ImageView today5 = (ImageView) v.findViewById(R.id.card_item_today_5);
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, 1);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL5, date5, flow5, deletegray5, today5);

            LinearLayout dateL6 = (LinearLayout) v.findViewById(R.id.item_6);
            TextView date6 = (TextView) v.findViewById(R.id.card_item_date_6);
            ImageView flow6 = (ImageView) v.findViewById(R.id.card_item_flow_6);
            ImageView deletegray6 = (ImageView) v.findViewById(R.id.card_item_note_6);
            ImageView today6 = (ImageView) v.findViewById(R.id.card_item_today_6);
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, 2);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL6, date6, flow6, deletegray6, today6);

            LinearLayout dateL7 = (LinearLayout) v.findViewById(R.id.item_7);
            TextView date7 = (TextView) v.findViewById(R.id.card_item_date_7);
            ImageView flow7 = (ImageView) v.findViewById(R.id.card_item_flow_7);
            ImageView deletegray7 = (ImageView) v.findViewById(R.id.card_item_note_7);
            ImageView today7 = (ImageView) v.findViewById(R.id.card_item_today_7);
            c.setTimeInMillis(timestamp);
            c.add(Calendar.DAY_OF_MONTH, 3);
            bindDay(v, timestamp, calendarCellMap, notes, c.getTimeInMillis(), dateL7, date7, flow7, deletegray7, today7);
        } catch (Exception e) {
            e.printStackTrace();
            GaTracker.getInstance().logError(activity, "EntryDateAdapter", 0, e, "");
        }
    }

    /**
     * 绑定日期数据
     */
    private void bindDay(View v, long timestamp, HashMap<String, Cell> calendarCellMap,
                         HashMap<String, NoteCompat> notes, long time,
                         LinearLayout dateL1, TextView date1, ImageView flow1, ImageView note1, ImageView today1) {
        String dateKey = AppSettings.dateUtil.toDateKey(time);
        Cell cell = calendarCellMap.get(dateKey);
        NoteCompat note = notes.get(dateKey);
        // All three markers are hidden first because page views are reused and may still show
        // another week's state.
        flow1.setVisibility(View.INVISIBLE);
        note1.setVisibility(View.INVISIBLE);
        today1.setVisibility(View.INVISIBLE);
        // Pattern "d" gives the unpadded day of month, e.g. 5 for the fifth.
        SimpleDateFormat format = new SimpleDateFormat("d", activity.locale);
        Date d = new Date();
        d.setTime(time);
        date1.setText(format.format(d));
        date1.setTextColor(Color.parseColor("#99FFFFFF"));
        // Only recorded menstrual days get the flow background and white text; predicted days keep
        // the default look.
        if (cell != null && cell.isMensesDay() && !cell.isPrediction()) {
            flow1.setImageResource(R.drawable.npc_entry_date_bg_flow);
            flow1.setVisibility(View.VISIBLE);
            date1.setTextColor(activity.getResources().getColor(R.color.white));
        }
        // This runs after the flow case, so the selected day always gets green text with the flow
        // background hidden, even on a flow day.
        if (time == selectedDate) {
            flow1.setVisibility(View.INVISIBLE);
            date1.setTextColor(ThemeColors.getGreenColor(activity));
        }
        // The note marker does not depend on the other two, so it also shows on the selected day.
        if (note != null && note.hasAnyData()) {
            note1.setVisibility(View.VISIBLE);
        }
        dateL1.setOnClickListener(new EntryDateClickListener(this, time, v, timestamp));
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long selectedDate);
    }

    /**
     * available is true while the holder sits free in the pool and false while its view is
     * attached to the pager.
     */
    public class DateHolder {
        public View view;
        public boolean available = true;
    }

}
