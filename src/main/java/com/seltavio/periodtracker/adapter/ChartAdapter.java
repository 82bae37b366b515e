/*
 * Binds a list of ChartEntry objects to RecyclerView rows, each showing at most one of three level
 * images and a day label. onCreateViewHolder inflates the row layout, and ChartHolder caches its
 * four views. onBindViewHolder then picks which level image is visible and formats the entry's
 * time using the locale of the hosting BaseActivity. The context passed in must therefore be a
 * BaseActivity, or binding fails with a ClassCastException.
 */
package com.seltavio.periodtracker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.dralavia.periodcalendar.model_compat.ChartEntry;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ChartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	private ArrayList<ChartEntry> items;
	private Context context;

	public ChartAdapter(Context context, ArrayList<ChartEntry> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
		return items != null ? items.size() : 0;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ChartHolder chartHolder = (ChartHolder) holder;
		ImageView highLevel = chartHolder.getHighLevel();
		ImageView mediumLevel = chartHolder.getMediumLevel();
		ImageView lowLevel = chartHolder.getLowLevel();
		TextView date = chartHolder.getDate();

		ChartEntry item = items.get(position);
		// Every branch sets all three images, because a recycled holder keeps the visibility left
		// by its previous entry.
		if (item.isShowLevel()) {
			int level = item.getLevel();
			switch (level) {
				case 1:
					highLevel.setVisibility(View.GONE);
					mediumLevel.setVisibility(View.VISIBLE);
					lowLevel.setVisibility(View.GONE);
					break;
				case 2:
					highLevel.setVisibility(View.VISIBLE);
					mediumLevel.setVisibility(View.GONE);
					lowLevel.setVisibility(View.GONE);
					break;
				// Any level other than 1 or 2, including 0 or a negative value, falls back to the
				// low image.
				default:
					highLevel.setVisibility(View.GONE);
					mediumLevel.setVisibility(View.GONE);
					lowLevel.setVisibility(View.VISIBLE);
					break;
			}

		} else {
			highLevel.setVisibility(View.GONE);
			mediumLevel.setVisibility(View.GONE);
			lowLevel.setVisibility(View.GONE);
		}

		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(item.getTime());
		String mask;
		// show the month on the first day of each month
		if (calendar.get(Calendar.DATE) == 1) {
			// For example, in an English locale a time on March 1 prints as "Mar 01", while March
			// 2 prints as just "02".
			mask = "MMM dd";
		} else {
			mask = "dd";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(mask,
				((BaseActivity)context).locale);
			Date d = new Date();
			d.setTime(item.getTime());
			date.setText(sdf.format(d));

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
		// Every view type gets the same row layout, and arg1 is not consulted.
		View convertView = (View) LayoutInflater.from(context).inflate(
				R.layout.npc_sex_chart_item, null);
		ChartHolder holder = new ChartHolder(convertView);
		return holder;
	}

	public static class ChartHolder extends RecyclerView.ViewHolder {
		private ImageView highLevel;
		private ImageView mediumLevel;
		private ImageView lowLevel;
		private TextView date;

		public ChartHolder(View convertView) {
			super(convertView);
			highLevel = (ImageView)convertView.findViewById(R.id.high_level);
			mediumLevel = (ImageView)convertView.findViewById(R.id.medium_level);
			lowLevel = (ImageView)convertView.findViewById(R.id.low_level);
			date = (TextView)convertView.findViewById(R.id.date);
		}

		public ImageView getHighLevel() {
			return highLevel;
		}

		public ImageView getMediumLevel() {
			return mediumLevel;
		}

		public ImageView getLowLevel() {
			return lowLevel;
		}

		public TextView getDate() {
			return date;
		}
	}

}
