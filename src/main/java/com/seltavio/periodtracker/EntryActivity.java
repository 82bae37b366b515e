/*
 * Shows and edits the record for one selected day: a pager of week strips with weekday labels and
 * a mark on the selected day, a vertical list of entry sections, and an edit button. onCreate runs
 * initView, initData and setupPager in that order, because each step reads fields the one before
 * it set. The state shared by all methods is selectedMillis, the cell loaded for that date, and
 * the week page indexes measured from weekStartMillis. Edit screens report back through
 * onActivityResult, which patches or reloads the cell and then rebuilds the list, the pager and
 * the labels. Back and home both go through goBack, which either returns a result or reopens
 * CalendarActivity.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltavio.periodtracker.adapter.EntryAdapter;
import com.seltavio.periodtracker.adapter.EntryDateAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.ReinstallDialog;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.subnote.NotePillActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.LanguageUtils;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The week strip has seven fixed slots whose fields are named Sunday to Saturday. Those names
 * match the weekdays only when firstDayOfWeek is 0; for the other settings each slot shows a
 * shifted day.
 */
public class EntryActivity extends BaseSettingActivity {
	/**
	 * Each call to refreshList gives this list a newly built adapter, so the adapter it holds is
	 * the one held in entryAdapter.
	 */
	private RecyclerView listView;
	EntryAdapter entryAdapter;
	/**
	 * Entry data for selectedMillis, loaded from AppSettings.databaseUtils and patched in place by
	 * onActivityResult when an edit screen returns the same date.
	 */
	Cell cell;
	/**
	 * Millisecond time of the day being shown; it drives the title, the list, the selection mark
	 * and the pager page.
	 */
	long selectedMillis;
	/**
	 * The "from" intent extra, which defaults to 1. goBack uses it to choose between returning a
	 * result and opening the calendar.
	 */
	private int fromSource;
	private long todayMillis;
	private TextView editButton;
	private RelativeLayout editLayout;
	private TextView dateLabel;
	ViewPager datePager;
	/**
	 * Middle day of the week that holds time zero, taken from alignToWeekStart(0). Week page
	 * indexes count whole weeks from this day, so page 0 is that week.
	 */
	long weekStartMillis;

	private TextView sundayLabel;
	private TextView mondayLabel;
	private TextView tuesdayLabel;
	private TextView wednesdayLabel;
	private TextView thursdayLabel;
	private TextView fridayLabel;
	private TextView saturdayLabel;

	private ImageView sundayMark;
	private ImageView mondayMark;
	private ImageView tuesdayMark;
	private ImageView wednesdayMark;
	private ImageView thursdayMark;
	private ImageView fridayMark;
	private ImageView saturdayMark;

	/**
	 * Pager page of the selected week. initData replaces the starting value, and the date changes
	 * recompute it.
	 */
	int selectedPage = 1;
	EntryDateAdapter dateAdapter;

	/**
	 * Pager page of the current week. updateWeekLabels puts the "today" text in a slot only while
	 * selectedPage equals this value.
	 */
	private int todayPage = 0;
	// 0: week starts on Sunday, 1: on Monday, 6: on Saturday
	private int firstDayOfWeek = 0;

	/**
	 * Site address chosen by loadHelpUrl from the locale and passed through
	 * AppSettings.getSiteUrl.
	 */
	String helpUrl = "";

