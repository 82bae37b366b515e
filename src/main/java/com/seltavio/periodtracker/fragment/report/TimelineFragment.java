/*
 * Fragment showing a paged timeline of notes in a ListView, with loading done on worker threads.
 * onCreateView calls filter with an empty keyword, which runs SearchTimelineRunnable for page 1,
 * and TimelineScrollListener starts LoadMoreTimelineRunnable for later pages. Both deliver their
 * lists to handler as messages. The package-private fields page, adapter, activity and handler are
 * how those helper classes reach the fragment.
 */
package com.seltavio.periodtracker.fragment.report;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.adapter.TimeLineAdapter;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.view.ColorMapLoader;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class TimelineFragment extends Fragment {
	BaseActivity activity;
	private View rootView;
	ListView listView;
	ArrayList<NoteCompat> notes;
	TimeLineAdapter adapter;
	/**
	 * Last loaded page; SearchTimelineRunnable sets it to 1 and LoadMoreTimelineRunnable
	 * increments it, both from worker threads.
	 */
	int page = 1;
	LinkedHashMap<Integer, HashMap<String, Integer>> cycleStats,
			moodStats;
	private final String tag = "report 时间轴页";
	private final int defaultMode = 1;
	private final int altMode = 2;
	Handler handler;

	public TimelineFragment() {
		// Created in the constructor so it already exists when a runnable started by filter
		// posts to it.
		handler = new TimelineHandler(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (BaseActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		rootView = LayoutInflater.from(activity).inflate(
				R.layout.npc_fragment_timeline, null);
		// initListView and initAdapter come first so listView and adapter are set before the
		// search thread can post a result to handler.
		initListView();
		initAdapter();
		filter("");
		setListeners();
		return rootView;
	}

	private void initListView() {
		listView = (ListView) rootView.findViewById(R.id.timeline_list);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new TimelineItemClickListener(this));
		listView.setOnScrollListener(new TimelineScrollListener(this));
	}

	private void initAdapter() {
		notes = new ArrayList<NoteCompat>();
		// The cycle and mood maps are loaded once here and passed to the adapter together with the
		// activity's locale.
		cycleStats = new ColorMapLoader(activity).getColorMap();
		moodStats = new SymptomCatalog(activity).getSymptomMap();
		adapter = new TimeLineAdapter(activity, notes, "", cycleStats, moodStats, activity.locale);
	}

	public void filter(String keyWord) {
		// Every call starts a separate thread; overlapping calls run at the same time and each
		// resets page to 1.
		new Thread(new SearchTimelineRunnable(this, keyWord)).start();
	}

}
