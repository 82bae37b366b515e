/*
 * Shows calendar display settings as a list of toggle rows and two choice rows, rebuilt from
 * AppSettings each time the screen resumes. onCreate finds the list, builds the date-format
 * labels, the week-day names and an empty item list bound to SettingListAdapter, then sets the
 * title and click listener. onResume fills the list through refreshItems. A click is matched by
 * the row's name resource id. It then writes the flipped value to AppSettings and rebuilds the
 * list, or opens a confirm dialog or a single-choice dialog whose listener receives this activity.
 * Turning ovulation or future-period display off also clears bits in the stored calendar flags,
 * and both toggles refresh PeriodCache.
 */
package com.seltavio.periodtracker.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.SettingListAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.dialog.AppAlertDialog;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.model.SettingItem;
import com.tiexin.smallyl.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class CalendarSettingActivity extends BaseSettingActivity implements AdapterView.OnItemClickListener {

	private ListView settingList;
	private SettingListAdapter adapter;
	/**
	 * Backing list shared with the adapter; refreshItems clears and refills this same instance, so
	 * the adapter created once in initAdapter sees every rebuild after notifyDataSetChanged.
	 */
	private ArrayList<SettingItem> items;
	
	/**
	 * Ten labels from buildDateFormats, indexed by getDateFormatIndex; they are built once in
	 * initAdapter, so they show the date of the moment the screen was created.
	 */
	private String[] dateFormats;
	/**
	 * Labels for the first-day-of-week choice, indexed by getFirstDayOfWeekIndex, so the resource
	 * array needs at least three entries.
	 */
	private String[] weekDayNames;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first because initAdapter and initData both use settingList; the list
		// stays empty until onResume calls refreshItems.
		this.setContentView(R.layout.npc_setting_calendar);
		initView();
		initAdapter();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilding on every resume rereads all values from AppSettings, so the first fill
		// happens here rather than in onCreate.
		refreshItems();
	}

	/**
	 Find view by id, and store some views    
	 */
	public void initView() {
		settingList = (ListView) findViewById(R.id.setting_list);
	}

	/**
	 Set the title and the item click listener   
	 */
	public void initData() {
		setActionBarTitle(getString(R.string.main_calendar));
		settingList.setOnItemClickListener(this);
	}

	/**
	 init adapter   
	 */
	public void initAdapter() {
		// buildDateFormats may replace the passed locale with English for its own formatting only;
		// the locale variable here is not changed.
		dateFormats = buildDateFormats(this, locale);
		weekDayNames = getResources().getStringArray(R.array.first_day_of_week_array);
		
		items = new ArrayList<SettingItem>();

		adapter = new SettingListAdapter(this, items);
		settingList.setAdapter(adapter);
	}

	/**
	 set items   
	 */
	final void refreshItems() {
		// Clearing instead of replacing keeps the adapter bound to the same list object.
		items.clear();

		SettingItem item0 = new SettingItem();
		item0.setType(1);
		item0.setNameId(R.string.show_intercourse);
		item0.setName(getString(R.string.show_intercourse));
		item0.setChecked(AppSettings.isShowIntercourse(this));
		items.add(item0);

		// The condom row exists only while intercourse is shown, so every later row shifts by one
		// position; onItemClick therefore matches on name id, not position.
		if (AppSettings.isShowIntercourse(this)) {
			SettingItem condomItem = new SettingItem();
			condomItem.setType(1);
			condomItem.setNameId(R.string.set_condom_option);
			condomItem.setName(getString(R.string.set_condom_option));
			condomItem.setChecked(AppSettings.isShowCondomOption(this));
			items.add(condomItem);
		}
		
		SettingItem item1 = new SettingItem();
		item1.setType(1);
		item1.setNameId(R.string.pregnancy_chance);
		item1.setName(getString(R.string.pregnancy_chance));
		item1.setChecked(AppSettings.isShowPregnanct(this));
		items.add(item1);

		SettingItem item2 = new SettingItem();
		item2.setType(1);
		item2.setNameId(R.string.set_has_ovulation);
		item2.setName(getString(R.string.set_has_ovulation));
		item2.setChecked(AppSettings.isShowOvulation(this));
		items.add(item2);

		SettingItem item3 = new SettingItem();
		item3.setType(1);
		item3.setNameId(R.string.future_period);
		item3.setName(getString(R.string.future_period));
		item3.setChecked(AppSettings.isShowFuturePeriod(this));
		items.add(item3);
		
		SettingItem item4 = new SettingItem();
		item4.setType(1);
		item4.setNameId(R.string.contraceptive_medicine);
		item4.setName(getString(R.string.contraceptive_medicine));
		item4.setChecked(AppSettings.isShowPill(this));
		items.add(item4);
		
		SettingItem dateFormatItem = new SettingItem();
		// Type 0 rows carry a value text, unlike the type 1 rows above, which carry a checked
		// state.
		dateFormatItem.setType(0);
		dateFormatItem.setNameId(R.string.date_format);
		dateFormatItem.setName(getString(R.string.date_format));
		// The stored format maps to a label through getDateFormatIndex; for example, stored 9
		// shows the system-default label at index 0.
		dateFormatItem.setValue(dateFormats[getDateFormatIndex()]);
		items.add(dateFormatItem);
		
		SettingItem weekItem = new SettingItem();
		weekItem.setType(0);
		weekItem.setNameId(R.string.first_day_of_week);
		weekItem.setName(getString(R.string.first_day_of_week));
		weekItem.setValue(weekDayNames[getFirstDayOfWeekIndex()]);
		items.add(weekItem);

		// Needed so the ListView redraws from the refilled list.
		adapter.notifyDataSetChanged();
	}
	

	/**
	 click items   
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Dispatch by resource id works whichever rows are present; an id matching no branch does
		// nothing.
		int itemNameInt = items.get(position).getNameId();
		if (itemNameInt == R.string.show_intercourse) {
			// Flipping this adds or removes the condom row on the rebuild that follows.
			AppSettings.setShowIntercourse(this, !AppSettings.isShowIntercourse(this));
			refreshItems();
		} else if (itemNameInt == R.string.set_condom_option) {
			// Writes 2 when the condom option is currently shown and 1 when it is not; the initial
			// 2 is always overwritten.
			int currentValue = 2;
			if (AppSettings.isShowCondomOption(this)) {
				currentValue = 2;
			} else {
				currentValue = 1;
			}
			AppSettings.setCondomOption(this, currentValue);
			refreshItems();

		} else if (itemNameInt == R.string.pregnancy_chance) {
			// Stores the inverse of the current pregnancy-chance setting.
			AppSettings.setShowPregnancyChance(this, AppSettings.isShowPregnanct(this) ? false : true);
			refreshItems();
		} else if (itemNameInt == R.string.set_has_ovulation) {
			if (AppSettings.isShowOvulation(this)) {
				// Turning it off also clears these display flags
				AppSettings.setShowOvulation(this, false);
				int value = AppSettings.getCalendarFlags(this);
				// Clears the bits with values 2 and 4 and keeps the rest; for example, flags 7
				// become 1.
				value = value & (~2) & (~4);
				AppSettings.setCalendarFlags(this, value);
			} else {
				AppSettings.setShowOvulation(this, true);
			}
			// Runs in both branches, after the new setting and flags are stored.
			PeriodCache.getInstance().refreshCache(this, true);
			refreshItems();
		} else if (itemNameInt == R.string.future_period) {
			if (AppSettings.isShowFuturePeriod(this)) {
				// Turning it off also clears these display flags
				AppSettings.setShowFuturePeriod(this, false);
				int value = AppSettings.getCalendarFlags(this);
				// Clears the bits 1, 2, 4 and 64; for example, flags 71 become 0 and 79 becomes 8.
				value = value & (~1) & (~2) & (~4) & (~64);
				AppSettings.setCalendarFlags(this, value);
			} else {
				AppSettings.setShowFuturePeriod(this, true);
			}
			PeriodCache.getInstance().refreshCache(this, true);
			refreshItems();
		} else if (itemNameInt == R.string.contraceptive_medicine) {
			if (AppSettings.isShowPill(this)) {
				// Ask before hiding while pill reminders exist
				if (AppSettings.PillManager.getPills(this, AppSettings
																  .getCurrentUserId(this), true).size() > 0) {
					// Any exception while building or showing the dialog is reported through
					// GaTracker and its stack trace printed; the method still returns with the
					// setting unchanged.
					try {
						GaTracker.getInstance().sendEventDefault(this,pageName, "有通知隐藏避孕药", "", null);
					    AppAlertDialog.Builder alertDialogBuilder = new AppAlertDialog.Builder(this);
						alertDialogBuilder.setTitle(getString(R.string.tip));
						alertDialogBuilder.setMessage(getString(R.string.disable_reminder));
						alertDialogBuilder.setPositiveButton(R.string.hide, new CalendarClearListener(this));
						alertDialogBuilder.setNegativeButton(R.string.no, new DialogDismissListener(this));
						alertDialogBuilder.create();
						alertDialogBuilder.show();
					} catch (Exception e) {
						GaTracker.getInstance().logError(this,"CalendarSettingActivity",0,e,"");
						e.printStackTrace();
					}
					return;
				}
				// With no pill entries, the pill display is hidden at once and the change is
				// written to the crash log.
				CrashLogger.getInstance().writeLog(this, "隐藏避孕药-无服药通知");
				AppSettings.setShowPill(this, false);
			} else {
				CrashLogger.getInstance().writeLog(this, "显示避孕药");
				AppSettings.setShowPill(this, true);
			}
			refreshItems();
		} else if (itemNameInt == R.string.first_day_of_week) {			
			AppAlertDialog.Builder alertDialogBuilder = new AppAlertDialog.Builder(this);
			// Preselects the current row; the click goes to CalendarChoiceListener, which receives
			// this activity.
			alertDialogBuilder.setSingleChoiceItems(weekDayNames, getFirstDayOfWeekIndex(), new CalendarChoiceListener(this));
			alertDialogBuilder.show();
		} else if (itemNameInt == R.string.date_format) {
			AppAlertDialog.Builder alertDialogBuilder = new AppAlertDialog.Builder(this);
			alertDialogBuilder.setTitle(getString(R.string.select_date_format_title));
			alertDialogBuilder.setSingleChoiceItems(dateFormats, getDateFormatIndex(), new CalendarWeekListener(this));
			alertDialogBuilder.show();		
		}
	}
	
	/**
	 * Returns ten labels. Index 0 is the system-default text, 1 to 6 are fixed numeric patterns
	 * applied to the current time, and 7 to 9 use patterns that differ for Chinese, for German at
	 * index 8 only, and for other languages. Because each label is a formatted date, it also
	 * previews its format.
	 */
	private String[] buildDateFormats(Context context, Locale locale) {
		if (AppSettings.shouldUseEnglish(locale)) {
			locale = Locale.ENGLISH;
		}

		String[] dateFormats = new String[10];
		Date today = new Date();
		today.setTime(System.currentTimeMillis());

		dateFormats[0] = getString(R.string.system_default);
		dateFormats[1] = new SimpleDateFormat("dd/MM/yyyy", locale).format(today);
		dateFormats[2] = new SimpleDateFormat("MM/dd/yyyy", locale).format(today);
		dateFormats[3] = new SimpleDateFormat("yyyy/MM/dd", locale).format(today);
		dateFormats[4] = new SimpleDateFormat("dd.MM.yyyy", locale).format(today);
		dateFormats[5] = new SimpleDateFormat("yyyy.MM.dd", locale).format(today);
		dateFormats[6] = new SimpleDateFormat("yyyy-MM-dd", locale).format(today);

		// Language codes are compared lower-cased; a locale forced to English takes the
		// non-Chinese branches.
		if (locale.getLanguage().toLowerCase().equals("zh")) {
			dateFormats[7] = new SimpleDateFormat("MM月dd日, yyyy", locale).format(today);
		} else {
			dateFormats[7] = new SimpleDateFormat("MMM d, yyyy", locale).format(today);
		}

		if (locale.getLanguage().toLowerCase().equals("zh")) {
			dateFormats[8] = new SimpleDateFormat("dd日MM月 yyyy", locale).format(today);
		} else if (locale.getLanguage().toLowerCase().equals("de")) {
			dateFormats[8] = new SimpleDateFormat("d. MMM yyyy", locale).format(today);
		} else {
			dateFormats[8] = new SimpleDateFormat("d MMM yyyy", locale).format(today);
		}

		if (locale.getLanguage().toLowerCase().equals("zh")) {
			dateFormats[9] = new SimpleDateFormat("yyyy年MM月dd日", locale).format(today);
		} else {
			dateFormats[9] = new SimpleDateFormat("yyyy MMM d", locale).format(today);
		}
		return dateFormats;
	}

	/**
	 * Maps the stored first day of week to a row of weekDayNames: 1 gives 1, 6 gives 2, and any
	 * other value gives 0.
	 */
	private int getFirstDayOfWeekIndex() {
		int index = 0;
		int dayOfWeek = AppSettings.getFirstDayOfWeek(this);
		if (dayOfWeek == 1) {
			index = 1;
		} else if (dayOfWeek == 6) {
			index = 2;
		} else {
			index = 0;
		}
		return index;
	}

	/**
	 * Stored formats are offset by one in the label array. Stored 9 maps to 0, the system-default
	 * label, and any other stored n maps to n + 1; for example, stored 0 selects dd/MM/yyyy at
	 * index 1. Only stored values 0 to 9 give an index inside the ten labels.
	 */
	private int getDateFormatIndex() {
		int index = 0;
		int selectedIndex = AppSettings.getDateFormat(this);
		if (selectedIndex == 9) {
			index = 0;
		} else {
			index = selectedIndex + 1;
		}
		return index;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly instead of passing to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void setPageTitle() {
		// pageName is the screen name sent with GaTracker events from this class.
		pageName = "日历设置界面";
		
	}

}