	/**
	 * If inflating or installing the layout throws, the three setup steps are skipped and an error
	 * dialog is shown instead. The entry visit is logged on both paths.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean bError = false;

		try {
			View view = LayoutInflater.from(this).inflate(R.layout.npc_activity_entry, null);

			// setElevation exists only from API 21, so the flat action bar is applied on Lollipop
			// and later.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				actionBar.setElevation(0f);
			}

			setContentView(view);

			try {
				if (view != null) {
					// The software layer is set only when the version equals Lollipop. A failure
					// here is logged under code 0 and does not count as a layout failure.
					if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
						view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
					}
				}
			} catch (Exception ex) {
				GaTracker.getInstance().logError(this, "EntryActivity", 0, ex, "");
				ex.printStackTrace();
			}

		} catch (Exception ex) {
			GaTracker.getInstance().logError(this, "EntryActivity", 1, ex, "");
			ex.printStackTrace();
			bError = true;
			new ReinstallDialog(this).showErrorDialog("日历项layout加载");
		}

		if (!bError) {
			initView();
			initData();
			setupPager();
		}

		TrackLogger.getInstance().logEnter(this, "Entry            ");
	}

	/**
	 * NotePillActivity.fromReminder is a static flag. It is cleared before the reload so one
	 * reminder visit refreshes this screen only once. The cell is read again from the database for
	 * the selected date, and refreshList then builds a new adapter from it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (NotePillActivity.fromReminder) {
			NotePillActivity.fromReminder = false;
			cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
			refreshDate();
			entryAdapter.setCell(cell);
			entryAdapter.notifyDataSetChanged();
			refreshList();
		}
	}

	/**
	 * Looks up the views and styles them. The week and date bars and the edit bar get the theme's
	 * green background, and the list gets a vertical layout manager.
	 */
	public void initView() {
		findViewById(R.id.week_layout).setBackgroundResource(ThemeColors.getGreenColorResId());
		sundayLabel = findViewById(R.id.card_item_week_1);
		mondayLabel = findViewById(R.id.card_item_week_2);
		tuesdayLabel = findViewById(R.id.card_item_week_3);
		wednesdayLabel = findViewById(R.id.card_item_week_4);
		thursdayLabel = findViewById(R.id.card_item_week_5);
		fridayLabel = findViewById(R.id.card_item_week_6);
		saturdayLabel = findViewById(R.id.card_item_week_7);

		findViewById(R.id.date_layout).setBackgroundResource(ThemeColors.getGreenColorResId());
		sundayMark = findViewById(R.id.card_item_today_1);
		mondayMark = findViewById(R.id.card_item_today_2);
		tuesdayMark = findViewById(R.id.card_item_today_3);
		wednesdayMark = findViewById(R.id.card_item_today_4);
		thursdayMark = findViewById(R.id.card_item_today_5);
		fridayMark = findViewById(R.id.card_item_today_6);
		saturdayMark = findViewById(R.id.card_item_today_7);

		datePager = findViewById(R.id.date_list_layout);

		editLayout = findViewById(R.id.entry_edit_layout);
		editLayout.setBackgroundResource(ThemeColors.getGreenColorResId());
		editButton = findViewById(R.id.entry_edit);

		dateLabel = findViewById(R.id.entry_date);

		listView = findViewById(R.id.recycle_view_layout);
		LinearLayoutManager rlLayoutmanager = new LinearLayoutManager(this);
		rlLayoutmanager.setOrientation(OrientationHelper.VERTICAL);
		listView.setLayoutManager(rlLayoutmanager);
		// A null item animator turns off change animations, so items swap in place when the list
		// is rebuilt.
		listView.setItemAnimator(null);
	}

	/**
	 * Reads the caller's extras and derives the page indexes. firstDayOfWeek must be set before
	 * any alignToWeekStart call, because that method branches on it. Example with a Monday start:
	 * if today's aligned middle day is 14 days after weekStartMillis, todayPage is 14 / 7 = 2.
	 */
	public void initData() {
		Intent intent = getIntent();
		fromSource = intent.getIntExtra("from", 1);
		todayMillis = AppSettings.databaseUtils.getToday();
		// With no "date" extra, the screen opens on today.
		selectedMillis = intent.getLongExtra("date", todayMillis);
		cell = AppSettings.databaseUtils.getCell(EntryActivity.this, AppSettings.periodData, selectedMillis);
		// Also starts a background request through fetchUrl.
		loadHelpUrl();
		firstDayOfWeek = AppSettings.getFirstDayOfWeek(this);
		weekStartMillis = AppSettings.databaseUtils.addDays(alignToWeekStart(0), 0);
		todayPage = AppSettings.databaseUtils.daysBetween(weekStartMillis, alignToWeekStart(todayMillis)) / 7;
		selectedPage = AppSettings.databaseUtils.daysBetween(weekStartMillis, alignToWeekStart(selectedMillis)) / 7;
	}

	/**
	 * refreshList runs before the pager is built, and refreshDate fills the title, marks and
	 * labels before the adapter is attached. Jumping to selectedPage without animation before the
	 * page listener is set means that first jump does not reach EntryPageChangeListener.
	 */
	public void setupPager() {
		refreshList();
		editButton.setText(getString(R.string.edit_period).toUpperCase());
		editButton.setOnClickListener(new PeriodEditClickListener(this));

		dateAdapter = new EntryDateAdapter(this, weekStartMillis, selectedMillis, new EntryDateSelectedListener(this));
		refreshDate();
		datePager.setAdapter(dateAdapter);
		datePager.setCurrentItem(selectedPage, false);

		datePager.setOnPageChangeListener(new EntryPageChangeListener(this));
	}

	/**
	 * Adds a menu item with id 1, which onOptionsItemSelected treats as "go to today". Its icon is
	 * a bitmap that shows today's day of the month.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem todayMenu = menu.add(0, 1, 0, R.string.today);
		Drawable drawable = createTodayIcon();
		todayMenu.setIcon(drawable);
		MenuItemCompat.setShowAsAction(todayMenu, MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Home and the today item are consumed and return true. Every other item is left to the base
	 * class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bRet = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				goBack();
				break;
			case 1:
				GaTracker.getInstance().sendEventDefault(this, pageName, "点击today", "", null);
				// Moves the pager to today's week, with the analytics event sent before the move.
				setSelectedDate(todayMillis);
				break;
			default:
				bRet = super.onOptionsItemSelected(item);
		}
		return bRet;
	}

	/**
	 * Sets the action bar title to the selected date formatted for the current locale.
	 */
	private void loadCellNote() {
		setActionBarTitle(String.valueOf(AppSettings.databaseUtils.formatDate(this, selectedMillis, locale)));
	}

