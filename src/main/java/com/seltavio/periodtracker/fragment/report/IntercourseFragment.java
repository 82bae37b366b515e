package com.seltavio.periodtracker.fragment.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seltavio.periodtracker.adapter.IntercourseAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.fragment.BaseFragment;
import com.seltavio.periodtracker.model_compat.AdCache;
import com.seltavio.periodtracker.model_compat.IntercourseData;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.util.AdUtils;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model_compat.BBSItem;
import com.dralavia.periodcalendar.model_compat.ChartEntry;
import com.tiexin.smallyl.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Report page of the intercourse statistics: orgasm share, frequencies, the chart of recent
 * intercourses and a forum post, as the cards of IntercourseAdapter in report mode (0). The
 * counts load on a worker thread and come back through IntercourseHandler.
 */
public class IntercourseFragment extends BaseFragment {
	Context context;
	/**
	 * Forum address for the app's language; the request path is appended to it.
	 */
	String urlPrefix = "";
	Handler handler = new IntercourseHandler(this);
	/**
	 * Set once the view is destroyed, so late messages no longer touch the adapter.
	 */
	boolean finished = false;
	public IntercourseAdapter adapter;
	IntercourseData summary;
	private RecyclerView listView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		finished = false;
		View rootView = LayoutInflater.from(context).inflate(R.layout.npc_fragment_report_list, null);
		listView = (RecyclerView) rootView.findViewById(R.id.report_list);
		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		listView.setLayoutManager(layoutManager);
		listView.setItemAnimator(null);
		initUrlPrefix();

