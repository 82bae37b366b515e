package com.seltavio.periodtracker.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.view.PeriodStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Cycle length and the next period worked out from the stored periods and the prediction settings. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CyclePredictionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AppSettings.setCurrentUserId(app, 0);
        AppSettings.refreshPeriods(app);
    }

    /** Stores periods starting on the given days of 2024 (offsets from 1 January), oldest first. */
    private void store(int... days) {
        for (int d : days) {
            PeriodCompat p = new PeriodCompat();
            p.setStartDate(DateFormatter.addDays(DateFormatter.toMillis(2024, 0, 1), d));
            assertTrue(DateFormatter.insertPeriod(app, AppSettings.databaseUtils, p));
        }
    }

    @Test
    public void averageOfTheLatestCyclesPredictsTheNextStart() {
        AppSettings.setAverageType(app, 3);
        // cycles of 26, 30 and 34 days
        store(0, 26, 56, 90);
        assertEquals(30, DateFormatter.calculateCycleLength(app, new PeriodCompat()));
        // one stored period's cycle is the gap to the next one
        ArrayList<PeriodCompat> periods = AppSettings.periods;
        assertEquals(34, DateFormatter.calculateCycleLength(app, periods.get(1)));

        long latest = periods.get(0).getStartDate();
        PeriodCompat next = DateFormatter.getNextPeriod(app, DateFormatter.addDays(latest, 5));
        assertEquals(DateFormatter.addDays(latest, 30), next.getStartDate());
        // a predicted period has no entered end yet
        assertTrue(next.getPeriodDays() < 0);
        // on a day past the predicted start the current cycle is the predicted one
        PeriodCompat current = DateFormatter.getCurrentPeriod(app, DateFormatter.addDays(latest, 32));
        assertEquals(DateFormatter.addDays(latest, 30), current.getStartDate());

        // the latest single cycle only
        AppSettings.setAverageType(app, 0);
        assertEquals(34, DateFormatter.calculateCycleLength(app, new PeriodCompat()));
    }

    @Test
    public void aNewestPeriodIsPredictedWithTheCycleItEnds() {
        // cycles of 28 and 30 days; by default the latest cycle alone is used
        store(0, 28, 58);
        long latest = AppSettings.periods.get(0).getStartDate();
        assertEquals(DateFormatter.addDays(latest, 30), DateFormatter.getNextPeriod(app, latest).getStartDate());
    }

    @Test
    public void fixedLengthAndIrregularCycles() {
        store(0, 28, 88, 116);
        AppSettings.setAverageType(app, 3);
        // 28, 60 and 28 days
        assertEquals(39, DateFormatter.calculateCycleLength(app, new PeriodCompat()));
        AppSettings.setIgnoreIrregular(app, 1);
        assertEquals(28, DateFormatter.calculateCycleLength(app, new PeriodCompat()));

        AppSettings.setAverageType(app, 4);
        AppSettings.setFixedCycleLength(app, 25);
        assertEquals(25, DateFormatter.calculateCycleLength(app, new PeriodCompat()));
    }

    @Test
    public void withoutPeriodsTheSetLengthIsUsedAndNothingIsPredicted() {
        AppSettings.setFixedCycleLength(app, 31);
        assertEquals(31, DateFormatter.calculateCycleLength(app, new PeriodCompat()));
        assertNull(DateFormatter.getNextPeriod(app, DateFormatter.getToday()));
    }

    @Test
    public void fertileWindowEndsAtOvulationFromTheLutealLength() {
        store(0);
        PeriodCompat p = AppSettings.periods.get(0);
        p.setCycleLength(28);
        p.setPeriodDays(4);
        // 14 luteal days by default: ovulation on day 15 (the start is day 1), window from day 10 to day 16
        ArrayList<Integer> days = DateFormatter.getFertileIndices(app, p);
        assertEquals(3, days.size());
        assertEquals(10, (int) days.get(0));
        assertEquals(16, (int) days.get(1));
        assertEquals(15, (int) days.get(2));
        // too short a cycle has no window
        p.setCycleLength(19);
        assertEquals(0, DateFormatter.getFertileIndices(app, p).size());
    }

    @Test
    public void homeStatusBarMarksTheCalendarsOvulationDay() {
        store(0);
        long start = AppSettings.periods.get(0).getStartDate();
        // a 28-day cycle: the calendar marks ovulation 14 days after the start
        assertTrue(DateFormatter.getCell(app, AppSettings.databaseUtils, DateFormatter.addDays(start, 14)).isOvulation());
        for (PeriodStatusView.DayBlock day : new PeriodStatusView(app, null).getPeriodStatus()) {
            assertEquals(day.date == DateFormatter.addDays(start, 14), day.isOvulation);
        }
    }
}
