/*
 * Fragment listing symptom statistics from 29 days before today up to today in a vertical
 * RecyclerView, with an optional ad row. onCreateView first takes an ad from the shared AdCache
 * when adMode is 0, 1 or 3, ads are not purchased and ads are enabled. It then builds the rows and
 * the ReportSympAdapter from the stats and that ad. onDestroy hands the ad back to AdCache.
 */
package com.seltavio.periodtracker.fragment.report;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.adapter.ReportSympAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.model_compat.CachedAd;
import com.seltavio.periodtracker.util.AdUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class SympFragment extends BaseFragment {
	private BaseActivity activity;
	private View rootView;
	private RecyclerView symptomList;
	public final String tag = "report 症状页";
	public ReportSympAdapter adapter;


	/**
	 * Ad taken in onCreateView, or null when none applies; it is both the ad given to the adapter
	 * and the test for inserting the type 1 row.
	 */
	private CachedAd periodCompat;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (BaseActivity) getActivity();
		rootView = LayoutInflater.from(activity).inflate(R.layout.npc_fragment_symp, null);
		initRecyclerView();
		if(adMode== 1|| adMode==0||adMode==3){
			if (!AdUtils.isAdsPurchased(activity) && AppSettings.isAdEnabled(activity)) {
				periodCompat = AdCache.getInstance().takeAd(activity);
			}
		}
		// loadSymptoms runs after the ad is taken above, so the adapter receives it.
		loadSymptoms();
		return rootView;
	}


	private void initRecyclerView() {
		symptomList = (RecyclerView)rootView.findViewById(R.id.symp_list);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		symptomList.setLayoutManager(linearLayoutManager);
		// With no item animator, changes to the list appear without animation.
		symptomList.setItemAnimator(null);
	}

	private void loadSymptoms(){
		try {
			Calendar current = Calendar.getInstance();
			long end = AppSettings.dateFormatter.getToday();
			current.setTimeInMillis(end);
			// Example: if today is the 30th, start is the 1st of that month, 29 days back; end
			// stays at the value from getToday.
			current.add(Calendar.DATE, -29);
			long start = current.getTimeInMillis();
			ArrayList<?> list = AppSettings.database.getSymptomStats(activity, start, end);
			// Rows are maps keyed by type: type 0 rows carry a symptom under symp, and the type 1
			// row carries nothing else.
			ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();

			int sympSize = list.size();
			// Together with the next loop, this copies every symptom in its original order, each
			// tagged type 0. A taken ad follows the first four as a row of type 1.
			for (int i = 0; i < (sympSize < 4 ? sympSize : 4); i++) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", 0);
				map.put("symp", list.get(i));
				data.add(map);
			}
			if (periodCompat != null) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", 1);
				data.add(map);
			}

			// Starting at 4 skips the symptoms already copied; with four or fewer symptoms this
			// loop does nothing, so two symptoms and an ad give symptom, symptom, ad.
			for (int i = 4; i < list.size(); i++) {
				HashMap<String, Object> map = new HashMap<>();
				map.put("type", 0);
				map.put("symp", list.get(i));
				data.add(map);
			}


			adapter = new ReportSympAdapter(activity, data,
					periodCompat);
			symptomList.setAdapter(adapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onDestroy() {
		// The ad is returned to AdCache whether or not it was shown.
		if(periodCompat !=null){
			AdCache.getInstance().addCachedAd(periodCompat);
		}
		super.onDestroy();
	}
}
