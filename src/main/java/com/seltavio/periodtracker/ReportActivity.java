/*
 * Shows the report screen: a pager of report tabs (timeline, period log, then intercourse,
 * symptom, weight and temperature in a user-set order, and an optional fertile tab), with a tab
 * strip, a per-tab options menu and a floating add button. onCreate runs initViews, setupFragments
 * and setupTabs in that order; setupFragments writes the static tab-index fields that the page
 * listener, the menu code and the result handler all compare against the pager position.
 * handleDateSelected checks a picked period start against the stored periods and either adjusts an
 * existing period, shows an error dialog or adds a new period with an undo snackbar.
 */
package com.seltavio.periodtracker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.seltavio.periodtracker.adapter.ReportAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PeriodUndoHelper;
import com.seltavio.periodtracker.dialog.AddPeriodHelper;
import com.seltavio.periodtracker.dialog.ErrorCodeDialog;
import com.seltavio.periodtracker.dialog.PeriodDatePickerDialog;
import com.seltavio.periodtracker.dialog.PeriodExistDialog;
import com.seltavio.periodtracker.fragment.report.FertileFragment;
import com.seltavio.periodtracker.fragment.report.IntercourseFragment;
import com.seltavio.periodtracker.fragment.report.LogFragment;
import com.seltavio.periodtracker.fragment.report.SympFragment;
import com.seltavio.periodtracker.fragment.report.TemperatureFragment;
import com.seltavio.periodtracker.fragment.report.TimelineFragment;
import com.seltavio.periodtracker.fragment.report.WeightFragment;
import com.seltavio.periodtracker.log.TrackLogger;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.subnote.NoteTempActivity;
import com.seltavio.periodtracker.subnote.NoteWeightActivity;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.util.PeriodManager;
import com.seltavio.periodtracker.view.SlidingTabLayout;
import com.dralavia.periodcalendar.config.DialogConfig;
import com.dralavia.periodcalendar.data.AppState;
import com.dralavia.periodcalendar.view.PCViewPager;
import com.tiexin.smallyl.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

public class ReportActivity extends BaseSettingActivity {

	public PCViewPager viewPager;
	public LogFragment logFragment;
	TimelineFragment timelineFragment;
	private WeightFragment weightFragment;
	private TemperatureFragment temperatureFragment;
	public FertileFragment fertileFragment;
	IntercourseFragment intercourseFragment;
	SympFragment sympFragment;
	private SlidingTabLayout tabLayout;
	private SearchView searchView;
	/**
	 * Holds the latest search query; onQueryTextChange overwrites it on every keystroke, including
	 * with an empty string.
	 */
	String filterText = "";
	/**
	 * Request code for the temperature note screen; onActivityResult uses it to jump back to the
	 * temperature tab.
	 */
	private final int REQUEST_TEMP = 2;
	private final int REQUEST_NOTE = 3;

	/**
	 * Shown only while the timeline tab (position 0) is selected; its click opens the add-note
	 * date picker.
	 */
	FloatingActionButton addButton;
	/**
	 * Set on narrow screens (under 480 px) and by enterCompactMode, which also hides the header.
	 */
	boolean compactMode = false;
	View headerLayout;


