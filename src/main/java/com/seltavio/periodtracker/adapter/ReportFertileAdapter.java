/*
 * A RecyclerView adapter for the fertility report screen, where each entry of the supplied type
 * list picks one card. Type 0 draws the period chart and type 1 draws the fertile window list.
 * Every holder inflates the same card shell, and each bind clears and refills its inner layout.
 * The adapter shares its CycleState with two listeners. FertileToggleListener flips the
 * history/prediction flag and rebinds. FertileMoreListener raises the cycle length and calls the
 * OnMoreListener. If building a card throws, the error is logged through GaTracker and the card
 * stays empty.
 */
package com.seltavio.periodtracker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.model_compat.CycleState;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.ReportPeriodView;
import com.dralavia.periodcalendar.model_compat.FertileWindow;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;

public class ReportFertileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-private so the listeners can reach it; used for inflating, strings, settings checks
     * and the locale for date formatting.
     */
    BaseActivity activity;
    /**
     * Shared and mutated in place by the toggle and more listeners, so changes show on the next
     * bind.
     */
    CycleState reportData;

    /**
     * One entry per row. The list is stored by reference, so caller edits take effect after a
     * notify call.
     */
    private ArrayList<Integer> itemTypes;
    /**
     * Stays null until setCallback is called; FertileMoreListener checks for null before using it.
     */
    OnMoreListener callback;

    public void setCallback(OnMoreListener moreListener) {
        this.callback = moreListener;
    }

    public ReportFertileAdapter(BaseActivity activity, ArrayList<Integer> itemTypes, CycleState reportData) {
        this.activity = activity;
        this.itemTypes = itemTypes;
        this.reportData = reportData;
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return itemTypes.size();
    }

    // Return the view type of the item at position for the purposes of view recycling
    @Override
    public int getItemViewType(int position) {
        return itemTypes.get(position);
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        // Passing the parent with attachToRoot false keeps the card's layout params while leaving
        // it to the RecyclerView to attach the view.
        View v = LayoutInflater.from(activity).inflate(R.layout.npc_base_cardview, parent, false);
        RecyclerView.ViewHolder vh = new ReportViewHolder(v);
        return vh;
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // This is null if the card layout has no view with the parent id; the row is then left
        // untouched.
        LinearLayout view = ((ReportViewHolder)holder).getParentLayout();
        if(view == null){
            return;
        }
        // Recycled holders still hold the previous card's content, so it must be cleared before
        // adding new views.
        view.removeAllViews();
        // Types other than 0 and 1 leave the card empty.
        switch (getItemViewType(position)){
            case 0:
                // A zero timestamp is treated as missing, so the chart appears only when it is not
                // hidden and all three times are set.
                if (!AppSettings.isReportPeriodHidden(activity)
                        && reportData.getStartMillis() != 0
                        && reportData.getEndMillis() != 0
                        && reportData.getLastMillis() != 0) {
                    View periodView = createPeriodView();
                    if (periodView != null) {
                        view.addView(periodView);
                    }
                }
                break;
            case 1:
                View fertileView = createFertileView();
                if (fertileView != null) {
                    view.addView(fertileView);
                }
                break;
        }

    }

    private View createPeriodView() {
        try {
            // Inflated with no parent, so the root's layout params from XML are not applied.
            View innerView = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_period_view, null);


            LinearLayout logPeriodLayout = (LinearLayout) innerView.findViewById(R.id.log_period_view);

            logPeriodLayout.removeAllViews();
            ReportPeriodView view = new ReportPeriodView(activity, reportData.getStartMillis(), reportData.getEndMillis(), reportData.getLastMillis(), reportData.getPeriodLength(), reportData.getMinCycle(), reportData.getMaxCycle());
            logPeriodLayout.addView(view);

            return innerView;
        } catch (Exception e) {
            // Code 1 marks a period card failure; returning null makes the caller skip the card.
            GaTracker.getInstance().logError(this.activity, "ReportFertileAdapter", 1, e, "");
            e.printStackTrace();
        }

        return null;
    }

    private View createFertileView() {
        try {
            View innerView = LayoutInflater.from(activity).inflate(R.layout.npc_report_card_fertile_list, null);


            TextView fertileTitleView = (TextView) innerView.findViewById(R.id.list_title);
            TextView swapBtn = (TextView) innerView.findViewById(R.id.list_icon);
            swapBtn.setTextColor(ThemeColors.getGreenColor(activity));
            LinearLayout fertileListView = (LinearLayout) innerView.findViewById(R.id.log_list);
            LinearLayout moreLayout = (LinearLayout) innerView.findViewById(R.id.btn_layout);
            TextView moreBtn = (TextView) innerView.findViewById(R.id.btn_more);
            moreBtn.setTextColor(ThemeColors.getGreenColor(activity));
            // The more button starts hidden and only appears in history mode once the cycle has
            // started.
            moreLayout.setVisibility(View.GONE);
            moreBtn.setText(activity.getString(R.string.more).toUpperCase());

            // With period tracking off there is no toggle, so the card stays in whatever mode the
            // flag holds.
            if (AppSettings.isPeriodEnabled(activity)) {
                swapBtn.setVisibility(View.VISIBLE);
                swapBtn.setOnClickListener(new FertileToggleListener(this));
            } else {
                swapBtn.setVisibility(View.GONE);
            }

            fertileListView.removeAllViews();
            ArrayList<FertileWindow> fertileArray = new ArrayList<FertileWindow>();
            // The toggle button's label names the mode it switches to, which is the opposite of
            // the title.
            if (reportData.getAutoDetect()) {
                fertileTitleView.setText(activity.getString(R.string.history));
                swapBtn.setText(activity.getString(R.string.prediction));
                fertileArray.addAll(reportData.getPeriods());
                if (reportData.getStarted()){
                    moreLayout.setVisibility(View.VISIBLE);
                    moreBtn.setOnClickListener(new FertileMoreListener(this));
                }
            } else {
                fertileTitleView.setText(activity.getString(R.string.prediction));
                swapBtn.setText(activity.getString(R.string.history));
                fertileArray.addAll(reportData.getPredictions());
            }

            // For each window, the year label shows on the last item and on any item whose next
            // item starts in a different year.
            int year = 0;
            for (int i = 0; i < fertileArray.size(); i++) {
                View view = LayoutInflater.from(activity).inflate(R.layout.npc_fertile_list_item, null);
                TextView fertileStartView = (TextView) view.findViewById(R.id.fertile_start);
                TextView ovulateText = (TextView) view.findViewById(R.id.ovulation_day);
                TextView fertileEndView = (TextView) view.findViewById(R.id.fertile_end);
                TextView yearView = (TextView) view.findViewById(R.id.year);
                FertileWindow window = fertileArray.get(i);
                fertileStartView.setText(DateUtil.formatDate(activity, window.getFertileStart(), activity.locale));
                ovulateText.setText(DateUtil.formatDate(activity, window.getOvulationDay(), activity.locale));
                fertileEndView.setText(DateUtil.formatDate(activity, window.getFertileEnd(), activity.locale));

                // Each item uses a fresh Calendar in the default time zone, so the year is read in
                // local time.
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(window.getFertileStart());
                year = cal.get(Calendar.YEAR);
                yearView.setVisibility(View.GONE);
                // Show the year on the last item and wherever the next item falls in another year
                if (i == fertileArray.size()-1) {
                    // For example, if the starts fall in years Y, Y and Y+1, the first item has no
                    // label, the second shows Y and the third shows Y+1.
                    yearView.setVisibility(View.VISIBLE);
                    yearView.setText(String.valueOf(year));
                } else {
                    cal.setTimeInMillis(((FertileWindow)fertileArray.get(i + 1)).getFertileStart());
                    int nextYear = cal.get(Calendar.YEAR);
                    if (nextYear != year) {
                        yearView.setVisibility(View.VISIBLE);
                        yearView.setText(String.valueOf(year));
                    }

                }
                fertileListView.addView(view);
            }
            return innerView;
        } catch (Exception e) {
            // Code 2 marks a fertile list failure; a null return makes the caller add nothing.
            GaTracker.getInstance().logError(this.activity, "ReportFertileAdapter", 2, e, "");
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Called after FertileMoreListener has already raised the cycle length in the shared report
     * data.
     */
    public interface OnMoreListener {
        void onMore();
    }

    /**
     * Looks up the card's inner parent layout once when the holder is created, so each bind can
     * reuse it.
     */
    public static class ReportViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout parentLayout;

        public ReportViewHolder(View v) {
            super(v);

            parentLayout =(LinearLayout) v.findViewById(R.id.parent);
        }

        public LinearLayout getParentLayout() {
            return parentLayout;
        }

    }

}
