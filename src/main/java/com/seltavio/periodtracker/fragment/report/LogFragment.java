package com.seltavio.periodtracker.fragment.report;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.adapter.ReportPeriodAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.PeriodSummary;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

/**
 * Report page of the period log: the list of stored and predicted periods, the cycle status and
 * the current cycle's status, as the cards of ReportPeriodAdapter. The data loads on a worker
 * thread (LogLoadThread) and is shown when LogHandler gets what 1.
 */
public class LogFragment extends BaseFragment {
	/**
	 * Predicted periods listed after today.
	 */
	private static final int PREDICTED_PERIODS = 6;

	Handler handler = new LogHandler(this);
	RecyclerView listView;
	ReportPeriodAdapter adapter;
	/**
	 * Kept across reloads, so the chosen mode and the rows opened with "more" stay.
	 */
	final PeriodSummary summary = new PeriodSummary();
	// Filled by the load thread, handed to the cards by refreshList.
	private volatile ArrayList<PeriodCompat> logs = new ArrayList<PeriodCompat>();
	private volatile ArrayList<PeriodCompat> predictions = new ArrayList<PeriodCompat>();
	private volatile ArrayList<Integer> cards = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_report_list, null);
		listView = (RecyclerView) rootView.findViewById(R.id.report_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);
		listView.setItemAnimator(null);
		refresh();
		return rootView;
	}

	/**
	 * Reads the log again on a worker thread; nothing happens before the page is attached.
	 */
	public void refresh() {
		if (activity == null) {
			return;
		}
		new LogLoadThread(this).start();
	}

	/**
	 * Brings the cycle status card into view; it marks the given day (today) on the current
	 * cycle. Before the list is shown, or without that card, the list keeps its place.
	 */
	public void selectDay(long day) {
		if (listView == null || adapter == null) {
			return;
		}
		int position = cards.indexOf(3);
		if (position >= 0) {
			listView.scrollToPosition(position);
		}
	}

	/**
	 * The stored periods, newest first.
	 */
	void setLogs(ArrayList<PeriodCompat> list) {
		logs = list == null ? new ArrayList<PeriodCompat>() : new ArrayList<PeriodCompat>(list);
	}

	/**
	 * The periods expected after today, one per coming cycle, while not pregnant.
	 */
	void loadDailyLogs() {
		ArrayList<PeriodCompat> list = new ArrayList<PeriodCompat>();
		if (!AppSettings.isPregnant(activity)) {
			long from = AppSettings.DateUtil.getToday();
			for (int i = 0; i < PREDICTED_PERIODS; i++) {
				PeriodCompat next = AppSettings.DateUtil.getNextPeriod(activity, from);
				if (next == null) {
					break;
				}
				list.add(next);
				from = next.getStartDate();
			}
		}
		predictions = list;
	}

	/**
	 * The cards of the page: the period list and the cycle status always, the status of the
	 * current cycle only with a stored period and outside pregnancy.
	 */
	void loadNotes() {
		ArrayList<Integer> list = new ArrayList<Integer>();
		list.add(0);
		list.add(1);
		if (logs.size() > 0 && !AppSettings.isPregnant(activity)) {
			list.add(3);
		}
		cards = list;
	}

	/**
	 * Shows what the load thread read: the rows go into the summary and the cards are bound
	 * again.
	 */
	void refreshList() {
		if (listView == null) {
			return;
		}
		summary.setPeriods(logs);
		summary.setPredictionItems(predictions);
		adapter = new ReportPeriodAdapter(activity, cards, summary, listView);
		adapter.setDataChangedListener(new LogCallback(this));
		listView.setAdapter(adapter);
	}
}
