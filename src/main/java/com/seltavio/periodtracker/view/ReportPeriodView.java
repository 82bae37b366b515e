/*
 * Draws a one-cycle timeline bar for a report. It has a gray track from day 1 to the last day, a
 * red segment from day 1 to the period-end day, an optional orange fertile band with an ovulation
 * icon and its date range above it, and a today marker with a label below. The constructor turns
 * the timestamps into day indices relative to startTime and loads the colors and icons. onMeasure
 * needs todayIcon already loaded to compute its height. onDraw maps each day index to an x
 * position across the measured width.
 */
package com.seltavio.periodtracker.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.dralavia.periodcalendar.data.BitmapLoader;
import com.tiexin.smallyl.R;

public class ReportPeriodView extends View {

	private float viewWidth;
	private Paint paint = new Paint();
	/**
	 * Start of day 1; the fertile date range is formatted by adding day offsets to it.
	 */
	private long startTime;
	private BaseActivity activity;
	private int periodColor, trackColor, textColor, fertileColor;
	// 经期结束日和周期天数
	private int startDay = 4, endDay = 28;
	// 排卵日
	private int ovulationDay = 14;
	// 排卵日范围
	private int fertileStartDay = 12, fertileEndDay = 18;
	// 今天
	private int todayIndex = 1;

	// 圆点半径
	private float dotRadius;
	// 每天的宽度
	private float dayWidth;
	// 屏幕密度
	private float density;
	private Bitmap todayIcon, ovulationIcon;
	private float chartTop;
	// Textview 与 position的间隙
	private float labelGap;
	/**
	 * Half the text line height plus labelGap; the measured height reserves 1.4 times this for the
	 * today label.
	 */
	private float labelHeight;
	public ReportPeriodView(BaseActivity activity, long startTime, long s, long e, int fertileStartDay, int ovulationDay, int fertileEndDay) {
		super(activity);
		this.activity = activity;
		this.startTime = startTime;
		// startDay and todayIndex add 1 to the day difference to become 1-based positions; endDay
		// does not, so it is the raw difference to e.
		startDay = DateUtil.daysBetween(startTime, s) + 1;
		endDay = DateUtil.daysBetween(startTime, e);
		todayIndex = DateUtil.daysBetween(startTime, System.currentTimeMillis()) + 1;
		this.fertileStartDay = fertileStartDay;
		this.ovulationDay = ovulationDay;
		this.fertileEndDay = fertileEndDay;

		density = activity.getResources().getDisplayMetrics().density;
		dotRadius = density * 7.5f;
		chartTop = density * 26f;
		labelGap = 6 * density;

		periodColor = Color.parseColor("#E76972");
		trackColor = Color.parseColor("#EDEDED");
		textColor = this.activity.getResources().getColor(R.color.md_text_gray);
		fertileColor = Color.parseColor("#FFC191");

		todayIcon = BitmapLoader.load(activity, R.drawable.npc_icon_report_today);
		ovulationIcon = BitmapLoader.load(activity, R.drawable.npc_icon_period_status_ovulation);

		paint.setAntiAlias(true);
		try {
			Typeface typeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
			paint.setTypeface(typeface);
		} catch (Exception e1) {
			paint.setTypeface(Typeface.DEFAULT);
			e1.printStackTrace();
		}
		paint.setTextSize(16 * density);

		Paint.FontMetrics fm = paint.getFontMetrics();
		labelHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 2) + labelGap;
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		viewWidth = width;
		// Height stacks the bar's top offset, the bar (two radii), the gap, the today icon and 1.4
		// label heights; the width comes only from the parent's spec.
		setMeasuredDimension((int)(viewWidth), (int)(chartTop + 2 * dotRadius + labelGap + todayIcon.getHeight() + labelHeight * 1.4f));
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Spreads day 1 to endDay so day 1's dot is centered at dotRadius and the last dot ends at
		// viewWidth; e.g. width 1000, dotRadius 15 and endDay 28 give 970 / 27 ≈ 35.9, so day 5
		// sits at 15 + 4 × 35.9 ≈ 158.7.
		dayWidth = (viewWidth - 2 * dotRadius) / (endDay - 1);
		// 点
		float x1 = dotRadius;
		float x2 = dotRadius + (startDay - 1) * dayWidth;
		float x3 = dotRadius + (endDay - 1) * dayWidth;
		float x4 = dotRadius + (fertileStartDay - 1) * dayWidth;
		float x5 = dotRadius + (fertileEndDay - 1) * dayWidth;
		float x6 = dotRadius + (todayIndex - 1) * dayWidth;
		float x7 = dotRadius + (ovulationDay - 1) * dayWidth;

