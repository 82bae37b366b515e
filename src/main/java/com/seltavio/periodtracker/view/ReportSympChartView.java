/*
 * Draws a symptom chart for one cycle. It has four grid lines for levels 4 down to 1, and blue
 * points for each day in levelMap joined by a dashed path and solid segments. Below them are an x
 * axis labelled with dates or cycle day numbers, and a track with red or orange dots from flagMap.
 * The constructor only stores the data and sets up the paint and colors. onMeasure fixes the
 * height at 45% of the width, and onDraw recomputes its coordinates from that width and density.
 * Whether flagMap has entries decides both the axis unit text and the label style.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.View;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.dralavia.periodcalendar.data.BitmapLoader;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ReportSympChartView extends View {

	private Context context;
	private int viewWidth;
	private Paint paint = new Paint();
	private float density;
	private float dotRadius;
	private int lightGrayColor, blueColor, redColor, trackColor, orangeColor;
	private int cycleLength;
	private long startTime;
	/**
	 * Day number (1-based) to symptom level; levels 1 to 4 land on the grid lines.
	 */
	private HashMap<Integer, Integer> levelMap;
	/**
	 * Key to flag: 1 draws red, 2 draws orange, and any other value draws nothing.
	 */
	private HashMap<Integer, Integer> flagMap;
	public ReportSympChartView(Context context, HashMap<Integer, Integer> levelMap, HashMap<Integer, Integer> flagMap, int cycleLength, long startTime) {
		super(context);
		this.startTime = startTime;
		this.cycleLength = cycleLength;
		this.context = context;
		this.levelMap = levelMap;
		this.flagMap = flagMap;
		density = context.getResources().getDisplayMetrics().density;
		dotRadius = density * 3;
		paint.setTextSize(9.f * density);
		try {
			Typeface typeface = Typeface.createFromFile("/system/fonts/Roboto-Regular.ttf");
			paint.setTypeface(typeface);
		} catch (Exception e1) {
			paint.setTypeface(Typeface.DEFAULT);
			e1.printStackTrace();
		}

		lightGrayColor = this.context.getResources().getColor(R.color.md_text_light_gray);
		blueColor = Color.parseColor("#4a90e2");
		redColor = Color.parseColor("#E76972");
		trackColor = Color.parseColor("#EDEDED");
		orangeColor = Color.parseColor("#F5A623");

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		viewWidth = width;
		int height = (int) (viewWidth * 0.45f);
		setMeasuredDimension(viewWidth, height);
	}

	@Override
	public void onDraw(Canvas canvas) {
		paint.setAntiAlias(true);

		// 计算每个线条的高度和间隔
		Paint.FontMetrics fm = paint.getFontMetrics();
		// Three quarters of the text line height; half of it offsets each grid line so it lines up
		// with its digit label.
		float textHeight = (float) (Math.ceil(fm.descent - fm.ascent) / 4 * 3);

		String digit = "8";

		// The width of one digit reserves room left of xStart for the single-digit level labels.
		float length = paint.measureText(digit);
		String dayUnit;
		if (flagMap == null || flagMap.size() == 0) {
			dayUnit = context.getString(R.string.day);
		} else {
			dayUnit = context.getString(R.string.widget_cycle_day);
		}
		float unitLength = paint.measureText(dayUnit);

		float spaceHeight = 26.3f * density;

		Bitmap bitmap = BitmapLoader.load(context, R.drawable.npc_icon_symp_chart_point);

		// Half the point bitmap's height is kept as a top margin so a level-4 point is not
		// clipped; xEnd likewise leaves half the bitmap's width free on the right.
		int xOffset = bitmap.getHeight() / 2;

		float xStart = length + 6 * density;
		float xEnd = viewWidth - bitmap.getWidth() / 2;
		float xYStart = xOffset;

		// Level k sits at xOffset + textHeight / 2 + (4 - k) × spaceHeight, the same formula the
		// data points use below.
		float y4 = xOffset + textHeight / 2;
		float y3 = xOffset + textHeight / 2 + 1 * spaceHeight;
		float y2 = xOffset + textHeight / 2 + 2 * spaceHeight;
		float y1 = xOffset + textHeight / 2 + 3 * spaceHeight;

		paint.setColor(lightGrayColor);
		paint.setStrokeWidth(0.3f * density);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		// 左侧坐标值和横线
		canvas.drawText(String.valueOf(4), 0, xYStart + textHeight, paint);
		canvas.drawLine(xStart, y4, xEnd, y4, paint);
		canvas.drawText(String.valueOf(3), 0, xYStart + textHeight + 1 * spaceHeight, paint);
		canvas.drawLine(xStart, y3, xEnd, y3, paint);
		canvas.drawText(String.valueOf(2), 0, xYStart + textHeight + 2 * spaceHeight, paint);
		canvas.drawLine(xStart, y2, xEnd, y2, paint);
		canvas.drawText(String.valueOf(1), 0, xYStart + textHeight + 3 * spaceHeight, paint);
		canvas.drawLine(xStart, y1, xEnd, y1, paint);

		// 横向坐标轴
		canvas.drawText(dayUnit, xEnd - unitLength, y1 + textHeight / 2 + 11 * density, paint);
		// Gap between consecutive days; e.g. a plot width xEnd - xStart of 810 and cycleLength 28
		// give 30, so day 5 sits 120 right of xStart.
		float spaceWidth = (xEnd - xStart) / (cycleLength - 1);
		// Without flags, the axis shows the day of the month for offsets 0, 4, 9, 14, 19, 24 and
		// the last day; the first and last labels are right-aligned to their positions and the
		// rest are centered.
		if (flagMap == null || flagMap.size() == 0) {
			// 按日期显示
			SimpleDateFormat sdf = new SimpleDateFormat("d", ((BaseActivity)context).locale);
			Date date = new Date();
			date.setTime(DateUtil.addDays(startTime, 0));
			String start = sdf.format(date);
			canvas.drawText(start, 0 * spaceWidth + xStart - paint.measureText(start), y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, 4));
			String four = sdf.format(date);
			canvas.drawText(four, 4 * spaceWidth + xStart - paint.measureText(four) / 2, y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, 9));
			String eleven = sdf.format(date);
			canvas.drawText(eleven, 9 * spaceWidth + xStart - paint.measureText(eleven) / 2, y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, 14));
			String sixteen = sdf.format(date);
			canvas.drawText(sixteen, 14 * spaceWidth + xStart - paint.measureText(sixteen) / 2, y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, 19));
			String twenty1 = sdf.format(date);
			canvas.drawText(twenty1, 19 * spaceWidth + xStart - paint.measureText(twenty1) / 2, y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, 24));
			String twenty6 = sdf.format(date);
			canvas.drawText(twenty6, 24 * spaceWidth + xStart - paint.measureText(twenty6) / 2, y1 + textHeight + 35 * density, paint);

			date.setTime(DateUtil.addDays(startTime, cycleLength - 1));
			String lastDay = sdf.format(date);
			canvas.drawText(lastDay, (cycleLength - 1) * spaceWidth + xStart - paint.measureText(lastDay), y1 + textHeight + 35 * density, paint);

		} else {
			// With flags, the axis shows cycle day numbers every cycleLength / 6 days: for 28 the
			// step is 4, giving 1, 5, 9, 13, 17, 21 and 28, since the label at index k × space is
			// k × space + 1.
			int space = cycleLength / 6;

			canvas.drawText(String.valueOf(1), 0 * spaceWidth + xStart - paint.measureText(String.valueOf(1)), y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(space * 1 + 1), space * 1 * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength / 6)) / 2,
					y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(space * 2 + 1), space * 2 * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength * 2 / 6)) / 2,
					y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(space * 3 + 1), space * 3 * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength * 3 / 6)) / 2,
					y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(space * 4 + 1), space * 4 * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength * 4 / 6)) / 2,
					y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(space * 5 + 1), space * 5 * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength * 5 / 6)) / 2,
					y1 + textHeight + 35 * density, paint);
			canvas.drawText(String.valueOf(cycleLength), (cycleLength - 1) * spaceWidth + xStart - paint.measureText(String.valueOf(cycleLength)),
					y1 + textHeight + 35 * density, paint);
		}

		// 绘制数据
		paint.setColor(blueColor);
		// 用于绘制连线
		ArrayList<Integer> days = new ArrayList<Integer>();
		// Points are joined in the map's key iteration order, both for the dashed path and for the
		// solid segments.
		for (int key : levelMap.keySet()) {
			days.add(key);
		}
		Path path = new Path();
		// 连线路径
		for (int i = 0; i < days.size(); i++) {
			int key = days.get(i);
			int value = levelMap.get(key);
			float x = xStart + (key - 1) * spaceWidth;
			float y = xYStart + textHeight / 2 + (4 - value) * spaceHeight;
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				path.lineTo(x, y);
			}
		}
		// A single point draws no path; the dashed stroke set here stays on the paint until a
		// later section resets it.
		if (days.size() > 1) {
			paint.setStrokeWidth(2 * density);
			paint.setStyle(Paint.Style.STROKE);
			DashPathEffect effect = new DashPathEffect(new float[]{4 * density, 4 * density}, 0);
			paint.setPathEffect(effect);
			canvas.drawPath(path, paint);
		}
		for (int i = 0; i < days.size(); i++) {
			int day = days.get(i);
			int value = levelMap.get(day);
			if (i != days.size() - 1) {
				int day2 = days.get(i + 1);
				int value2 = levelMap.get(day2);
				float x = xStart + (day - 1) * spaceWidth;
				float y = xYStart + textHeight / 2 + (4 - value) * spaceHeight;
				float x2 = xStart + (day2 - 1) * spaceWidth;
				float y2Point = xYStart + textHeight / 2 + (4 - value2) * spaceHeight;
				// Only neighbors exactly one day apart in that order get a solid thick segment
				// over the dashed line; gaps between recorded days stay dashed.
				if (day2 == day + 1) {
					paint.setStrokeWidth(3 * density);
					paint.setStyle(Paint.Style.FILL);
					paint.setPathEffect(null);
					canvas.drawLine(x, y, x2, y2Point, paint);
				}
			}
			// Each point's bitmap is drawn after both segments touching it, so it sits on top of
			// the lines.
			canvas.drawBitmap(bitmap, xStart - bitmap.getWidth() / 2 + (day - 1) * spaceWidth, xYStart + textHeight / 2 + (4 - value) * spaceHeight - bitmap.getHeight() / 2, paint);
		}

		// The track step is slightly shorter than spaceWidth, so the last track dot is centered at
		// xEnd - dotRadius and ends at xEnd.
		float dotStartRadius = (xEnd - xStart - dotRadius) / (cycleLength - 1);
		float startX = xStart;
		float endX = xStart + (cycleLength - 1) * dotStartRadius;
		float startY = y1 + 26 * density;
		float endY = startY;
		// The style and path effect are reset because the paint may still hold the dashed stroke
		// from the data points.
		paint.setColor(trackColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		canvas.drawCircle(startX, startY + dotRadius, dotRadius, paint);
		canvas.drawCircle(endX, startY + dotRadius, dotRadius, paint);
		canvas.drawRect(startX, startY, endX, endY + 2 * dotRadius, paint);

		if (flagMap != null) {
			for (int key : flagMap.keySet()) {
				int value = flagMap.get(key);
				switch (value) {
					case 1:
						paint.setColor(redColor);
						// A flag equal to the previous key's flag gets a rectangle back to that
						// dot, so runs of the same flag join into one bar; a lone flag stays a
						// dot.
						if (flagMap.containsKey(key - 1) && flagMap.get(key - 1) == 1) {
							float startX1 = startX + (key - 1) * dotStartRadius;
							float startY1 = startY;
							float endX1 = startX + key * dotStartRadius;
							float endY1 = endY;
							canvas.drawRect(startX1, startY1, endX1, endY1 + 2 * dotRadius, paint);
						}
						// Flag key k is centered k steps right of startX, so key 0 is the track's
						// left end and key cycleLength - 1 is its right end.
						canvas.drawCircle(key * dotStartRadius + startX, startY + dotRadius, dotRadius, paint);
						break;
					case 2:
						paint.setColor(orangeColor);
						if (flagMap.containsKey(key - 1) && flagMap.get(key - 1) == 2) {
							float startX2 = startX + (key - 1) * dotStartRadius;
							float startY2 = startY;
							float endX2 = startX + key * dotStartRadius;
							float endY2 = endY;
							canvas.drawRect(startX2, startY2, endX2, endY2 + 2 * dotRadius, paint);
						}
						canvas.drawCircle(key * dotStartRadius + startX, startY + dotRadius, dotRadius, paint);
						break;
				}
			}
		}
	}
}
