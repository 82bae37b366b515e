/*
 * Shows a vertically scrolling calendar for editing period days. initData attaches a
 * CalendarAdapter built on the shared dayRecords map, scrolls to today and starts
 * CalendarLoadTask. As the user scrolls, CalendarScrollListener extends the loaded window between
 * rangeStart and rangeEnd through LoadRangeTask, and saveInBackground runs CalendarSaveTask. Those
 * background tasks report back by sending messages to handler3, a CalendarHandler on this
 * activity. The back key and the home button both finish with RESULT_OK.
 */
package com.seltavio.periodtracker.period;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseSettingActivity;
import com.seltavio.periodtracker.adapter.CalendarAdapter;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.FlagSettings;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.tiexin.smallyl.R;

import java.util.Calendar;
import java.util.HashMap;

public class PeriodStartCalendarActivity extends BaseSettingActivity {
    private RecyclerView calendarList;
    private TextView firstWeekdayText;
    private TextView secondWeekdayText;
    private TextView thirdWeekdayText;
    private TextView fourthWeekdayText;
    private TextView fifthWeekdayText;
    private TextView sixthWeekdayText;
    private TextView seventhWeekdayText;
    CalendarAdapter calendarAdapter;
    TextView saveButton;
    TextView editTipText;
    private int editType = 0;
    /**
     * Keyed by day in milliseconds. It is passed to CalendarAdapter at creation and then filled in
     * place by CalendarLoadTask and LoadRangeTask rather than reassigned.
     */
    HashMap<Long, FlagSettings> dayRecords = new HashMap<Long, FlagSettings>();
    /**
     * Millisecond bounds of the days already marked. CalendarLoadTask first sets them to now minus
     * 30 and now plus 45 days, and CalendarScrollListener then widens them.
     */
    long rangeStart;
    long rangeEnd;
    boolean loaded = true;
    /**
     * Set by saveInBackground before its thread starts.
     */
    boolean saving = false;
    /**
     * Toggled by the save/edit button; while set, the edit tip shows. The screen opens editable.
     */
    boolean isEditing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_add_start_calendar);
        initView();
        loadEditType();
        initData();
    }

    @Override
    public void setPageTitle() {

    }

    public void initView() {
        calendarList = (RecyclerView) findViewById(R.id.calendar_layout);
        saveButton = (TextView) findViewById(R.id.btn_save);
        saveButton.setBackgroundResource(ThemeColors.getGreenColorResId());
        editTipText = (TextView) findViewById(R.id.edit_tip);
        firstWeekdayText = (TextView) findViewById(R.id.first_of_week);
        secondWeekdayText = (TextView) findViewById(R.id.second_of_week);
        thirdWeekdayText = (TextView) findViewById(R.id.third_of_week);
        fourthWeekdayText = (TextView) findViewById(R.id.fourth_of_week);
        fifthWeekdayText = (TextView) findViewById(R.id.fifth_of_week);
        sixthWeekdayText = (TextView) findViewById(R.id.sixth_of_week);
        seventhWeekdayText = (TextView) findViewById(R.id.seventh_of_week);
    }

    public void initData() {
        setActionBarTitle(getString(R.string.add_period));
        saveButton.setText(getString(R.string.save).toUpperCase());
        saveButton.setOnClickListener(new EditToggleClickListener(this));

        setWeekdayLabels();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        calendarList.setLayoutManager(layoutManager);
        // With no item animator, items rebound after a load change without animation.
        calendarList.setItemAnimator(null);
        calendarAdapter = new CalendarAdapter(this, false, dayRecords);
        calendarList.setAdapter(calendarAdapter);

        // Opens at the adapter position that millisToIndex gives for the current time; the today
        // menu item repeats this.
        calendarList.scrollToPosition(calendarAdapter.millisToIndex(System.currentTimeMillis()));
        calendarList.addOnScrollListener(new CalendarScrollListener(this));

        // edit_type picks the title: 0 and 2 give edit_period, 1 gives main_period_end, and 3
        // gives add_period. Other values keep the add_period title set at the start of initData.
        switch (editType) {
            case 0:
            case 2:
                setActionBarTitle(getString(R.string.edit_period));
                break;
            case 1:
                setActionBarTitle(getString(R.string.main_period_end));
                break;
            case 3:
                setActionBarTitle(getString(R.string.add_period));
                break;
            default:
                break;
        }

        // Initial marking runs on a new thread after the adapter and scroll listener are attached.
        new Thread(new CalendarLoadTask(this)).start();
    }

    /**
     * Only 0, 1 and 6 are handled, starting the header on Sunday, Monday or Saturday; any other
     * value leaves the seven labels as they are.
     */
    public void setWeekdayLabels() {
        switch (AppSettings.getFirstDayOfWeek(this)) {
            case 0:
                firstWeekdayText.setText(R.string.sunday);
                secondWeekdayText.setText(R.string.monday);
                thirdWeekdayText.setText(R.string.tuesday);
                fourthWeekdayText.setText(R.string.wednesday);
                fifthWeekdayText.setText(R.string.thursday);
                sixthWeekdayText.setText(R.string.friday);
                seventhWeekdayText.setText(R.string.saturday);
                break;
            case 1:
                firstWeekdayText.setText(R.string.monday);
                secondWeekdayText.setText(R.string.tuesday);
                thirdWeekdayText.setText(R.string.wednesday);
                fourthWeekdayText.setText(R.string.thursday);
                fifthWeekdayText.setText(R.string.friday);
                sixthWeekdayText.setText(R.string.saturday);
                seventhWeekdayText.setText(R.string.sunday);
                break;
            case 6:
                firstWeekdayText.setText(R.string.saturday);
                secondWeekdayText.setText(R.string.sunday);
                thirdWeekdayText.setText(R.string.monday);
                fourthWeekdayText.setText(R.string.tuesday);
                fifthWeekdayText.setText(R.string.wednesday);
                sixthWeekdayText.setText(R.string.thursday);
                seventhWeekdayText.setText(R.string.friday);
                break;
            default:
                break;
        }
    }

    public void loadEditType() {
        editType = getIntent().getIntExtra("edit_type",
                0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Item id 1 is the today entry, which onOptionsItemSelected uses to scroll back to
            // today. Its icon is a bitmap showing today's day of month.
            MenuItem menuItem = menu.add(Menu.NONE, 1,
                    Menu.NONE, R.string.today);
            menuItem.setIcon(createTodayIcon());
            MenuItemCompat.setShowAsAction(menuItem,
                    MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                if (calendarList != null && calendarAdapter != null) {
                    calendarList.scrollToPosition(calendarAdapter.millisToIndex(System.currentTimeMillis()));
                }
                return super.onOptionsItemSelected(item);
            case android.R.id.home:
                setResult(RESULT_OK);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Receives 101 from CalendarSaveTask and 102 from the load tasks. A field initializer creates
     * it at construction, so it exists before onCreate starts any thread.
     */
    Handler handler3 = new CalendarHandler(this);

    final void saveInBackground() {
        saving = true;
        new Thread(new CalendarSaveTask(this)).start();
    }

    private Drawable createTodayIcon() {
        View view = LayoutInflater.from(this).inflate(R.layout.npc_actionbar_item_today, null);
        TextView dateText = (TextView) view.findViewById(R.id.date);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        dateText.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));

        // The view is never attached, so it is measured with UNSPECIFIED specs and laid out at its
        // own size. Without this, getWidth and getHeight would be 0 and createBitmap would throw.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return new BitmapDrawable(null, bitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes with RESULT_OK, the same as the home button, instead of the default
        // canceled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(RESULT_OK);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
