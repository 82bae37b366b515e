/*
 * Builds a report screen as a RecyclerView of cards from one SympCompat record. The itemTypes list
 * decides how many cards there are and what each one holds. Every card uses the same outer layout,
 * and binding fills its parent container. Type 0 holds an intro card with icon, name and
 * frequency. Type 1 holds three date-range chart cards. If inflating a card throws, the error is
 * logged and that card is left out rather than failing the whole list.
 */
package com.seltavio.periodtracker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.ReportItemSympView;
import com.seltavio.periodtracker.view.ReportSympChartView;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

public class ReportSympChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private BaseActivity activity;
    /**
     * Each entry is both one list position and that position's view type, so its order sets the
     * order of cards.
     */
    private ArrayList<Integer> itemTypes;
    private SympCompat sympData;
    private CachedAd chartData;

    public ReportSympChartAdapter(BaseActivity activity, ArrayList<Integer> itemTypes, SympCompat sympData, CachedAd chartData) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.sympData = sympData;
        this.chartData = chartData;
    }

    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the card the RecyclerView's layout
        // params, and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parent, false);
        RecyclerView.ViewHolder viewHolder = new CardViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast always holds because onCreateViewHolder only creates CardViewHolder instances.
        CardViewHolder holder = ((CardViewHolder)viewHolder);
        LinearLayout parent = holder.getParentLayout();
        // The parent container can be null if the layout has no view with that id, and then the
        // card stays empty.
        if (parent != null) {
            // Recycled holders still carry the cards added at their last bind, so they are cleared
            // before new ones are added; without this, cards would pile up on scroll.
            parent.removeAllViews();
            // A type other than 0 or 1 leaves the card empty after clearing.
            switch (getItemViewType(i)) {
                // intro card
                case 0:
                    View introCard = inflateIntroCard();
                    if (introCard != null) {
                        parent.addView(introCard);
                    }
                    break;
                // three chart cards
                case 1:
                    // Each chart index from 0 to 2 picks a different date range and data pair, and
                    // a null result skips only that one chart.
                    View chart1Card = inflateChartCard(0);
                    if (chart1Card != null) {
                        parent.addView(chart1Card);
                    }
                    View chart2Card = inflateChartCard(1);
                    if (chart2Card != null) {
                        parent.addView(chart2Card);
                    }
                    View chart3Card = inflateChartCard(2);
                    if (chart3Card != null) {
                        parent.addView(chart3Card);
                    }
                    break;
            }
        }
    }

    /**
     * Returns null instead of throwing when any lookup or setter fails, so the caller can just
     * skip the card.
     */
    private View inflateIntroCard() {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_symp_intro, null);
            ImageView iconImage = (ImageView) view.findViewById(R.id.icon);
            TextView nameText = (TextView) view.findViewById(R.id.name);
            TextView valueText = (TextView) view.findViewById(R.id.value);
            LinearLayout sympView = (LinearLayout) view.findViewById(R.id.symp_view);
            // The value from getDuration is used directly as an image resource id.
            iconImage.setImageResource(sympData.getDuration());
            nameText.setText(sympData.getName());
            int value = sympData.getFrequency();
            valueText.setText(String.valueOf(value));
            // The frequency drives both the number shown and the ReportItemSympView built beside
            // it.
            ReportItemSympView itemSympView = new ReportItemSympView(activity, value, 6, 12);
            sympView.addView(itemSympView);
            return view;
        } catch (Exception e) {
            GaTracker.getInstance().logError(activity, "ReportSympChartAdapter",1,e,"");
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Builds a chart card for index 0, 1 or 2; each index uses its own pair of time fields as the
     * range, and its own pair of day arrays. Any other index returns the card with no time text
     * and an empty chart area.
     */
    private View inflateChartCard(int type) {
        try {
            View view = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_symp_chart, null);
            TextView timeText = (TextView) view.findViewById(R.id.time);
            LinearLayout chartView = (LinearLayout) view.findViewById(R.id.chart_view);
            // Clearing the chart area ensures that only the chart built below is shown, whatever
            // the layout holds when it is inflated.
            chartView.removeAllViews();
            int numday = 0;
            switch (type) {
                case 0:
                    timeText.setText(AppSettings.DateUtil.formatDate(activity, sympData.getStartTime(), activity.locale) + " - " + AppSettings.DateUtil.formatDate(activity, sympData.getUpdatedTime(), activity.locale));
                    // One is added to daysBetween so both end dates count: a result of 0 for a
                    // same-day range gives 1 day, and a result of 6 gives 7 days.
                    numday = AppSettings.DateUtil.daysBetween(sympData.getStartTime(), sympData.getUpdatedTime()) + 1;
                    ReportSympChartView chartDailyView = new ReportSympChartView(activity, sympData.getDayValues(), sympData.getDayNotes(), numday, sympData.getStartTime());
                    chartView.addView(chartDailyView);
                    break;
                case 1:
                    timeText.setText(AppSettings.DateUtil.formatDate(activity, sympData.getEndTime(), activity.locale) + " - " + AppSettings.DateUtil.formatDate(activity, sympData.getLastTime(), activity.locale));
                    numday = AppSettings.DateUtil.daysBetween(sympData.getEndTime(), sympData.getLastTime()) + 1;
                    ReportSympChartView chartWeeklyView = new ReportSympChartView(activity, sympData.getDayCounts(), sympData.getDayTemps(), numday, sympData.getEndTime());
                    chartView.addView(chartWeeklyView);
                    break;
                case 2:
                    timeText.setText(AppSettings.DateUtil.formatDate(activity, sympData.getCreatedTime(), activity.locale) + " - " + AppSettings.DateUtil.formatDate(activity, sympData.getRemindTime(), activity.locale));
                    numday = AppSettings.DateUtil.daysBetween(sympData.getCreatedTime(), sympData.getRemindTime()) + 1;
                    ReportSympChartView chartMonthlyView = new ReportSympChartView(activity, sympData.getDayFlags(), sympData.getDayWeights(), numday, sympData.getCreatedTime());
                    chartView.addView(chartMonthlyView);
                    break;
            }
            return view;
        } catch (Exception e) {
            // The second argument separates chart-card failures (2) from intro-card failures (1)
            // in the error log.
            GaTracker.getInstance().logError(activity, "ReportSympChartAdapter",2,e,"");
            e.printStackTrace();
            return null;
        }
    }



    // Provide a reference to the views for each data item
    public static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so that binding does not search the card's view tree again.
         */
        private final LinearLayout parentLayout;
        public CardViewHolder(View v) {
            super(v);
            parentLayout = (LinearLayout) v.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }
    }
}