	/**
	 * initViews must run first because setupFragments uses viewPager and addButton, and setupTabs
	 * binds the tab strip to viewPager only after setupFragments has given it an adapter.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.npc_activity_report);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			actionBar.setElevation(0);
		}
		if (this.getResources().getDisplayMetrics().widthPixels < 480) {
			compactMode = true;
		}

		initViews();
		setupFragments();
		setupTabs();

		TrackLogger.getInstance().logEnter(this, "Report           ");
	}

	public void initViews() {

		viewPager = (PCViewPager) findViewById(R.id.pager);
		tabLayout = (SlidingTabLayout) findViewById(R.id.tab);
		addButton = (FloatingActionButton) findViewById(R.id.report_add_layout);
		addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(this));
	}

	/**
	 * Builds the fragment and title lists in step, so position N in one matches position N in the
	 * other, and records the pager position of each optional tab in the static index fields.
	 */
	public void setupFragments() {
		timelineFragment = new TimelineFragment();
		logFragment = new LogFragment();
		intercourseFragment = new IntercourseFragment();
		weightFragment = new WeightFragment();
		temperatureFragment = new TemperatureFragment();
		sympFragment = new SympFragment();
		fertileFragment = new FertileFragment();

		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		ArrayList<String> titles = new ArrayList<String>();
		fragments.add(timelineFragment);
		titles.add(getString(R.string.time_line).toUpperCase());
		fragments.add(logFragment);
		titles.add(getString(R.string.legend_period).toUpperCase());

        // A comma-separated list of tab type numbers; each token must parse as an integer or
        // Integer.valueOf throws.
        String result = AppSettings.getReportTabOrder(this);

        StringTokenizer s = new StringTokenizer(result, ",");

        // Positions 0 and 1 are already taken by timeline and log, so optional tabs start at 2;
        // tabStart advances once per token, whether or not a fragment was added.
        int tabStart = 2;
        // Becomes true once type 2 has been read, so later tabs know whether the skipped
        // intercourse slot lies before them.
        boolean hasAdd = false;
        while (s.hasMoreElements()) {
            Object o = s.nextElement();
            int type = Integer.valueOf(o.toString());
            switch (type) {
                case 2:
                    if (AppSettings.isIntercourseEnabled(this)) {
                        intercourseTabIndex = tabStart;
                        fragments.add(intercourseFragment);
                        titles.add(getString(R.string.notelist_intercourse).toUpperCase());
                        hasAdd = true;
                    } else {
                        intercourseTabIndex = -1;
                        hasAdd = true;
                    }
                    break;
                case 5:
                    // When intercourse is disabled but its token came earlier, tabStart is one
                    // ahead of the real position, so one is subtracted. Example with order
                    // "2,5,3,4" and intercourse off: intercourse gets -1, symptom 2, weight 3,
                    // temperature 4; with it on they get 2, 3, 4, 5.
                    if (hasAdd && !AppSettings.isIntercourseEnabled(this)) {
                        symptomTabIndex = tabStart -1;
                    } else {
                        symptomTabIndex = tabStart;
                    }
                    fragments.add(sympFragment);
                    titles.add(getString(R.string.notelist_symptom).toUpperCase());
                    break;
                case 3:
                    if (hasAdd && !AppSettings.isIntercourseEnabled(this)) {
                        weightTabIndex = tabStart -1;
                    } else {
                        weightTabIndex = tabStart;
                    }
                    fragments.add(weightFragment);
                    titles.add(getString(R.string.chart_weight_title).toUpperCase());
                    break;
                case 4:
                    if (hasAdd && !AppSettings.isIntercourseEnabled(this)) {
                        temperatureTabIndex = tabStart -1;
                    } else {
                        temperatureTabIndex = tabStart;
                    }
                    fragments.add(temperatureFragment);
                    titles.add(getString(R.string.chart_temp_title).toUpperCase());
                    break;
                default:
                    break;
            }
            tabStart ++;
        }

		// Fertile is always appended last and has no index field, so the page listener reaches it
		// only through its final else branch.
		if (AppSettings.isFertileEnabled(this)) {
			fragments.add(fertileFragment);
			titles.add(getString(R.string.legend_fertile).toUpperCase());
		}

        Intent intent = getIntent();
        // The "tab" extra picks the opening page, defaulting to 1, the period log.
        int defaultPager = intent.getIntExtra("tab", 1);

		ReportAdapter reportTabsAdapter = new ReportAdapter(
				getSupportFragmentManager(), fragments, titles);
		viewPager.setAdapter(reportTabsAdapter);
		viewPager.setCurrentItem(defaultPager);

		// setCurrentItem here does not go through the tab strip's listener set later, so the add
		// button's initial state is set by hand to match the opening page.
		if (defaultPager == 0) {
			addButton.setVisibility(View.VISIBLE);
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddNoteDialog();
				}
			});
		} else {
			addButton.setVisibility(View.GONE);
		}

	}




	public void setupTabs() {
		tabLayout.setBackgroundResource(ThemeColors.getTitleBackgroundResId());
		tabLayout.setTabViewResource(R.layout.npc_custom_tab, 0);
		tabLayout.setViewPager(viewPager);
		tabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				// The page name is a fixed prefix plus a suffix for the selected tab; it is stored
				// in pageName and sent as the analytics event.
				String str = "Report\u9875\u9762";
				if (index == 0) {
					str += "-[时间线]";
				} else if (index == 1) {
					// On the log tab in compact mode the strip is hidden here and made visible
					// again further down in the same call, which also clears compactMode.
					if (compactMode) {
						tabLayout.setVisibility(View.GONE);
					}
					str += "-[日志]";
				} else if (index == intercourseTabIndex) {
					str += "-[同房]";
				} else if (index == weightTabIndex) {
					str += "-[体重]";
				} else if (index == temperatureTabIndex) {
					str += "-[体温]";

				} else if (index == symptomTabIndex) {
					str += "-[症状]";
				} else {
					str += "-[受孕]";
				}
				pageName = str;
				GaTracker.getInstance().sendEventDefault(ReportActivity.this,
						str, null, null, null);
				if (index == 0) {
					logFragment.refresh();
				} else if (index == 1) {
					if (compactMode) {
						tabLayout.setVisibility(View.VISIBLE);
						compactMode = false;
						supportInvalidateOptionsMenu();
					}
					// Selects today in the log, using the day value from normalizeDate narrowed to
					// int.
					int d = (int) AppSettings.dbUtils.normalizeDate(System.currentTimeMillis());
					logFragment.selectDay(d);
				}
				// Forces onCreateOptionsMenu to run again so the action items match the newly
				// selected tab.
				supportInvalidateOptionsMenu();

				if (index == 0) {
					addButton.setVisibility(View.VISIBLE);
					addButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							showAddNoteDialog();
						}
					});
				} else {
					addButton.setVisibility(View.GONE);
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int i) {
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (viewPager != null) {
			setToolbarTitle(getString(R.string.report_center_title));
			int tab = viewPager.getCurrentItem();
			if (tab == 1) {
				if (!AppSettings.isPeriodAddDisabled(this)) {
					// 添加日志
					getMenuInflater().inflate(R.menu.npc_add, menu);
				}
			} else if (tab == weightTabIndex || tab == temperatureTabIndex) {
				getMenuInflater().inflate(R.menu.npc_add, menu);
			} else if (tab == 0) {
				getMenuInflater().inflate(R.menu.npc_search, menu);
				setupSearchView(menu);
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Any Exception or Error thrown while wiring the search view is printed and swallowed, leaving
	 * the menu without a working search.
	 */
	private void setupSearchView(final Menu menu) {
		try {
			MenuItem searchItem = menu.findItem(R.id.menu_search);
			searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
			searchView.setQueryHint(getString(R.string.searching));
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

				@Override
				public boolean onQueryTextSubmit(String s) {
					return true;
				}

				@Override
				public boolean onQueryTextChange(String s) {
					// An empty query resets the timeline filter.
					if (!s.isEmpty()) {
						timelineFragment.filter(s);
					} else {
						timelineFragment.filter("");
					}
					filterText = s;
					return true;
				}
			});

			searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// Losing focus clears the query text and the timeline filter together.
					if (!hasFocus) {
						clearSearch();
                        timelineFragment.filter("");
                    }
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} catch (Error error) {
			error.printStackTrace();
		}
	}

	/**
	 * Does nothing until setupSearchView has created the search view.
	 */
	public void clearSearch() {
		if (searchView != null) {
			searchView.setQuery("", false);
			supportInvalidateOptionsMenu();
		}
	}

	/**
	 * Opens a date picker set to today with future dates allowed; the picked date goes to
	 * ReportDatePickedOpenEntryListener.
	 */
	final void showAddNoteDialog() {
		GaTracker.getInstance().sendEventDefault(this, pageName, "添加备注", "", null);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		PeriodDatePickerDialog dialog = new PeriodDatePickerDialog(this, new ReportDatePickedOpenEntryListener(this), cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0L, 0L,
				DialogConfig.getInstance().noteOption);
		dialog.setAllowFuture(true);
		dialog.setTexts(getString(R.string.add_note_title), getString(R.string.ok), getString(R.string.cancel));
		dialog.show();
	}

	private void showPeriodStartDialog() {
		GaTracker.getInstance().sendEventDefault(this, pageName, "输入_经期开始", "点击开始按钮", null);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		// The upper bound is today plus one day; the chosen date is delivered to dateListener.
		PeriodDatePickerDialog dialog = new PeriodDatePickerDialog(this, dateListener, cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), 0L,
				AppSettings.dbUtils.addDays(System.currentTimeMillis(), 1),
				DialogConfig.getInstance().periodOption);
		dialog.setTexts(getString(R.string.period_start_date), getString(R.string.main_period_start),
				getString(R.string.cancel));
		dialog.setLateErrorType(7);
		dialog.show();
	}

	/**
	 * Without a stored period list, or when adding periods is disabled, the date becomes a new
	 * period at once. Otherwise a date within three days of an existing period's start goes to
	 * AddPeriodHelper; the same start returns with no change.
	 */
	void handleDateSelected(long date) {
		boolean showDialog = false;
		int errorCode;
		if (!AppSettings.isPeriodAddDisabled(this) && AppSettings.periods != null && AppSettings.periods.size() > 0) {
			PeriodCompat p = AppSettings.dbUtils.findPeriod(this, date);
			// Stays Integer.MAX_VALUE when no period matches the date, which forces the full check
			// below.
			int diff = Integer.MAX_VALUE;
			if (p != null) {
				diff = AppSettings.dbUtils.daysBetween(p.getStartDate(), date);
			}
			if (diff == 0) {
				return;
			}
			if (Math.abs(diff) < 4) {
				AppState.getInstance().source = "Log";
				new AddPeriodHelper().addPeriodStart(this, p, diff, DialogConfig.getInstance().periodOption);
				logFragment.refresh();
			} else {
				showDialog = true;
			}
			if (showDialog) {
				int i = 0;
				PeriodCompat before = null, after = null;
				PeriodCompat now = null;
				// first period that starts before the picked date, and the one listed before it
				for (i = 0; i < AppSettings.periods.size(); i++) {
					PeriodCompat period = AppSettings.periods.get(i);
					long startDate = period.getStartDate();
					if (AppSettings.dbUtils.normalizeDate(startDate) < date) {
						now = period;
						if (i != 0) {
							before = AppSettings.periods.get(i - 1);
						}
						break;
					}
				}
				// With no earlier-listed neighbour, the last listed period becomes the one to
				// compare against, unless the picked date is on or after its start.
				if (before == null && AppSettings.periods.size() > 0) {
					after = AppSettings.periods.get(AppSettings.periods.size() - 1);
					if (date >= after.getStartDate()) {
						after = null;
					}
				} else {
					after = before;
				}
				// Example: a period starting on day 100 with length 5 ends on day 105; a date up
				// to 105 shows the exists dialog, 106 or 107 sets that period's end, and 108 or
				// later is checked with isInRange.
				if (now != null) {
					int p_length = Math.abs(now.getPeriodLength(true));
					long startDate = AppSettings.dbUtils.addDays(now.getStartDate(), p_length);
					if (date <= startDate) {
						showDialog = false;
						new PeriodExistDialog().showErrorCode(this, DialogConfig.getInstance().periodOption,
								now.getStartDate(), Math.abs(now.getPeriodLength(true)), date);
					} else if (date <= AppSettings.dbUtils.addDays(startDate, 2)) {
						AppSettings.dbUtils.setPeriodEnd(this, AppSettings.dbHelper, date);
						logFragment.refresh();
						showDialog = false;
					} else {
						boolean abnormal = PeriodManager.getInstance().isInRange(now.getStartDate(), date,
								Math.abs(now.getPeriodLength(true)));
						if (abnormal) {
							showDialog = false;
							errorCode = AppSettings.dbUtils.daysBetween(now.getStartDate(), date);
							new ErrorCodeDialog().showErrorCodeDialog(this, DialogConfig.getInstance().periodOption,
									now.getStartDate(), Math.abs(now.getPeriodLength(true)), errorCode,
									new ReportLogPeriodCallback(this, date), date);
						}
					}
				}
				// Checks the gap from the picked date to the following period's start against the
				// cycle length; this can show a dialog even after the check above has shown one.
				if (after != null) {
					boolean abnormal = PeriodManager.getInstance().isInRange(date, after.getStartDate(),
							AppSettings.dbUtils.getCycleLength(this));
					if (abnormal) {
						showDialog = false;
						errorCode = AppSettings.dbUtils.daysBetween(date, after.getStartDate());
						new ErrorCodeDialog().showErrorCodeDialog(this, DialogConfig.getInstance().periodOption, date,
								AppSettings.dbUtils.getCycleLength(this), errorCode,
								new ReportAddPeriodCallback(this, date), date);
					}
				}

			}
		} else {
			showDialog = true;
		}
		// Reached when no check above has cleared showDialog; only a successful insert refreshes
		// the log, offers undo and writes a log entry.
		if (showDialog) {
			PeriodCompat newPeriod = new PeriodCompat();
			newPeriod.setStartDate(date);
			AppState.getInstance().source = "Log";
			boolean result = AppSettings.dbUtils.addPeriod(this, AppSettings.dbHelper, newPeriod);
			if (result) {
				logFragment.refresh();
				PeriodUndoHelper periodUndoHelper = new PeriodUndoHelper();
				periodUndoHelper.setDeletedPeriod(newPeriod);
				periodUndoHelper.showUndoSnackbar(this, R.id.snackbarCoordinatorLayout, R.string.period_added, new ReportSnackbarCallback(ReportActivity.this));
                TrackLogger.getInstance().logAddPeriod(this, date, 0L);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				backToMain();
				break;
			case R.id.menu_add:
				// Builds today's date from calendar fields and loads its cell, which the weight
				// and temperature screens receive as the "cell" extra.
				Calendar c = Calendar.getInstance();
				Long time = AppSettings.dbUtils.getDate(c.get(Calendar.YEAR),
						c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

				Cell cell = AppSettings.dbUtils.getCell(
						this, AppSettings.dbHelper,
                        time);

                int viewTab = viewPager.getCurrentItem();

				if (viewTab == 1) {
					GaTracker.getInstance().sendEvent(this, pageName, "点击actioncar-add-period",
							"", null);
					showPeriodStartDialog();
				} else if (viewTab == weightTabIndex) {
					GaTracker.getInstance().sendEvent(this, pageName, "点击actioncar-add-weight",
							"", null);
					// The weight screen is started with "from" set to 1 and this activity
					// finishes, whereas the temperature screen is started for a result and this
					// activity stays.
					Intent intent = new Intent(this, NoteWeightActivity.class);
					intent.putExtra("cell", cell);
					intent.putExtra("from", 1);
					startActivity(intent);
					finish();
				} else if (viewTab == temperatureTabIndex) {
					GaTracker.getInstance().sendEvent(this, pageName, "点击actioncar-add-temp",
							"", null);
					Intent intent = new Intent(this, NoteTempActivity.class);
					intent.putExtra("cell", cell);
					startActivityForResult(intent, REQUEST_TEMP);
				}
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}

	/**
	 * Logs the move to the main page before finishing; both the home button and the back key come
	 * here.
	 */
	private void backToMain() {
		TrackLogger.getInstance().logEnter(this, "Main Page        ");
		finish();
	}

	@Override
	public void setPageTitle() {
		pageName = "Report页面";
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				backToMain();
				break;
			default:
				ret = super.onKeyDown(keyCode, event);
				break;
		}
		return ret;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_TEMP:
				viewPager.setCurrentItem(temperatureTabIndex);
				temperatureFragment.refresh();
				break;
			case REQUEST_NOTE:
				clearSearch();
				timelineFragment.filter("");
				break;
			// Request code 4 returns to the log tab and refreshes it.
			case 4:
				viewPager.setCurrentItem(1);
				logFragment.refresh();
				break;
			default:
				break;
		}
	}

	/**
	 * Hides headerLayout only when it is set.
	 */
	public void enterCompactMode() {
		compactMode = true;
		if (headerLayout != null)
			headerLayout.setVisibility(View.GONE);
	}

	public void exitCompactMode() {
		compactMode = false;
		if (headerLayout != null)
			headerLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Unlike setPageTitle, appends a caller-given suffix to the base page name.
	 */
	public void setPageName(String s) {
		pageName = "Report页面-" + s;
	}

    /**
     * Static, so these are shared by every instance and keep their last values; a type missing
     * from the tab order string keeps its previous value or this default.
     */
    static int intercourseTabIndex = 2;
    static int weightTabIndex = 3;
    static int temperatureTabIndex = 4;
    static int symptomTabIndex = 5;

	/**
	 * Created when the activity is constructed, before onCreate, and handed to the period start
	 * date picker.
	 */
	private PeriodDatePickerDialog.DateSetListener dateListener = new ReportDatePickedListener(this);

}
