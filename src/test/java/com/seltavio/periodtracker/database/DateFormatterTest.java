/*
 * Checks DateFormatter's day arithmetic with the JVM default zone switched to America/New_York,
 * which setup and teardown swap in and back around every test. Months are passed zero-based to
 * toMillis, so (2024, 1, 28) is 28 February. Every expected value is a whole local day. An addDays
 * step across a clock change spans 23 or 25 real hours, yet daysBetween, formatDate and startOfDay
 * still treat it as one day. The class runs as a plain JUnit test with no Android runner.
 */
package com.seltavio.periodtracker.database;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.TimeZone;

/** Day arithmetic in local time: month and year ends, and the 23 and 25 hour days of daylight saving. */
public class DateFormatterTest {

    /**
     * Milliseconds in one hour, used to build offsets within a day.
     */
    private static final long HOUR = 3600000L;
    private TimeZone saved;

    @Before
    public void useNewYork() {
        // Saved so the teardown can restore whatever zone the rest of the test run uses.
        saved = TimeZone.getDefault();
        // A zone with clock changes inside 2024 makes the 23 and 25 hour days reproducible on any
        // machine.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restore() {
        TimeZone.setDefault(saved);
    }

    @Test
    public void addingDaysCrossesMonthAndYearEnds() {
        assertEquals("2024-02-01", DateFormatter.formatDate(DateFormatter.addDays(DateFormatter.toMillis(2024, 0, 31), 1)));
        assertEquals("2024-02-29", DateFormatter.formatDate(DateFormatter.addDays(DateFormatter.toMillis(2024, 1, 28), 1)));
        assertEquals("2023-03-01", DateFormatter.formatDate(DateFormatter.addDays(DateFormatter.toMillis(2023, 1, 28), 1)));
        assertEquals("2023-12-31", DateFormatter.formatDate(DateFormatter.addDays(DateFormatter.toMillis(2024, 0, 1), -1)));
        assertEquals(1, DateFormatter.daysBetween(DateFormatter.toMillis(2023, 11, 31), DateFormatter.toMillis(2024, 0, 1)));
        assertEquals(29, DateFormatter.getDaysInMonth(2024, 1));
        assertEquals(DateFormatter.endOfDay(DateFormatter.toMillis(2024, 1, 29)),
                DateFormatter.getMonthEnd(DateFormatter.toMillis(2024, 1, 10)));
        // 20 hours into 29 February is still in February, so it truncates to midnight on the 1st.
        // Because 2024 is a leap year, the month end above also falls on the 29th.
        assertEquals(DateFormatter.toMillis(2024, 1, 1), DateFormatter.startOfMonth(DateFormatter.toMillis(2024, 1, 29) + 20 * HOUR));
    }

    @Test
    public void daysStayWholeAcrossDaylightSaving() {
        long march9 = DateFormatter.toMillis(2024, 2, 9);
        long march10 = DateFormatter.addDays(march9, 1);
        long march11 = DateFormatter.addDays(march10, 1);
        // clocks go forward on 10 March: that day has 23 hours, but it is still one day
        assertEquals(23 * HOUR, march11 - march10);
        assertEquals("2024-03-11", DateFormatter.formatDate(march11));
        assertEquals(DateFormatter.toMillis(2024, 2, 11), march11);
        assertEquals(2, DateFormatter.daysBetween(march9, march11));
        // late on the 10th and just after midnight on the 11th are still one calendar day apart
        assertEquals(1, DateFormatter.daysBetween(march10 + 22 * HOUR + 30 * 60000L, march11 + 60000L));

        // clocks go back on 3 November: a 25 hour day
        long nov3 = DateFormatter.toMillis(2024, 10, 3);
        long nov4 = DateFormatter.addDays(nov3, 1);
        assertEquals(25 * HOUR, nov4 - nov3);
        assertEquals(1, DateFormatter.daysBetween(nov3, nov4));
        // 24.5 real hours after midnight on the 25-hour day is only 23:30 local, so the start of
        // that day is still the 3rd.
        assertEquals(nov3, DateFormatter.startOfDay(nov3 + 24 * HOUR + 30 * 60000L));
        assertEquals(-30, DateFormatter.daysBetween(nov4, DateFormatter.addDays(nov4, -30)));
    }

    @Test
    public void dayKeyParsesBackToTheStartOfTheDay() {
        long evening = DateFormatter.toMillis(2024, 2, 10) + 21 * HOUR;
        String key = DateFormatter.formatDate(evening);
        assertEquals("2024-03-10", key);
        assertEquals(DateFormatter.startOfDay(evening), DateFormatter.parseDate(key));
        // Noon on a day that skipped an hour before it is 11 real hours after midnight, hence the
        // one hour subtracted.
        assertEquals(DateFormatter.toMillis(2024, 2, 10) + 12 * HOUR - HOUR,
                DateFormatter.getDayStart(evening, 12));
        assertEquals("2024-03-12", DateFormatter.toDateKey(evening, 2));
        // A string that does not parse yields 0 rather than throwing.
        assertEquals(0, DateFormatter.parseDate("not a day"));
    }
}