		summary = new IntercourseData();
		// The last forum answer is kept; without one the refresh asks the forum again.
		summary.bbsItem = parseBbsItem(AppSettings.getBbsCache(context));
		if (adMode == 1 || adMode == 0 || adMode == 3) {
			if (!AdUtils.hasFanAdError(context) && AdUtils.isFacebookInstalled(context)) {
				summary.firstAd = AdCache.getInstance().takeAd(context);
				summary.secondAd = AdCache.getInstance().takeAd(context);
			}
		}
		// One card per type, in type order, so the handler's positions 3, 6, 7 and 8 are the
		// orgasm, chart, forum and frequency cards.
		ArrayList<Integer> itemTypes = new ArrayList<Integer>();
		for (int i = 0; i <= 9; i++) {
			itemTypes.add(i);
		}
		adapter = new IntercourseAdapter(context, itemTypes, summary, 0);
		listView.setAdapter(adapter);
		new Thread(new IntercourseRefreshRunnable(this)).start();
		return rootView;
	}

	private void initUrlPrefix() {
		Locale l = activity.locale;
		if (l.getLanguage().toLowerCase().equals("ja")) {
			urlPrefix = "http://site.example/jp";
		} else if (l.getLanguage().toLowerCase().equals("ru")) {
			urlPrefix = "http://ru.site.example";
		} else if (l.getLanguage().toLowerCase().equals("de")) {
			urlPrefix = "http://de.site.example";
		} else if (l.getLanguage().toLowerCase().equals("fr")) {
			urlPrefix = "http://fr.site.example";
		} else if (l.getLanguage().toLowerCase().equals("it")) {
			urlPrefix = "http://it.site.example";
		} else if (l.getCountry().toLowerCase().equals("cn")) {
			urlPrefix = "http://site.example/zh-CN";
		} else if (l.getCountry().toLowerCase().equals("tw")) {
			urlPrefix = "http://site.example/zh-TW";
		} else if (l.getLanguage().toLowerCase().equals("es")) {
			urlPrefix = "http://site.example/es";
		} else if (l.getLanguage().toLowerCase().equals("ko")) {
			urlPrefix = "http://site.example/kr";
		} else if (l.getLanguage().toLowerCase().equals("pt")) {
			urlPrefix = "http://site.example/pt";
		} else {
			urlPrefix = "http://site.example/en";
		}
		urlPrefix = AppSettings.getSiteUrl(context, urlPrefix);
	}

	/**
	 * Posts what 3 with the orgasm count in arg1 and the intercourse count in arg2 (0 and 0 when
	 * the query does not give both).
	 */
	void loadCounts() {
		try {
			ArrayList<Integer> counts = AppSettings.database.getOvulationCounts(context);
			Message msg = Message.obtain();
			msg.what = 3;
			if (counts.size() == 2) {
				msg.arg1 = counts.get(0);
				msg.arg2 = counts.get(1);
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "IntercourseFragment", 0, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Posts what 4 with the days between intercourses in arg1 and between orgasms in arg2, -1
	 * each when unknown.
	 */
	void loadRanges() {
		try {
			ArrayList<Integer> ranges = AppSettings.database.getCycleStats(context);
			Message msg = Message.obtain();
			msg.what = 4;
			if (ranges.size() == 2) {
				msg.arg1 = ranges.get(0);
				msg.arg2 = ranges.get(1);
			} else {
				msg.arg1 = -1;
				msg.arg2 = -1;
			}
			handler.sendMessage(msg);
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "IntercourseFragment", 1, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Builds the chart from the six latest intercourse notes up to now, oldest first, each marked
	 * with its orgasm level, then posts what 1.
	 */
	void loadSummary() {
		try {
			ArrayList<NoteCompat> recent = AppSettings.DateUtil.getRecentNotes(context, System.currentTimeMillis(), 6);
			ArrayList<ChartEntry> chart = new ArrayList<ChartEntry>();
			for (int i = recent.size() - 1; i >= 0; i--) {
				NoteCompat note = recent.get(i);
				chart.add(new ChartEntry(note.getDate(), note.getOrgasmCount(), true));
			}
			summary.chartData = chart;
			handler.sendEmptyMessage(1);
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "IntercourseFragment", 2, e, "");
			e.printStackTrace();
		}
	}

	/**
	 * Without a forum post, asks the forum for one (what 5 brings it back and calls this again);
	 * with one, loads its two avatar images (what 6).
	 */
	void refreshBbs() {
		if (summary.bbsItem == null) {
			new Thread(new IntercourseBbsLoadRunnable(this, "/api.php?m=ap")).start();
		} else {
			new Thread(new IntercourseBbsImageRunnable(this)).start();
		}
	}

	/**
	 * Returns null for null or empty input and for any parse failure, including a missing "hot" or
	 * "news" object. Absent counts default to "0", and absent text defaults to "".
	 */
	BBSItem parseBbsItem(String json) {
		BBSItem item = null;
		if (json != null && !json.equals("")) {
			try {
				item = new BBSItem();
				JSONObject jo = new JSONObject(json);
				JSONObject hot = (JSONObject) jo.opt("hot");
				JSONObject news = (JSONObject) jo.opt("news");
				item.setForumName(jo.optString("forum_name", ""));
				item.setForumUrl(jo.optString("forum_url", ""));
				item.setHotUserAvatar(hot.optString("user_avatar", ""));
				item.setHotUsername(hot.optString("username", ""));
				item.setHotTopicTitle(hot.optString("topic_title", ""));
				item.setHotPostText(hot.optString("post_text", ""));
				item.setHotTopicViews(hot.optString("topic_views", "0"));
				item.setHotTopicReplies(hot.optString("topic_replies", "0"));
				item.setHotUrl(hot.optString("url", ""));
				item.setNewsUserAvatar(news.optString("user_avatar", ""));
				item.setNewsUsername(news.optString("username", ""));
				item.setNewsTopicTitle(news.optString("topic_title", ""));
				item.setNewsPostText(news.optString("post_text", ""));
				item.setNewsTopicViews(news.optString("topic_views", "0"));
				item.setNewsTopicReplies(news.optString("topic_replies", "0"));
				item.setNewsUrl(news.optString("url", ""));
			} catch (Exception e) {
				GaTracker.getInstance().logError(context, "IntercourseFragment", 3, e, "");
				e.printStackTrace();
				item = null;
			}
		}
		return item;
	}

	@Override
	public void onDestroyView() {
		finished = true;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The ads go back to the cache for another page.
		if (summary != null) {
			if (summary.firstAd != null) {
				AdCache.getInstance().addCachedAd(summary.firstAd);
			}
			if (summary.secondAd != null) {
				AdCache.getInstance().addCachedAd(summary.secondAd);
			}
		}
		super.onDestroy();
	}
}