	/**
	 * Builds the list of section types and a new EntryAdapter for the current cell. Type 0 is
	 * added only when the selected day is today, so today shows seven sections and other days show
	 * six. The edit bar is shown only for other days, with a relative-day label. Example: a date 3
	 * days before today gives days = -3, and the "days ago" text receives 3 and the unit for 3.
	 */
	final void refreshList() {
		ArrayList<Integer> data = new ArrayList<>();
		if (selectedMillis == todayMillis) {
			data.add(0);
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);
			// The count is taken from today to the selected day, so later dates are positive.
			int days = AppSettings.databaseUtils.daysBetween(todayMillis, selectedMillis);
			String daystr = LanguageUtils.getDayUnit(Math.abs(days), this).toLowerCase();
			if (days > 0) {
				dateLabel.setVisibility(View.VISIBLE);
				dateLabel.setText(getString(R.string.days_later, Math.abs(days), daystr));
			} else if (days < 0) {
				dateLabel.setVisibility(View.VISIBLE);
				dateLabel.setText(getString(R.string.days_ago, Math.abs(days), daystr));
			} else {
				dateLabel.setVisibility(View.GONE);
			}
		}
		data.add(1);
		data.add(2);
		data.add(3);
		data.add(4);
		data.add(5);
		data.add(6);

