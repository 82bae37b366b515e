/*
 * Binds a row of day cells, one per adapter position; each cell's day comes from passing its
 * position to DateUtil.addDays as the offset from firstDate. Each bind compares that day with the
 * period start and end to pick the note icon and background. It compares the day with
 * DateUtil.today() to label today, and with the editable range to choose text colors and whether a
 * tap is forwarded. Taps go through DateItemClickListener to the OnDateClickListener given to
 * setListener. Selection, count and width are plain fields read during binding, so a change shows
 * only on rows bound after it.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.DateUtil;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Position drawn in black when its day lies inside the editable range; it is not checked
     * against itemCount.
     */
    private int selectedPosition;
    private int itemCount;
    private int itemWidth;
    /**
     * The constructor passes all five day values through DateUtil.normalizeDate with 0, so the
     * exact == tests in onBindViewHolder compare values that went through the same step.
     */
    private long firstDate;
    private long periodStart;
    private long periodEnd;
    private long rangeStart;
    private long rangeEnd;
    /**
     * Must be a BaseActivity, because onBindViewHolder casts it to read the locale.
     */
    private Context context;

    /**
     * Package-private so DateItemClickListener can read it when a tap happens; while it is null,
     * taps are dropped.
     */
    OnDateClickListener listener;

    public interface OnDateClickListener {
        public void onDateClick(int position);
    }

    public void setListener(OnDateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the value; the caller must notify the adapter so rows already bound are redrawn
     * with the new highlight.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the count that getItemCount returns; the caller must notify the adapter after
     * changing it.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Used as the exact layout width of every cell at bind time.
     */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    public DateEditAdapter(Context context, long firstDate, int selectedPosition, int itemWidth, long periodStart, long periodEnd, long rangeStart, long rangeEnd, int itemCount) {
        this.context = context;
        this.firstDate = DateUtil.normalizeDate(firstDate, 0);
        this.itemWidth = itemWidth;
        this.periodStart = DateUtil.normalizeDate(periodStart, 0);
        this.periodEnd = DateUtil.normalizeDate(periodEnd, 0);
        this.rangeStart = DateUtil.normalizeDate(rangeStart, 0);
        this.rangeEnd = DateUtil.normalizeDate(rangeEnd, 0);
        setItemCount(itemCount);
        setSelectedPosition(selectedPosition);
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout params of the item's root element, which
        // is why onBindViewHolder sets width and height on every bind.
        View view = LayoutInflater.from(context).inflate(R.layout.npc_period_edit_date_item, null);
        DateViewHolder holder = new DateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cell's day depends only on firstDate and the position, which is handed to
        // DateUtil.addDays as the offset.
        long time = DateUtil.addDays(firstDate, position);
        DateViewHolder viewHolder = (DateViewHolder) holder;
        View itemView = viewHolder.getItemView();
        TextView dateTextView = viewHolder.getDateText();
        TextView weekTextView = viewHolder.getWeekText();
        ImageView bgImageView = viewHolder.getBackgroundView();
        ImageView noteImageView = viewHolder.getNoteView();

        // Holders are reused, so the icon is hidden first and every branch below sets the
        // background again; otherwise a recycled cell could keep another day's start or end icon.
        noteImageView.setVisibility(View.INVISIBLE);
        // Start is tested before end, so when periodStart equals periodEnd only the start icon
        // shows; if periodStart is after periodEnd, the in-between test never matches and only the
        // two exact days get the period background.
        if (time == periodStart) {
            noteImageView.setVisibility(View.VISIBLE);
            noteImageView.setImageResource(R.drawable.npc_period_edit_start);
            bgImageView.setImageResource(R.drawable.npc_period_edit_date_bg);
        } else if (time == periodEnd) {
            noteImageView.setVisibility(View.VISIBLE);
            noteImageView.setImageResource(R.drawable.npc_period_edit_end);
            bgImageView.setImageResource(R.drawable.npc_period_edit_date_bg);
        } else if (time >= periodStart && time <= periodEnd) {
            noteImageView.setVisibility(View.INVISIBLE);
            bgImageView.setImageResource(R.drawable.npc_period_edit_date_bg);
        } else {
            bgImageView.setImageResource(R.drawable.npc_period_edit_date_bg_null);
            noteImageView.setVisibility(View.INVISIBLE);
        }

        // Pattern d gives the day of the month without padding, for example 5 rather than 05, in
        // the activity's locale; the cast throws if context is not a BaseActivity.
        SimpleDateFormat df = new SimpleDateFormat("d", ((BaseActivity) context).locale);
        Date d = new Date();
        d.setTime(time);

        dateTextView.setText(df.format(d));
        // Exact equality, so only the cell whose value matches DateUtil.today() exactly gets the
        // today label.
        boolean isToday = (time == DateUtil.today());
        if (isToday) {
            weekTextView.setText(context.getString(R.string.today));
        } else {
            weekTextView.setText(DateUtil.formatWeek(context, time, ((BaseActivity) context).locale));
        }

        // only dates inside the editable range are clickable
        if (time >= rangeStart && time <= rangeEnd) {
            // Selection wins over today: a selected cell on today's date is black, not blue.
            if (position == selectedPosition) {
                dateTextView.setTextColor(context.getResources().getColor(R.color.md_text_black));
                weekTextView.setTextColor(context.getResources().getColor(R.color.md_text_black));
            } else if (isToday) {
                dateTextView.setTextColor(Color.parseColor("#2196F3"));
                weekTextView.setTextColor(Color.parseColor("#2196F3"));
            } else {
                dateTextView.setTextColor(context.getResources().getColor(R.color.md_text_gray));
                weekTextView.setTextColor(context.getResources().getColor(R.color.md_text_gray));
            }
            // A new listener captures this position and replaces whatever the recycled view held
            // before.
            itemView.setOnClickListener(new DateItemClickListener(this, position));
        } else {
            // Outside the range both texts use a translucent black whatever the selection. The
            // listener is cleared so a recycled cell that was clickable stops forwarding taps.
            dateTextView.setTextColor(Color.parseColor("#42000000"));
            weekTextView.setTextColor(Color.parseColor("#42000000"));
            itemView.setOnClickListener(null);
        }

        // The width is read from itemWidth on each bind, so a setItemWidth call shows on cells
        // bound afterwards.
        itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemView.setTag(position);
    }

    class DateViewHolder extends RecyclerView.ViewHolder {
        private View itemView;
        private TextView dateText, weekText;
        private ImageView backgroundView;
        private ImageView noteView;

        public TextView getDateText() {
            return dateText;
        }

        public TextView getWeekText() {
            return weekText;
        }

        public ImageView getBackgroundView() {
            return backgroundView;
        }

        public ImageView getNoteView() {
            return noteView;
        }

        public View getItemView() {
            return itemView;
        }

        /**
         * Looks up the four child views once per holder, so binding does not search the view tree
         * again.
         */
        public DateViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            dateText = (TextView) itemView.findViewById(R.id.date);
            weekText = (TextView) itemView.findViewById(R.id.week);
            backgroundView = (ImageView) itemView.findViewById(R.id.bg);
            noteView = (ImageView) itemView.findViewById(R.id.note);
        }
    }
}
