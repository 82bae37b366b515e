/*
 * Backs a RecyclerView with one item per month, from January 1980 through December 2030. Each
 * position maps to local midnight on that month's first day, and millisToIndex maps a time back to
 * its position. Each bind hands the month, the shared notes map and the highlight flag to
 * CalendarGridBuilder, which fills the item's grid layout. Whether month-and-year labels appear
 * above or below the grid depends on showNotes.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.calendar.CalendarGridBuilder;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.FlagSettings;
import com.tiexin.smallyl.R;

import java.util.Calendar;
import java.util.HashMap;

public class CalendarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private boolean showNotes;
    /**
     * Passed unchanged to each CalendarGridBuilder; this adapter never reads or changes it.
     */
    private HashMap<Long, FlagSettings> notes;
    /**
     * Highlighting (the grid is editable) is on unless setEditing turns it off.
     */
    private boolean highlight = true;

    public CalendarAdapter(Context context, boolean showNotes, HashMap<Long, FlagSettings> notes) {
        this.context = context;
        this.showNotes = showNotes;
        this.notes = notes;
    }

    /**
     * Affects only grids built by later binds; nothing here refreshes items already on screen.
     */
    public void setEditing(boolean highlight) {
        this.highlight = highlight;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the RecyclerView's layout params are not applied to the
        // root view.
        View inflate = LayoutInflater.from(context).inflate(R.layout.npc_calendar_view, null);
        CalendarViewHolder viewHolder = new CalendarViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
        long time = indexToMillis(i);
        // Stores the month start as the item view's tag so the month can be read back from the
        // view.
        viewHolder.itemView.setTag(time);
        // Both labels are hidden first because recycled holders keep the visibility left by the
        // month they showed before.
        viewHolder.topLabel.setVisibility(View.GONE);
        viewHolder.bottomLabel.setVisibility(View.GONE);
        if (showNotes) {
            // Position 0 labels its own month on top and the next month below. Middle positions
            // label only the next month below. The last position, 611, gets no label.
            if (i == 0) {
                viewHolder.topLabel.setVisibility(View.VISIBLE);
                viewHolder.topLabel.setText(AppSettings.DateUtil.formatMonthYear(context, time, context.getResources().getConfiguration().locale));
                viewHolder.bottomLabel.setVisibility(View.VISIBLE);
                viewHolder.bottomLabel.setText(AppSettings.DateUtil.formatMonthYear(context, AppSettings.DateUtil.nextMonth(time), context.getResources().getConfiguration().locale));
            } else if (i != getItemCount() - 1) {
                viewHolder.bottomLabel.setVisibility(View.VISIBLE);
                viewHolder.bottomLabel.setText(AppSettings.DateUtil.formatMonthYear(context, AppSettings.DateUtil.nextMonth(time), context.getResources().getConfiguration().locale));
            }
            new CalendarGridBuilder(context, viewHolder.calendarLayout, time, notes, highlight);
        } else {
            viewHolder.topLabel.setVisibility(View.VISIBLE);
            viewHolder.topLabel.setText(AppSettings.DateUtil.formatMonthYear(context, time, context.getResources().getConfiguration().locale));
            new CalendarGridBuilder(context, viewHolder.calendarLayout, time, notes, highlight);
        }
    }

    @Override
    public int getItemCount() {
        // 51 years times 12 months gives 612 positions, indexes 0 to 611.
        return 51 * 12;
    }

    /**
     * 将index转换成时间
     * first index is 0
     *
     * @param index
     * @return
     */
    private long indexToMillis(int index) {
        Calendar c = Calendar.getInstance();
        // E.g. index 13 gives year 1981 and month 1, which is February, since Calendar months
        // start at 0.
        int year = index / 12 + 1980;
        int month = index % 12;
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Clearing hours through milliseconds makes the result local midnight on the 1st instead
        // of the current time of day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /**
     * 将时间转换成index
     *
     * @param millis
     */
    public int millisToIndex(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        // Inverse of indexToMillis in the default time zone; e.g. a time in March 2000 gives 20 *
        // 12 + 2 = 242. There is no clamping: a time before 1980 gives a negative index, and one
        // after 2030 gives an index at or past getItemCount.
        return ((year - 1980) * 12) + month;
    }

    class CalendarViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView topLabel;
        public TextView bottomLabel;
        public LinearLayout calendarLayout;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            this.topLabel = (TextView) itemView.findViewById(R.id.date_top);
            this.bottomLabel = (TextView) itemView.findViewById(R.id.date_bottom);
            this.calendarLayout = (LinearLayout) itemView.findViewById(R.id.calendar_layout);
        }
    }
}
