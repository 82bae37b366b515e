package com.seltavio.periodtracker.fragment.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.adapter.ReportFertileAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.CycleState;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.model_compat.FertileWindow;
import com.tiexin.smallyl.R;

import java.util.ArrayList;

/**
 * Report page of the fertile windows: the current cycle drawn as a bar, then the fertile windows
 * of past cycles (history, a page more per "more" click) or of the coming ones (prediction). The
 * current cycle loads on a worker thread (FertileDataLoadThread), which posts what 0 when done.
 */
public class FertileFragment extends BaseFragment {
	/**
	 * History windows per page, and predicted windows listed.
	 */
	private static final int WINDOWS_PER_PAGE = 6;
	private static final int PREDICTED_WINDOWS = 6;

	volatile boolean loading = false;
	Context context;
	Handler handler = new FertileFragmentHandler(this);
	/**
	 * The card data; its cycleLength counts the history pages shown.
	 */
	final CycleState fertileData = new CycleState();
	ReportFertileAdapter adapter;
	private RecyclerView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View rootView = LayoutInflater.from(context).inflate(R.layout.npc_fragment_report_list, null);
		listView = (RecyclerView) rootView.findViewById(R.id.report_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);
		listView.setItemAnimator(null);
		ArrayList<Integer> itemTypes = new ArrayList<Integer>();
		itemTypes.add(0);
		itemTypes.add(1);
		adapter = new ReportFertileAdapter(activity, itemTypes, fertileData);
		adapter.setCallback(new FertileFragmentCallback(this));
		listView.setAdapter(adapter);
		new FertileDataLoadThread(this).start();
		return rootView;
	}

	/**
	 * Lists the windows again from the stored periods and redraws the cards. Does nothing before
	 * the page is shown.
	 */
	public void refresh() {
		if (adapter == null || context == null) {
			return;
		}
		refreshViews();
		adapter.notifyDataSetChanged();
	}

	/**
	 * Works out the fertile windows of the cards: windows that have begun by today go to history
	 * (newest first, cycleLength pages of them), later ones and those of the predicted periods
	 * to prediction. started tells the card that more history is left.
	 */
	void refreshViews() {
		ArrayList<FertileWindow> history = new ArrayList<FertileWindow>();
		ArrayList<FertileWindow> prediction = new ArrayList<FertileWindow>();
		ArrayList<PeriodCompat> periods = new ArrayList<PeriodCompat>(AppSettings.periods);
		long today = AppSettings.DateUtil.getToday();
		int wanted = fertileData.getCycleLength() * WINDOWS_PER_PAGE;
		boolean more = false;
		for (PeriodCompat p : periods) {
			FertileWindow window = getWindow(p);
			if (window == null) {
				continue;
			}
			if (window.getFertileStart() > today) {
				prediction.add(0, window);
			} else if (history.size() < wanted) {
				history.add(window);
			} else {
				more = true;
				break;
			}
		}
		if (!AppSettings.isPregnant(context) && periods.size() > 0) {
			long from = periods.get(0).getStartDate();
			for (int i = 0; i < PREDICTED_WINDOWS; i++) {
				PeriodCompat next = AppSettings.DateUtil.getNextPeriod(context, from);
				if (next == null) {
					break;
				}
				FertileWindow window = getWindow(next);
				if (window != null && window.getFertileStart() > today) {
					prediction.add(window);
				}
				from = next.getStartDate();
			}
		}
		fertileData.setPeriods(history);
		fertileData.setPredictions(prediction);
		fertileData.setStarted(more);
	}

	/**
	 * The fertile window of p's cycle; null for a pregnancy and for cycles without one.
	 */
	private FertileWindow getWindow(PeriodCompat p) {
		if (p.isPregnancy()) {
			return null;
		}
		ArrayList<Integer> days = AppSettings.DateUtil.getFertileIndices(context, p);
		if (days == null || days.size() != 3) {
			return null;
		}
		// day 1 is the start day
		long start = AppSettings.DateUtil.addDays(p.getStartDate(), -1);
		return new FertileWindow(AppSettings.DateUtil.addDays(start, days.get(0)),
				AppSettings.DateUtil.addDays(start, days.get(2)),
				AppSettings.DateUtil.addDays(start, days.get(1)));
	}
}
