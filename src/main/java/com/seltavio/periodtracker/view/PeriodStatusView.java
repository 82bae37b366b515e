/*
 * Draws the current cycle, the first entry of AppSettings.periods, as a horizontal strip of equal
 * day blocks. The strip has a grey rounded track, a period bar from the left, an optional future
 * bar after the cycle, a fertile bar with an ovulation icon, a today icon and a draggable bubble
 * labelled with the selected day. The constructor fixes all geometry and colours and builds
 * statusList through getPeriodStatus. That method reads dayCount and the fertile days, so those
 * are set first. Touches move the bubble, map its x to the nearest block and pass that DayBlock to
 * the UpdateTextListener, so the listener must be set before the first touch.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.dralavia.periodcalendar.util.ActivityHelper;
import com.dralavia.periodcalendar.data.BitmapLoader;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PeriodStatusView extends View {
	private Context context;
	private Paint paint = new Paint();
	private float density;
	private float screenWidth;

	private float contentWidth;
	private float padding;
	private float viewHeight;
	private float top;
	private float bottom;
	private float blockX;
	private float indicatorX = 0;
	private float iconY;
	private float todayX = 0;
	private float sideMargin;

	private boolean showFertile = false;
	private boolean showFuture = false;

	private int periodLength = 4;
	private int futureLength = 4;
	private int cycleLength = 28;
	private int fertileStartDay = 12;
	private int fertileEndDay = 18;
	private int ovulationDay = 14;
	private int lastIndex = -1;
	private float blockWidth;

	private ArrayList<DayBlock> statusList;

	private int dayCount;

	private int periodColor;
	private int futureColor;
	private int emptyColor;
	private int fertileColor;
	private float textSize;
	private String label;
	private Typeface typeface;

	private Bitmap blockBitmap;
	private int blockBitmapWidth;
	private int blockBitmapHeight;
	private Bitmap todayIcon;
	private int todayIconWidth;
	private Bitmap ovulationIcon;
	private int selectedIndex;
	private UpdateTextListener updateTextListener;

	public PeriodStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
		this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
		int MARGIN_TOP = context.getResources().getInteger(R.integer.main_period_status_margin_top);
		if (!AppSettings.isPregnancyEnabled(this.context)) {
			MARGIN_TOP = context.getResources().getInteger(R.integer.main_period_status_margin_top_no_pregnancy);
		}

		// All sizes are dp scaled by density. E.g. a 1080 px screen at density 3 gives
		// contentWidth 1032, padding 24 and sideMargin 63, so the track runs from x 87 to 945.
		this.contentWidth = screenWidth - 16 * density;
		this.padding = 8 * density;
		this.viewHeight = (MARGIN_TOP + 72) * density;
		this.top = (MARGIN_TOP + 2) * density;
		// The bar is 2 * padding tall, and its end caps are circles of radius padding centred on
		// its middle line.
		this.bottom = top + padding * 2;
		this.iconY = (MARGIN_TOP + 29) * density;
		this.sideMargin = 21 * density;

		showFertile = AppSettings.isShowFertile(this.context);
		showFuture = AppSettings.isShowFuture(this.context);

		// The first entry of AppSettings.periods is taken as the current period; an empty list throws here.
		PeriodCompat period = AppSettings.periods.get(0);
		periodLength = Math.abs(period.getPeriodDaysOrZero(true));
		futureLength = AppSettings.DateUtil.getFutureLength(context);
		cycleLength = period.getCycleLength();

		// This is negative when the period starts after today; 0 means today is day 1.
		int todayDay = AppSettings.DateUtil.getDaysBetween(period.getStartDate(), AppSettings.DateUtil.getToday());
		// E.g. a 28 day cycle with a future length of 4 gives 32 blocks, or 27 blocks without the
		// future bar.
		if (showFuture) {
			dayCount = period.getCycleLength() + futureLength;
		} else {
			dayCount = period.getCycleLength() - 1;
		}

		// If today lies past the last block, the strip is stretched so today's block edge lands
		// exactly on the right end of the track.
		dayCount = (todayDay > dayCount) ? todayDay : dayCount;

		// 读取排卵期的数据
		ArrayList<Integer> cycleDays = AppSettings.DateUtil.getFertileIndices(this.context, period);
		// Only a result of exactly three values, in the order start, end, ovulation, replaces the
		// defaults 12/14/18.
		if (cycleDays != null && cycleDays.size() == 3) {
			fertileStartDay = cycleDays.get(0);
			ovulationDay = cycleDays.get(2);
			fertileEndDay = cycleDays.get(1);
		}
		// Must follow the dayCount and fertile-day assignments above, because getPeriodStatus
		// reads them.
		statusList = getPeriodStatus();

		// E.g. a track of 858 px over 32 blocks gives blockWidth 26.8125; block n, counted from 0,
		// starts at padding + sideMargin + n * blockWidth.
		blockWidth = (contentWidth - padding * 2 - sideMargin * 2) / this.dayCount;
		// When today is before the start, todayX keeps 0, which onDraw reads as "no today icon".
		// The bubble then starts at the left end, labelled as day 1.
		if (todayDay >= 0) {
			todayX = padding + todayDay * blockWidth + sideMargin;
			indicatorX = todayX;
			label = this.context.getResources().getString(R.string.today);
		} else {
			indicatorX = padding + sideMargin;

			label = this.context.getString(R.string.day) + " 1";
		}


		// The colours are ARGB with full opacity.
		periodColor = 0xFFE76972;
		futureColor = 0xFFF8B7B7;
		emptyColor = 0xFFEDEDED;
		fertileColor = 0xFFFFC191;

		textSize = this.context.getResources().getDimension(R.dimen.peirod_status_block_text_size);

		try {
			// If the system font cannot be loaded, the paint keeps its default typeface.
			typeface = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
			if (typeface != null) {
				paint.setTypeface(typeface);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		blockBitmap = BitmapLoader.load(context, R.drawable.npc_bg_period_status_block);
		// The bubble bitmap's width caps the label width in onDraw, and its height centres the
		// label vertically.
		blockBitmapWidth = blockBitmap.getWidth();
		blockBitmapHeight = blockBitmap.getHeight();
		todayIcon = BitmapLoader.load(context, R.drawable.npc_icon_period_status_today);
		todayIconWidth = todayIcon.getWidth();
		ovulationIcon = BitmapLoader.load(context, R.drawable.npc_icon_period_status_ovulation);
	}

	/**
	 * This immediately reports the block under the current bubble. Adding half a block rounds to
	 * the nearest index, e.g. today at block 5 gives (5 + 0.5) → 5. The width passed is the track
	 * plus its padding.
	 */
	public void setUpdateTextListener(UpdateTextListener updateTextListener) {
		this.updateTextListener = updateTextListener;
		int index = (int) ((indicatorX - padding - sideMargin + blockWidth / 2) / blockWidth);
		if (index >= 0 && index < statusList.size()) {
			updateTextListener.onDaySelected(statusList.get(index), (contentWidth - sideMargin * 2));
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the view is always contentWidth by viewHeight.
		setMeasuredDimension((int)contentWidth,(int)viewHeight);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The x value is clamped to the two ends of the track, so the bubble never leaves the bar.
		indicatorX = event.getX();
		if (indicatorX <= padding + sideMargin) {
			indicatorX = padding + sideMargin;
		} else if (indicatorX >= contentWidth - padding - sideMargin) {
			indicatorX = contentWidth - padding - sideMargin;
		}
		// Nearest block, e.g. x at 2.6 blocks from the left end gives (2.6 + 0.5) → 3.
		selectedIndex = (int) ((indicatorX - padding - sideMargin + blockWidth / 2) / blockWidth);
		// The listener, label and 1 ms vibration fire only when the index changes, not on every
		// move within one block.
		if (selectedIndex != lastIndex) {
			if (statusList != null && selectedIndex >= 0 && selectedIndex < statusList.size()){
				lastIndex = selectedIndex;
				DayBlock day = statusList.get(selectedIndex);
				updateTextListener.onDaySelected(day, (contentWidth - sideMargin * 2));
				if ( day.isToday) {
					label = context.getString(R.string.today);
				} else {
					label = context.getString(R.string.day_x, day.dayNumber);
				}
				ActivityHelper.getInstance().getVibrator(context).vibrate(1);
			}
			// This is also stored when the index is out of range, so the same out-of-range index
			// is not checked again.
			lastIndex = selectedIndex;
		}
		// The bubble follows the finger continuously, even between block centres.
		invalidate();

		// Consuming every event, including ACTION_DOWN, is what keeps the move events coming.
		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setAntiAlias(true);
		paint.setColor(emptyColor);
		// draw background
		blockX = padding + sideMargin;
		canvas.drawCircle(blockX, top + padding, padding, paint);
		canvas.drawRect(blockX, top, contentWidth - blockX, bottom, paint);
		canvas.drawCircle(contentWidth - blockX, top + padding, padding, paint);

		// draw today or day1
		if (todayX != 0) {
			canvas.drawBitmap(todayIcon, todayX - todayIconWidth / 2f, iconY, paint);
		}

		// The bubble is centred horizontally on indicatorX.
		canvas.drawBitmap(blockBitmap, indicatorX - blockBitmapWidth / 2f, iconY, paint);

		// draw period
		blockX = padding + sideMargin;
		paint.setColor(periodColor);
		canvas.drawCircle(blockX, top + padding, padding, paint);
		canvas.drawRect(blockX, top, blockX + blockWidth * periodLength, bottom, paint);
		canvas.drawCircle(blockX + blockWidth * periodLength, top + padding, padding, paint);

		// draw future
		if (showFuture) {
			// The future bar starts at block index cycleLength. With dayCount = cycleLength +
			// futureLength, it ends at the right end of the track.
			blockX = padding + blockWidth * cycleLength + sideMargin;
			paint.setColor(futureColor);
			canvas.drawCircle(blockX, top + padding, padding, paint);
			canvas.drawRect(blockX, top, blockX + blockWidth * futureLength, bottom, paint);
			canvas.drawCircle(blockX + blockWidth * futureLength, top + padding, padding, paint);
		}

		// The fertile bar is skipped when it is hidden or either end day is not positive.
		if (!showFertile || fertileStartDay <= 0 || fertileEndDay <= 0) {
			//no fertile date
		} else {
			// draw fertile
			blockX = padding + blockWidth * (fertileStartDay - 1) + sideMargin;
			paint.setColor(fertileColor);
			canvas.drawCircle(blockX, top + padding, padding, paint);
			canvas.drawRect(blockX, top, padding + blockWidth * (fertileEndDay - 1) + sideMargin, bottom, paint);
			canvas.drawCircle(padding + blockWidth * (fertileEndDay - 1) + sideMargin, top + padding, padding, paint);

			// draw ovulation
            if (ovulationDay > 0) {
                // The icon is centred on the start edge of the ovulation day and on the bar's
                // middle line.
                canvas.drawBitmap(ovulationIcon,
                        padding + blockWidth * (ovulationDay - 1) - ovulationIcon.getWidth() / 2 + sideMargin,
                        top + padding - ovulationIcon.getHeight() / 2, paint);
            }
		}

		// draw text label
		paint.setTextSize(this.textSize);
		paint.setColor(Color.WHITE);
		float labelWidth = paint.measureText(label);
		// A label as wide as the bubble or wider is scaled down to fit. E.g. size 30, label 120 px
		// and bubble 100 px gives 30 * 100 / 120 - 0.5 = 24.5.
		if (labelWidth >= blockBitmapWidth) {
			paint.setTextSize(this.textSize * blockBitmapWidth / labelWidth - 0.5f);
		}

		labelWidth = paint.measureText(label);
		Rect bounds = new Rect();
		paint.getTextBounds(label, 0, label.length(), bounds);
		// The label is centred horizontally on the bubble. Its baseline sits mid-way down the
		// bubble below a 3 dp offset, lowered by 3/8 of the text height.
		canvas.drawText(label, indicatorX - labelWidth / 2, iconY + 3 * density + (blockBitmapHeight - 3 * density) / 2 + bounds.height() * 3 / 8f, paint);
	}

	/**
	 * Builds one DayBlock per cycle day, then the future blocks. State is -1 on period days, 1 in
	 * the fertile window and 2 around the ovulation day or a positive ovulation test; all other
	 * days get 0.
	 */
	public ArrayList<DayBlock> getPeriodStatus() {
		ArrayList<DayBlock> statusList = new ArrayList<>();

		PeriodCompat p = AppSettings.periods.get(0);
		// Only notes from the start date to start + period length are read, so only ovulation
		// tests in that range affect the states.
		ArrayList<NoteCompat> noteList = AppSettings.NoteDb
				.getNotes(context, p.getStartDate(),
						AppSettings.DateUtil.addDays(
								p.getStartDate(), p.getPeriodLength()));
		// Keys are formatted date strings, so lookups compare calendar days rather than
		// timestamps.
		Map<Object, Boolean> maps = new HashMap<>();
		for (NoteCompat note : noteList) {
			if (note.getOvulationTest() == 1) {
				maps.put(AppSettings.DateUtil.formatDate(note.getDate()), true);
			}
		}
		long todayDate = AppSettings.DateUtil.getToday();
		boolean OT = false;
		for (int i = 0; i < p.getCycleLength(); i++) {
			DayBlock b = new DayBlock();
			b.date = AppSettings.DateUtil.addDays(p.getStartDate(), i);
			if (todayDate == b.date) {
				b.isToday = true;
			}
			b.dayNumber = i + 1;
			b.state = 0;
			if (i <= Math.abs(p.getPeriodDaysOrZero(true))) {
				b.isPeriod = true;
				b.state = -1;
			}
			// State 1 runs three days past fertileEndDay, but isFertile and isOvulation are set
			// only up to fertileEndDay. E.g. start 12, end 18 and ovulation 14 gives state 1 on
			// days 12–21, isOvulation on day 14 and isFertile on the other days from 12 to 18.
			if (showFertile && fertileStartDay != -1 && fertileEndDay != -1 && fertileStartDay <= (i + 1) && (i + 1) <= (fertileEndDay + 3)) {
				b.state = 1;
				if ((i + 1) <= fertileEndDay) {
					if ((i + 1) == ovulationDay) {
						b.isOvulation = true;
					} else {
						b.isFertile = true;
					}
				}
			}
			// The ovulation day and up to two earlier non-period days get state 2, e.g. ovulation
			// 14 marks days 12, 13 and 14.
			if (i + 1 == ovulationDay) {
				if (i == 1 && !statusList.get(i - 1).isPeriod) {
					statusList.get(i - 1).state = 2;
				} else if (i >= 2) {
					if (!statusList.get(i - 1).isPeriod) {
						statusList.get(i - 1).state = 2;
					}
					if (!statusList.get(i - 2).isPeriod) {
						statusList.get(i - 2).state = 2;
					}
				}
				b.state = 2;
			}
			// A positive test on the previous day carries state 2 over to this day, then the flag
			// is cleared.
			if (OT) {
				b.state = 2;
				OT = false;
			}
			// A positive test marks the two earlier non-period days, the test day itself and,
			// through OT, the next day with state 2.
			if (maps.containsKey(AppSettings.DateUtil.formatDate(b.date))) {
				if (i == 1 && !statusList.get(i - 1).isPeriod) {
					statusList.get(i - 1).state = 2;
				} else if (i >= 2) {
					if (!statusList.get(i - 1).isPeriod) {
						statusList.get(i - 1).state = 2;
					}
					if (!statusList.get(i - 2).isPeriod) {
						statusList.get(i - 2).state = 2;
					}
				}
				OT = true;
				b.state = 2;
			}

			// This is repeated last so that a period day ends with state -1 even if the rules
			// above set 2.
			if (i <= Math.abs(p.getPeriodDaysOrZero(true))) {
				b.isPeriod = true;
				b.state = -1;
			}
			statusList.add(b);
		}

		if (showFuture) {
			long nextDate = AppSettings.DateUtil.addDays(p.getStartDate(), p.getCycleLength());

			int now = statusList.size();
			// E.g. 33 − 28 blocks: dayCount 32 and a 28 day list give max 5, so day numbers 29–33
			// are added. The list then has dayCount + 1 entries, one for each index the touch
			// mapping can produce.
			int max = dayCount - now + 1;

			for (int i = 0; i < max; i++) {
				DayBlock b = new DayBlock();
				b.date = AppSettings.DateUtil.addDays(nextDate, i);
				if (todayDate == b.date) {
					b.isToday = true;
				}
				b.dayNumber = now + i + 1;
				b.isFuture = true;

				// Non-period future blocks keep the field default state -1, so only isPeriod tells
				// them apart from period days.
				if (i <= Math.abs(p.getPeriodDaysOrZero(true))) {
					b.isPeriod = true;
					b.state = -1;
				}
				statusList.add(b);
			}
		}
		return statusList;
	}

	public class DayBlock {
		public long date;
		public boolean isToday;
		public boolean isPeriod;
		public boolean isFuture;
		public boolean isOvulation;
		public boolean isFertile;
		public int dayNumber;
		/**
		 * Blocks start at -1; getPeriodStatus sets each cycle day explicitly.
		 */
		public int state = -1;
	}
	public interface UpdateTextListener {
		/**
		 * This receives the selected block and the width of the track including its padding.
		 */
		void onDaySelected(DayBlock day, float viewWidth);
	}
}