		// 进度条的上下边界
		float top = chartTop;
		float bottom = chartTop + 2 * dotRadius;


		float rightPointOffset = dotRadius;

		//排卵期时间
		String ovulationDate = DateUtil.formatDate(activity, DateUtil.addDays(startTime, fertileStartDay - 1), activity.locale)
				+ " — " + DateUtil.formatDate(activity, DateUtil.addDays(startTime, fertileEndDay - 1), activity.locale);
		String today = activity.getString(R.string.today);

		// 绘制经期圆点和阴影
		paint.setColor(trackColor);
		// The gray track is painted first so the red segment drawn next covers its left part; the
		// track's rounded left end comes from the red dot at x1.
		canvas.drawCircle(x3, chartTop + dotRadius, dotRadius, paint);
		canvas.drawRect(x1, top, x3, bottom, paint);
		paint.setColor(periodColor);
		canvas.drawCircle(x1, chartTop + dotRadius, dotRadius, paint);
		canvas.drawCircle(x2, chartTop + dotRadius, dotRadius, paint);
		canvas.drawRect(x1, top, x2, bottom, paint);


		// Fertile indices of 0 or less skip the band, the ovulation icon and the date range text.
		if (AppSettings.isFertileWindowShown(activity) && fertileStartDay > 0 && fertileEndDay > 0) {
			// 绘制排卵期圆点和阴影
			paint.setColor(fertileColor);
			canvas.drawCircle(x4, chartTop + dotRadius, dotRadius, paint);
			canvas.drawCircle(x5, chartTop + dotRadius, dotRadius, paint);
			canvas.drawRect(x4, top, x5, bottom, paint);

			if (ovulationDay > 0) {
				// 绘制排卵日标识
				canvas.drawBitmap(ovulationIcon, x7 - ovulationIcon.getWidth() / 2, chartTop + dotRadius - ovulationIcon.getHeight() / 2,
						paint);
			}

			// 绘制排卵期时间
			paint.setTextSize(14 * density);
			// The date range is measured at 14dp and is drawn in fertileColor, which the paint
			// still holds from the band.
			float textWidth = paint.measureText(ovulationDate);
			try {
				Typeface typeface = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
				paint.setTypeface(typeface);
			} catch (Exception e1) {
				paint.setTypeface(Typeface.DEFAULT);
				e1.printStackTrace();
			}
			// The text normally starts at the left edge of the fertile start dot; if it would run
			// past the right side, it is right-aligned to viewWidth instead. Its 18dp baseline
			// stays above the bar's top at 26dp.
			if (x4 - rightPointOffset + textWidth > viewWidth) {
				canvas.drawText(ovulationDate, viewWidth - textWidth, 18 * density, paint);
			} else {
				canvas.drawText(ovulationDate, x4 - rightPointOffset, 18 * density, paint);
			}

		}


		// The icon is drawn only for a positive index; an index at or past endDay pins it to the
		// end dot at x3.
		if (todayIndex > 0) {
			if (todayIndex < endDay) {
				// 绘制今天标识
				paint.setColor(periodColor);
				canvas.drawBitmap(todayIcon, x6 - todayIcon.getWidth() / 2, chartTop + 2 * dotRadius + labelGap, paint);

			} else {
				paint.setColor(periodColor);
				canvas.drawBitmap(todayIcon, x3 - todayIcon.getWidth() / 2, chartTop + 2 * dotRadius + labelGap, paint);
			}
		}

		// 显示今天标识文字
		paint.setColor(textColor);
		// The paint keeps its state between draws, so this resets the Medium font and 14dp size
		// left by the date text, which would otherwise apply to this label and to later draws.
		try {
			Typeface typeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
			paint.setTypeface(typeface);
		} catch (Exception e1) {
			paint.setTypeface(Typeface.DEFAULT);
			e1.printStackTrace();
		}
		paint.setTextSize(16 * density);
		float textWidth = paint.measureText(today);
		float xText = x6 - textWidth / 2;
		// The label is centered under today but clamped to the bar's outer edges, x1 - dotRadius
		// (0) and x3 + dotRadius (viewWidth); a today near the end gets a right-aligned label.
		if (x6 + textWidth / 2 > x3 + dotRadius) {
			xText = x3 + dotRadius - textWidth;
		} else if (x6 - textWidth / 2 < x1 - dotRadius) {
			xText = x1 - dotRadius;
		}
		canvas.drawText(today, xText, chartTop + 2 * dotRadius + labelGap + todayIcon.getHeight() + labelHeight, paint);
	}
}