		// Replacing the adapter discards the old one along with its listener, so callers that
		// change cell must call this again.
		entryAdapter = new EntryAdapter(this, data, cell);
		entryAdapter.setListener(new EntryRefreshCallback(this));
		listView.setAdapter(entryAdapter);
	}

	/**
	 * Rebuilds the date pager with a new adapter centred on the given day and jumps to its week
	 * without animation.
	 */
	private void setSelectedDate(long timeInMillis) {
		selectedMillis = timeInMillis;
		// Both sides are aligned to the middle day of their week, so the gap is a multiple of 7.
		// Example: 21 days gives page 3.
		selectedPage = AppSettings.databaseUtils.daysBetween(weekStartMillis, alignToWeekStart(selectedMillis)) / 7;
		dateAdapter = new EntryDateAdapter(EntryActivity.this, weekStartMillis, selectedMillis, new EntryDateSelectListener(this));
		datePager.setAdapter(dateAdapter);
		datePager.setCurrentItem(selectedPage, false);
	}

	/**
	 * Rebuilds the pager from the current selectedMillis and selectedPage. Callers must update
	 * selectedPage first.
	 */
	final void refreshPager() {
		dateAdapter = new EntryDateAdapter(this, weekStartMillis, selectedMillis, new EntryDatePickListener(this));
		datePager.setAdapter(dateAdapter);
		datePager.setCurrentItem(selectedPage, false);
	}

	/**
	 * Updates the title and the selection mark from selectedMillis. Labels are redone from today's
	 * weekday and the current page.
	 */
	final void refreshDate() {
		loadCellNote();
		updateTodayMarks();
		updateWeekLabels();
	}

	/**
	 * Puts weekday names into the seven slots, starting from the configured first day. The slot
	 * that holds today's weekday reads "today" only when the selected week is today's week.
	 * Example with a Monday start: if today is Wednesday, the third slot (tuesdayLabel) shows
	 * "today" on that page and "Wednesday" on every other page. A firstDayOfWeek other than 0, 1
	 * or 6 leaves the labels unchanged.
	 */
	private void updateWeekLabels() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(todayMillis);

		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch (firstDayOfWeek) {
			// Sunday-first: each slot shows the weekday its field is named after.
			case 0:
				switch (day) {
					case Calendar.SUNDAY:
						if (selectedPage == todayPage) {
							sundayLabel.setText(getString(R.string.today));
						} else {
							sundayLabel.setText(getString(R.string.sunday));
						}
						mondayLabel.setText(getString(R.string.monday));
						tuesdayLabel.setText(getString(R.string.tuesday));
						wednesdayLabel.setText(getString(R.string.wednesday));
						thursdayLabel.setText(getString(R.string.thursday));
						fridayLabel.setText(getString(R.string.friday));
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.MONDAY:
						sundayLabel.setText(getString(R.string.sunday));
						if (selectedPage == todayPage) {
							mondayLabel.setText(getString(R.string.today));
						} else {
							mondayLabel.setText(getString(R.string.monday));
						}
						tuesdayLabel.setText(getString(R.string.tuesday));
						wednesdayLabel.setText(getString(R.string.wednesday));
						thursdayLabel.setText(getString(R.string.thursday));
						fridayLabel.setText(getString(R.string.friday));
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.TUESDAY:
						sundayLabel.setText(getString(R.string.sunday));
						mondayLabel.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							tuesdayLabel.setText(getString(R.string.today));
						} else {
							tuesdayLabel.setText(getString(R.string.tuesday));
						}
						wednesdayLabel.setText(getString(R.string.wednesday));
						thursdayLabel.setText(getString(R.string.thursday));
						fridayLabel.setText(getString(R.string.friday));
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.WEDNESDAY:
						sundayLabel.setText(getString(R.string.sunday));
						mondayLabel.setText(getString(R.string.monday));
						tuesdayLabel.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							wednesdayLabel.setText(getString(R.string.today));
						} else {
							wednesdayLabel.setText(getString(R.string.wednesday));
						}
						thursdayLabel.setText(getString(R.string.thursday));
						fridayLabel.setText(getString(R.string.friday));
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.THURSDAY:
						sundayLabel.setText(getString(R.string.sunday));
						mondayLabel.setText(getString(R.string.monday));
						tuesdayLabel.setText(getString(R.string.tuesday));
						wednesdayLabel.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							thursdayLabel.setText(getString(R.string.today));
						} else {
							thursdayLabel.setText(getString(R.string.thursday));
						}
						fridayLabel.setText(getString(R.string.friday));
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.FRIDAY:
						sundayLabel.setText(getString(R.string.sunday));
						mondayLabel.setText(getString(R.string.monday));
						tuesdayLabel.setText(getString(R.string.tuesday));
						wednesdayLabel.setText(getString(R.string.wednesday));
						thursdayLabel.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							fridayLabel.setText(getString(R.string.today));
						} else {
							fridayLabel.setText(getString(R.string.friday));
						}
						saturdayLabel.setText(getString(R.string.saturday));
						break;
					case Calendar.SATURDAY:
					default:
						sundayLabel.setText(getString(R.string.sunday));
						mondayLabel.setText(getString(R.string.monday));
						tuesdayLabel.setText(getString(R.string.tuesday));
						wednesdayLabel.setText(getString(R.string.wednesday));
						thursdayLabel.setText(getString(R.string.thursday));
						fridayLabel.setText(getString(R.string.friday));
						if (selectedPage == todayPage) {
							saturdayLabel.setText(getString(R.string.today));
						} else {
							saturdayLabel.setText(getString(R.string.saturday));
						}
						break;
				}
				break;
			// Monday-first: each slot shows the day after its field's name, and the last slot
			// shows Sunday.
			case 1:
				switch (day) {
					case Calendar.SUNDAY:
						sundayLabel.setText(getString(R.string.monday));
						mondayLabel.setText(getString(R.string.tuesday));
						tuesdayLabel.setText(getString(R.string.wednesday));
						wednesdayLabel.setText(getString(R.string.thursday));
						thursdayLabel.setText(getString(R.string.friday));
						fridayLabel.setText(getString(R.string.saturday));
						if (selectedPage == todayPage) {
							saturdayLabel.setText(getString(R.string.today));
						} else {
							saturdayLabel.setText(getString(R.string.sunday));
						}
						break;
					case Calendar.MONDAY:
						if (selectedPage == todayPage) {
							sundayLabel.setText(getString(R.string.today));
						} else {
							sundayLabel.setText(getString(R.string.monday));
						}
						mondayLabel.setText(getString(R.string.tuesday));
						tuesdayLabel.setText(getString(R.string.wednesday));
						wednesdayLabel.setText(getString(R.string.thursday));
						thursdayLabel.setText(getString(R.string.friday));
						fridayLabel.setText(getString(R.string.saturday));
						saturdayLabel.setText(getString(R.string.sunday));
						break;
					case Calendar.TUESDAY:
						sundayLabel.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							mondayLabel.setText(getString(R.string.today));
						} else {
							mondayLabel.setText(getString(R.string.tuesday));
						}
						tuesdayLabel.setText(getString(R.string.wednesday));
						wednesdayLabel.setText(getString(R.string.thursday));
						thursdayLabel.setText(getString(R.string.friday));
						fridayLabel.setText(getString(R.string.saturday));
						saturdayLabel.setText(getString(R.string.sunday));
						break;
					case Calendar.WEDNESDAY:
						sundayLabel.setText(getString(R.string.monday));
						mondayLabel.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							tuesdayLabel.setText(getString(R.string.today));
						} else {
							tuesdayLabel.setText(getString(R.string.wednesday));
						}
						wednesdayLabel.setText(getString(R.string.thursday));
						thursdayLabel.setText(getString(R.string.friday));
						fridayLabel.setText(getString(R.string.saturday));
						saturdayLabel.setText(getString(R.string.sunday));
						break;
					case Calendar.THURSDAY:
						sundayLabel.setText(getString(R.string.monday));
						mondayLabel.setText(getString(R.string.tuesday));
						tuesdayLabel.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							wednesdayLabel.setText(getString(R.string.today));
						} else {
							wednesdayLabel.setText(getString(R.string.thursday));
						}
						thursdayLabel.setText(getString(R.string.friday));
						fridayLabel.setText(getString(R.string.saturday));
						saturdayLabel.setText(getString(R.string.sunday));
						break;
					case Calendar.FRIDAY:
						sundayLabel.setText(getString(R.string.monday));
						mondayLabel.setText(getString(R.string.tuesday));
						tuesdayLabel.setText(getString(R.string.wednesday));
						wednesdayLabel.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							thursdayLabel.setText(getString(R.string.today));
						} else {
							thursdayLabel.setText(getString(R.string.friday));
						}
						fridayLabel.setText(getString(R.string.saturday));
						saturdayLabel.setText(getString(R.string.sunday));
						break;
					case Calendar.SATURDAY:
					default:
						sundayLabel.setText(getString(R.string.monday));
						mondayLabel.setText(getString(R.string.tuesday));
						tuesdayLabel.setText(getString(R.string.wednesday));
						wednesdayLabel.setText(getString(R.string.thursday));
						thursdayLabel.setText(getString(R.string.friday));
						if (selectedPage == todayPage) {
							fridayLabel.setText(getString(R.string.today));
						} else {
							fridayLabel.setText(getString(R.string.saturday));
						}
						saturdayLabel.setText(getString(R.string.sunday));
						break;
				}
				break;
			// Saturday-first: the first slot shows Saturday, and each later slot shows the day
			// before its field's name.
			case 6:
				switch (day) {
					case Calendar.SUNDAY:
						sundayLabel.setText(getString(R.string.saturday));
						if (selectedPage == todayPage) {
							mondayLabel.setText(getString(R.string.today));
						} else {
							mondayLabel.setText(getString(R.string.sunday));
						}
						tuesdayLabel.setText(getString(R.string.monday));
						wednesdayLabel.setText(getString(R.string.tuesday));
						thursdayLabel.setText(getString(R.string.wednesday));
						fridayLabel.setText(getString(R.string.thursday));
						saturdayLabel.setText(getString(R.string.friday));
						break;
					case Calendar.MONDAY:
						sundayLabel.setText(getString(R.string.saturday));
						mondayLabel.setText(getString(R.string.sunday));
						if (selectedPage == todayPage) {
							tuesdayLabel.setText(getString(R.string.today));
						} else {
							tuesdayLabel.setText(getString(R.string.monday));
						}
						wednesdayLabel.setText(getString(R.string.tuesday));
						thursdayLabel.setText(getString(R.string.wednesday));
						fridayLabel.setText(getString(R.string.thursday));
						saturdayLabel.setText(getString(R.string.friday));
						break;
					case Calendar.TUESDAY:
						sundayLabel.setText(getString(R.string.saturday));
						mondayLabel.setText(getString(R.string.sunday));
						tuesdayLabel.setText(getString(R.string.monday));
						if (selectedPage == todayPage) {
							wednesdayLabel.setText(getString(R.string.today));
						} else {
							wednesdayLabel.setText(getString(R.string.tuesday));
						}
						thursdayLabel.setText(getString(R.string.wednesday));
						fridayLabel.setText(getString(R.string.thursday));
						saturdayLabel.setText(getString(R.string.friday));
						break;
					case Calendar.WEDNESDAY:
						sundayLabel.setText(getString(R.string.saturday));
						mondayLabel.setText(getString(R.string.sunday));
						tuesdayLabel.setText(getString(R.string.monday));
						wednesdayLabel.setText(getString(R.string.tuesday));
						if (selectedPage == todayPage) {
							thursdayLabel.setText(getString(R.string.today));
						} else {
							thursdayLabel.setText(getString(R.string.wednesday));
						}
						fridayLabel.setText(getString(R.string.thursday));
						saturdayLabel.setText(getString(R.string.friday));
						break;
					case Calendar.THURSDAY:
						sundayLabel.setText(getString(R.string.saturday));
						mondayLabel.setText(getString(R.string.sunday));
						tuesdayLabel.setText(getString(R.string.monday));
						wednesdayLabel.setText(getString(R.string.tuesday));
						thursdayLabel.setText(getString(R.string.wednesday));
						if (selectedPage == todayPage) {
							fridayLabel.setText(getString(R.string.today));
						} else {
							fridayLabel.setText(getString(R.string.thursday));
						}
						saturdayLabel.setText(getString(R.string.friday));
						break;
					case Calendar.FRIDAY:
						sundayLabel.setText(getString(R.string.saturday));
						mondayLabel.setText(getString(R.string.sunday));
						tuesdayLabel.setText(getString(R.string.monday));
						wednesdayLabel.setText(getString(R.string.tuesday));
						thursdayLabel.setText(getString(R.string.wednesday));
						fridayLabel.setText(getString(R.string.thursday));
						if (selectedPage == todayPage) {
							saturdayLabel.setText(getString(R.string.today));
						} else {
							saturdayLabel.setText(getString(R.string.friday));
						}
						break;
					case Calendar.SATURDAY:
					default:
						if (selectedPage == todayPage) {
							sundayLabel.setText(getString(R.string.today));
						} else {
							sundayLabel.setText(getString(R.string.saturday));
						}
						mondayLabel.setText(getString(R.string.sunday));
						tuesdayLabel.setText(getString(R.string.monday));
						wednesdayLabel.setText(getString(R.string.tuesday));
						thursdayLabel.setText(getString(R.string.wednesday));
						fridayLabel.setText(getString(R.string.thursday));
						saturdayLabel.setText(getString(R.string.friday));
						break;
				}
				break;
		}

		// Each call adds one more layout listener per label. Each listener is given the activity
		// and that label.
		adjustLabelWidth(sundayLabel);
		adjustLabelWidth(mondayLabel);
		adjustLabelWidth(tuesdayLabel);
		adjustLabelWidth(wednesdayLabel);
		adjustLabelWidth(thursdayLabel);
		adjustLabelWidth(fridayLabel);
		adjustLabelWidth(saturdayLabel);
	}

	/**
	 * Registers a TextSizeLayoutListener on the label's view tree, so it runs once the label has
	 * been laid out with its new text.
	 */
	private void adjustLabelWidth(TextView label) {
		ViewTreeObserver observer = label.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new TextSizeLayoutListener(this, label));
	}

	/**
	 * Shows the mark only in the slot of the selected day's weekday and hides the other six.
	 * INVISIBLE keeps each slot's space, so the strip does not shift. Example with a Saturday
	 * start: a selected Sunday lights the second slot, mondayMark. A firstDayOfWeek outside 0, 1
	 * and 6 leaves the marks as they were.
	 */
	private void updateTodayMarks() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(selectedMillis);
		int day = calendar.get(Calendar.DAY_OF_WEEK);
		switch (firstDayOfWeek) {
			case 0:
				switch (day) {
					case Calendar.SUNDAY:
						sundayMark.setVisibility(View.VISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.MONDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.VISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.VISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.VISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.VISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.VISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.VISIBLE);
						break;
				}
				break;
			case 1:
				switch (day) {
					case Calendar.SUNDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.VISIBLE);
						break;
					case Calendar.MONDAY:
						sundayMark.setVisibility(View.VISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.VISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.VISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.VISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.VISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.VISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
				}
				break;
			case 6:
				switch (day) {
					case Calendar.SUNDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.VISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.MONDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.VISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.TUESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.VISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.WEDNESDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.VISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.THURSDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.VISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
					case Calendar.FRIDAY:
						sundayMark.setVisibility(View.INVISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.VISIBLE);
						break;
					case Calendar.SATURDAY:
					default:
						sundayMark.setVisibility(View.VISIBLE);
						mondayMark.setVisibility(View.INVISIBLE);
						tuesdayMark.setVisibility(View.INVISIBLE);
						wednesdayMark.setVisibility(View.INVISIBLE);
						thursdayMark.setVisibility(View.INVISIBLE);
						fridayMark.setVisibility(View.INVISIBLE);
						saturdayMark.setVisibility(View.INVISIBLE);
						break;
				}
				break;
		}
	}

	/**
	 * Only the calendar date changes, so the time of day carries over. Every date in one displayed
	 * week maps to the same millisecond value, and daysBetween on two results is then a whole
	 * number of weeks.
	 */
	private long alignToWeekStart(long date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(date);

		// Moves the date to the middle day of its displayed week.
		// Days since Sunday (Calendar.SUNDAY is 1).
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		switch (firstDayOfWeek) {
			// Monday-first weeks run Monday to Sunday, with Thursday in the middle. Sunday (0)
			// belongs to the week before, so it goes back 3 days. Tuesday (2) moves 4 - 2 = 2 days
			// forward.
			case 1:
				if (day == 0) {
					calendar.add(Calendar.DATE, -3);
				} else {
					calendar.add(Calendar.DATE, 4 - day);
				}
				break;
			// Saturday-first weeks run Saturday to Friday, with Tuesday in the middle. Sunday goes
			// forward 2 days and Saturday forward 3. Thursday (4) moves 2 - 4 = -2 days.
			case 6:
				if (day == 0) {
					calendar.add(Calendar.DATE, 2);
				} else if (day == 6) {
					calendar.add(Calendar.DATE, 3);
				} else {
					calendar.add(Calendar.DATE, 2 - day);
				}
				break;
			// Sunday-first, and any unlisted setting: Wednesday is the middle. Example: Friday (5)
			// moves 3 - 5 = -2 days.
			default:
				calendar.add(Calendar.DATE, 3 - day);
				break;
		}
		return calendar.getTimeInMillis();
	}

	/**
	 * Callers marked 1 or 4 receive RESULT_OK. Any other source gets a fresh CalendarActivity
	 * opened on the selected date. finish() runs on every path.
	 */
	private void goBack() {
		switch (fromSource) {
			case 1:
			case 4:
				setResult(RESULT_OK);
				break;
			default:
				Intent intent = new Intent(this, CalendarActivity.class);
				// Source 3 is passed on as "from" 2. Other sources add no "from" extra.
				switch (fromSource) {
					case 1:
						intent.putExtra("from", 1);
						break;
					case 3:
						intent.putExtra("from", 2);
						break;
					default:
						break;
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(selectedMillis);
				// "last_id" carries the day of the month, and "current_time" carries the full
				// selected time.
				intent.putExtra("last_id", calendar.get(Calendar.DATE));
				intent.putExtra("current_time", selectedMillis);
				startActivity(intent);
				break;
		}
		finish();
	}

	/**
	 * Picks the site by language first. Country checks for cn and tw come before the es, ko and pt
	 * language checks. Example: a Spanish locale with country CN gets the zh-CN address. Anything
	 * unmatched falls back to the English one.
	 */
	private void loadHelpUrl() {
		if (this.locale.getLanguage().toLowerCase().equals("ja")) {
			helpUrl = "http://cycle-site.example/jp";
		} else if (this.locale.getLanguage().toLowerCase().equals("ru")) {
			helpUrl = "http://ru.cycle-site.example";
		} else if (this.locale.getLanguage().toLowerCase().equals("de")) {
			helpUrl = "http://de.cycle-site.example";
		} else if (this.locale.getLanguage().toLowerCase().equals("fr")) {
			helpUrl = "http://fr.cycle-site.example";
		} else if (this.locale.getLanguage().toLowerCase().equals("it")) {
			helpUrl = "http://it.cycle-site.example";
		} else if (this.locale.getCountry().toLowerCase().equals("cn")) {
			helpUrl = "http://cycle-site.example/zh-CN";
		} else if (this.locale.getCountry().toLowerCase().equals("tw")) {
			helpUrl = "http://cycle-site.example/zh-TW";
		} else if (this.locale.getLanguage().toLowerCase().equals("es")) {
			helpUrl = "http://cycle-site.example/es";
		} else if (this.locale.getLanguage().toLowerCase().equals("ko")) {
			helpUrl = "http://cycle-site.example/kr";
		} else if (this.locale.getLanguage().toLowerCase().equals("pt")) {
			helpUrl = "http://cycle-site.example/pt";
		} else {
			helpUrl = "http://cycle-site.example/en";
		}
		helpUrl = AppSettings.getSiteUrl(this, helpUrl);

		// Kicks off the background request as soon as the address is set.
		fetchUrl("/api.php?m=ap");
	}

	/**
	 * Runs ExportRunnable with this activity and the path on a new thread that nothing keeps a
	 * reference to.
	 */
	private void fetchUrl(final String url) {
		new Thread(new ExportRunnable(this, url)).start();
	}

	/**
	 * Each known request code reads the returned date, defaulting to the current selection, and
	 * refreshes the title and marks. If the cell's note is for a different day, the cell is
	 * reloaded from the database. Otherwise the returned fields are copied into the note along
	 * with its "_id" (-1 if absent). refreshList then rebuilds the sections from the updated cell.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 3:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setNote(intent.getStringExtra("note"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				// Clears the "pill" field and stores the "pill_new" value in its place.
				case 4:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setPill("");
						cell.getNote().setPillNew(intent.getStringExtra("pill_new"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				case 5:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setSymptom(intent.getStringExtra("symptom"));
						cell.getNote().setCervicalFluid(intent.getStringExtra("cervicalFluid"));
						cell.getNote().setLastCMInput(intent.getStringExtra("lastCMInput"));
						cell.getNote().setLastCMSympInput(intent.getStringExtra("lastCMSympInput"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				case 6:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setMood(intent.getStringExtra("mood"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				// Saved weight also shows a snackbar with an action that opens the chart. The
				// try/catch means a snackbar failure cannot undo the refresh that already ran.
				case 7:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setWeight(intent.getDoubleExtra("weight", 0d));
						cell.getNote().setHeight(intent.getDoubleExtra("height", 0d));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					try {
						Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarCoordinatorLayout), getString(R.string.weight_saved), Snackbar.LENGTH_LONG).setAction(getString(R.string.main_chart), new ReportTabClickListener(this));
						snackbar.setActionTextColor(getResources().getColor(R.color.snack_bar_action_text_color));
						TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
						tv.setSingleLine();
						snackbar.getView().findViewById(R.id.snackbar_action);
						View snackbarView = snackbar.getView();
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
						// The cast applies after the multiply, so density 2.75 gives 27 px.
						int margin = (int) (getResources().getDisplayMetrics().density * 10);
						// When the ad bar is showing, its height is added to the bottom margin so
						// the snackbar sits above it.
						if (adLayout != null && adLayout.getVisibility() == View.VISIBLE)
							lp.setMargins(margin, margin, margin, margin + adLayout.getLayoutParams().height);
						else
							lp.setMargins(margin, margin, margin, margin);
						snackbarView.setLayoutParams(lp);
						snackbar.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				// Temperature follows the weight flow but uses ReportClickListener for the
				// snackbar action.
				case 8:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setTemperature(intent.getDoubleExtra("temp", 0d));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					try {
						Snackbar snackbar = Snackbar.make(findViewById(R.id.snackbarCoordinatorLayout), getString(R.string.temp_saved), Snackbar.LENGTH_LONG).setAction(getString(R.string.main_chart), new ReportClickListener(this));
						snackbar.setActionTextColor(getResources().getColor(R.color.snack_bar_action_text_color));
						TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
						tv.setSingleLine();
						snackbar.getView().findViewById(R.id.snackbar_action);
						View snackbarView = snackbar.getView();
						ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) snackbarView.getLayoutParams();
						int margin = (int) (getResources().getDisplayMetrics().density * 10);
						if (adLayout != null && adLayout.getVisibility() == View.VISIBLE)
							lp.setMargins(margin, margin, margin, margin + adLayout.getLayoutParams().height);
						else
							lp.setMargins(margin, margin, margin, margin);
						snackbarView.setLayoutParams(lp);
						snackbar.show();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					break;
				case 9:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setOvulationTest(intent.getIntExtra("ovulation_test", 0));
						cell.getNote().setFertilityTest(intent.getIntExtra("fertilityTest", 0));
						cell.getNote().setPregnancyTest(intent.getIntExtra("pregnancyTest", 0));
						cell.getNote().setLastTestInput(intent.getStringExtra("lastTestInput"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				case 10:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					if (cell.getNote().getDate() != selectedMillis) {
						cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);
					} else {
						cell.getNote().setCervicalFluid(intent.getStringExtra("cervicalFluid"));
						cell.getNote().setCervicalPosition(intent.getIntExtra("cervicalPosition", 0));
						cell.getNote().setCervicalTexture(intent.getIntExtra("cervicalTexture", 0));
						cell.getNote().setCervix(intent.getIntExtra("cervix", 0));
						cell.getNote().setLastCMInput(intent.getStringExtra("lastCMInput"));
						cell.getNote().setLastCMSympInput(intent.getStringExtra("lastCMSympInput"));
						cell.getNote().setSymptom(intent.getStringExtra("symptom"));
						cell.getNote().setId(intent.getLongExtra("_id", -1));
					}

					refreshList();

					break;
				// The id is written to the cell that is about to be replaced, and the cell is then
				// reloaded for the new date.
				case 11:
					selectedMillis = intent.getLongExtra("date", selectedMillis);

					refreshDate();
					cell.getNote().setId(intent.getLongExtra("_id", -1));
					cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);

					refreshList();

					break;
				// Reloads the current day without reading a date from the result.
				case 12:
					refreshDate();
					cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);

					refreshList();

					break;
				default:
					break;
			}

			// Every RESULT_OK, including unknown request codes, recomputes the page from the
			// possibly changed date and rebuilds the pager and labels.
			selectedPage = AppSettings.databaseUtils.daysBetween(weekStartMillis, alignToWeekStart(selectedMillis)) / 7;
			refreshPager();
			updateWeekLabels();
		} else if (requestCode == 4) {
			refreshDate();
			cell = AppSettings.databaseUtils.getCell(this, AppSettings.periodData, selectedMillis);

			refreshList();
		}
	}

	/**
	 * Draws the today icon offscreen: inflate, measure with no size limit, lay out at the measured
	 * size, then paint into an ARGB_8888 bitmap. createBitmap rejects a zero width or height, so
	 * the layout must measure to a non-empty size.
	 */
	private Drawable createTodayIcon() {
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.npc_actionbar_item_today, null);

		TextView dateLabel = view.findViewById(R.id.date);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(todayMillis);
		int date = calendar.get(Calendar.DAY_OF_MONTH);
		dateLabel.setText(String.valueOf(date));

		int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(spec, spec);
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);

		return new BitmapDrawable(null, bitmap);
	}

	/**
	 * Back is consumed here and returns true, so the system's default finish never runs and goBack
	 * chooses where to go.
	 */
	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent keyEvent) {
		boolean bRet = true;

		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				goBack();
				break;
			default:
				bRet = super.onKeyDown(keyCode, keyEvent);
				break;
		}
		return bRet;
	}

	/**
	 * pageName is the page value sent with the "today" analytics event.
	 */
	@Override
	public void setPageTitle() {
		pageName = "Entry页";
	}
}
