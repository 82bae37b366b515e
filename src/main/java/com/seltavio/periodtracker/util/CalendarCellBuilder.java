/*
 * Builds the per-day cells for one month of the calendar view from AppSettings.periods and stored
 * notes. getCalendarCells works on a window from two days before the month start to two days after
 * its end. It asks getPeriodCells for recorded and projected menses, fertile and ovulation cells
 * keyed by date string, then overlays notes and positive ovulation tests day by day.
 * getPeriodCells also fills pregnancyDayByDate with cycle-day numbers, which getCalendarCells
 * copies into the public dayIndexMap by day of month and then clears. Because of that shared map,
 * getPeriodCells must run before the day loop within one call.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 计算日历cell数据
 *
 */
public class CalendarCellBuilder {

    /**
     * Date key to cycle-day number, filled by getPeriodCells and emptied at the end of
     * getCalendarCells; the first value stored for a key is kept.
     */
    private HashMap<String, Integer> pregnancyDayByDate = new HashMap<String, Integer>();
    /**
     * Day of month (1-based) to cycle-day number for the month last built; cleared and refilled by
     * every getCalendarCells call.
     */
    public HashMap<Integer, Integer> dayIndexMap = new HashMap<Integer, Integer>();

    /**
     * 计算日历cell
     *
     * @param context
     * @param dateFormatter
     * @param databaseUtils
     * @return
     */
    public ArrayList<Cell> getCalendarCells(Context context, DateFormatter dateFormatter, DatabaseUtils databaseUtils, long time) {
        // The window arithmetic below assumes time is the first day of the shown month, while each
        // day's own date is rebuilt from its year, month and i + 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        int daysCountInMonth = dateFormatter.getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // 查询结束时间：月末再往后两天
        long endCalendarTime = time + (daysCountInMonth - 1) * 86400000L + 86400000L * 2;

        // 获取包含预测日期的period数据
        HashMap<String, Cell> periodDay = new HashMap<String, Cell>();
        // AppSettings.periods must be non-null here; the code treats index 0 as the most recent
        // period and the last index as the earliest.
        int size = AppSettings.periods.size();
        if (size > 0) {// 已存在period数据
            if (endCalendarTime >= AppSettings.periods.get(size - 1).getStartTime()) {
                // 月末时间不早于最早的period日期，才计算
                if (time - 2 * 86400000L <= AppSettings.periods.get(size - 1).getStartTime()) {
                    // 月初-2天 不晚于最早的period
                    periodDay = getPeriodCells(context, dateFormatter, databaseUtils, time - 2 * 86400000L, endCalendarTime);
                } else {
                    // 月初-2天 晚于最早的period
                    long start = dateFormatter.getEarliestPeriodMillis(context, time - 2 * 86400000L, endCalendarTime);
                    // When the earliest period starts after the window start, the window start
                    // used for period cells comes from getEarliestPeriodMillis for the same range
                    // instead of time minus two days.
                    periodDay = getPeriodCells(context, dateFormatter, databaseUtils, start, endCalendarTime);
                }
            }
        }
        ArrayList<Cell> calendarCells = new ArrayList<Cell>();
        // 获取note数据
        HashMap<String, NoteCompat> calendarNote = databaseUtils.getNotesByDay(context, time - 2 * 86400000L, endCalendarTime);

        // dayIndexMap is reset before the loop so it reflects only this month.
        dayIndexMap.clear();
        // 生成日历显示对象，获取每个cell的数据
        long previousPeriodTime = 0;
        // previousPeriodTime becomes the latest start plus its cycle length, the projected next
        // start; it stays 0 with no periods, which the loop below reads as "predict every day".
        if (size > 0) {
            // 第一期（最近期）
            // 下一期的预测开始日
            previousPeriodTime = dateFormatter.addDays(AppSettings.periods.get(0).getStartTime(), AppSettings.periods.get(0).getCycleLength());
        }
        // 前一天排卵测试为阳性时，当天也为高可受孕
        boolean isNextDayHaveOvulationFlag = false;
        // One cell per day of the month; isNextDayHaveOvulationFlag carries a positive ovulation
        // test into the following day, so the days must be handled in order.
        for (int i = 0; i < daysCountInMonth; i++) {
            // 日期
            long dayTime = dateFormatter.toMillis(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), i + 1);
            String dayKey = dateFormatter.toDateKey(dayTime);
            Cell view;
            // A cell from getPeriodCells already carries its date and flags; otherwise a blank
            // cell gets the date and user id on its own note.
            if (periodDay.containsKey(dayKey)) {
                // 有经期记录
                view = periodDay.get(dayKey);
            } else {
                // 无经期记录
                view = new Cell();
                view.getNote().setDate(dayTime);
                view.getNote().setUserId(AppSettings.getUserId(context));
            }

            // note记录
            if (calendarNote.containsKey(dayKey)) {// 有note记录
                // A stored note is set on the cell in place of the generated one for that day.
                view.setNote(calendarNote.get(dayKey));
            }

            // Consumes the flag set by yesterday's positive test and clears it first, so it covers
            // exactly one day.
            if (isNextDayHaveOvulationFlag) {
                isNextDayHaveOvulationFlag = false;
                // 当日为高可受孕（排卵日）
                view.setPregnancy_chance(2);
            }

            // 处理月初第一天
            if (i == 0) {
                // 上个月最后一天
                Calendar preMonthTime = Calendar.getInstance();
                // Day 1 has no earlier iteration, so the previous month's last day is read from
                // the note map, which holds it because the note query began two days before time.
                preMonthTime.setTimeInMillis(dayTime);
                // 计算上一天的时间
                preMonthTime.add(Calendar.DATE, -1);
                NoteCompat preNoteDay = calendarNote.get(dateFormatter.toDateKey(preMonthTime.getTimeInMillis()));
                if (preNoteDay != null && preNoteDay.getOvulationTest() == 1) {
                    // 当日为高可受孕（排卵日）
                    view.setPregnancy_chance(2);
                }
            }

            // 排卵测试处理
            NoteCompat testOvulationDay = calendarNote.get(dayKey);
            // A test value of 1 marks today as chance 2 and arms the flag for tomorrow; a positive
            // test on the month's last day reaches no further than this month.
            if (testOvulationDay != null && testOvulationDay.getOvulationTest() == 1) {
                // 当日为高可受孕（排卵日）
                view.setPregnancy_chance(2);
                // 次日为高可受孕（排卵日）
                isNextDayHaveOvulationFlag = true;
            }

            view.setDay(i + 1);
            calendarCells.add(view);
            // 预测区的处理
            if (previousPeriodTime != 0) {
                // 可预测
                if (previousPeriodTime < dayTime) {
                    // Days after the projected next start are flagged as prediction; a flag
                    // already set by getPeriodCells is never cleared here, and with no periods
                    // every day is prediction.
                    view.setPrediction(true);
                }
            } else {
                // 不做预测
                view.setPrediction(true);
            }

            if (pregnancyDayByDate.containsKey(dayKey)) {
                // Cycle-day numbers are moved from date keys to day-of-month keys for the view.
                dayIndexMap.put(i + 1, pregnancyDayByDate.get(dayKey));
            }
        }

        // Cleared so the next call starts empty, since getPeriodCells only adds keys that are
        // absent.
        pregnancyDayByDate.clear();
        return calendarCells;
    }

    /**
     * 获取预测区的Period数据
     *
     * @param context
     * @param dateFormatter
     * @param databaseUtils
     * @param startDate
     * @param endDate
     * @return
     */
    public HashMap<String, Cell> getPeriodCells(Context context, DateFormatter dateFormatter, DatabaseUtils databaseUtils, long startDate, long endDate) {

        // 获取可以预测日期的Period数据，包括预测数据
        HashMap<String, Cell> periodDay = new HashMap<String, Cell>();

        // 在现实中显示的非重复的period数据
        ArrayList<PeriodCompat> realDataList = new ArrayList<PeriodCompat>();
        // 全部period数据
        ArrayList<PeriodCompat> tempList = new ArrayList<PeriodCompat>();
        // Works on a copy so predicted periods can be prepended without changing AppSettings.periods.
        for (int j = 0; j < AppSettings.periods.size(); j++) {
            tempList.add(AppSettings.periods.get(j));
        }

        if (AppSettings.periods.size() != 0) {

            PeriodCompat lastPeriod = AppSettings.periods.get(0);
            long tempPeriodCount = 0;
            if (lastPeriod.getCycleLength() != 0) {
                // Whole cycles between the latest start and endDate, by integer division: endDate
                // 61 days after the start with cycle 28 gives 61 / 28 = 2 projected periods. A
                // cycle length of 0 skips projection and avoids dividing by zero.
                tempPeriodCount = (endDate - lastPeriod.getStartTime()) / (lastPeriod.getCycleLength() * 86400000L);
            }


            // 利用经期来进行生成
            if (!lastPeriod.isPregnancy() && tempPeriodCount > 0) {
                int tempPeriodLength = AppSettings.DateUtil.getPeriodLength(context);
                // Projected periods store the configured length negated; later code takes Math.abs
                // for the span and sets a menses-end marker only for positive counts, so projected
                // runs get no end marker.
                int periodLength = -tempPeriodLength;
                for (int m = 0; m < tempPeriodCount; m++) {
                    PeriodCompat p = new PeriodCompat();
                    PeriodCompat pt = tempList.get(0);
                    p.setStartDate(dateFormatter.addDays(pt.getStartTime(), pt.getCycleLength()));
                    p.setPeriodDays(periodLength);
                    p.setCycleLength(pt.getCycleLength());
                    // Each projection starts from the current head of tempList and is inserted at
                    // index 0, so the list stays newest first and every projection chains off the
                    // previous one.
                    tempList.add(0, p);
                }
            }


            // 得到有效的periodLengt
            int mSize = tempList.size();
            for (int mt = 0; mt < mSize; mt++) {
                long startTimeTemp = tempList.get(mt).getStartTime();
                // Keeps a period only if its span overlaps [startDate, endDate]: its last day
                // (start plus |days|) is not before startDate and its start is not after endDate.
                if (AppSettings.DateUtil.addDays(startTimeTemp, Math.abs(tempList.get(mt).getPeriodDaysOrZero(true))) < startDate || startTimeTemp > endDate) {
                    continue;
                }
                // 加入非重复list 增加period
                realDataList.add(tempList.get(mt));
            }


            // 生成period cell
            for (int m = 0; m < realDataList.size(); m++) {
                PeriodCompat period = realDataList.get(m);
                long periodStartTime = period.getStartTime();
                // 经期第一天
                Cell periodStart = new Cell();
                periodStart.getNote().setDate(periodStartTime);
                periodStart.getNote().setUserId(AppSettings.getUserId(context));
                periodStart.setMensesDay(true);
                periodStart.setMensesStart(true);
                // A stored day count of 0 means a one-day period, so the first day is also the
                // end; a count of n yields the start cell plus n more cells below.
                if (period.getPeriodDaysOrZero(true) == 0) {
                    // 经期天数为1天的时候
                    periodStart.setMensesEnd(true);
                }
                periodStart.setPrenancy(period.isPregnancy());
                boolean isPrediction = false;
                // Anything starting after the latest real period in AppSettings.periods can only
                // be a projection added above.
                if (period.getStartTime() > AppSettings.periods.get(0).getStartTime()) {
                    // 周期开始日期在最后一个周期的开始日期之后
                    // 预测区域
                    periodStart.setPrediction(true);
                    isPrediction = true;
                }
                // 保存第一天
                periodDay.put(dateFormatter.toDateKey(period.getStartTime()), periodStart);

                // 填写同一周期内其他日期
                int pDays = Math.abs(period.getPeriodDaysOrZero(true));
                // Cells for offsets 1 to |days| after the start; since realDataList is newest
                // first and put overwrites, an older period's cell replaces a newer one's on a
                // shared date.
                for (int i = 0; i < pDays; i++) {
                    Cell view = new Cell();
                    view.setMensesDay(true);

                    // 预测区域
                    view.setPrediction(isPrediction);
                    view.setPrenancy(period.isPregnancy());

                    long start = dateFormatter.addDays(period.getStartTime(), i + 1);
                    if (period.getPeriodDaysOrZero(true) > 0 && i == pDays - 1) {
                        // 最后一天
                        view.setMensesEnd(true);
                    }
                    view.getNote().setDate(start);
                    view.getNote().setUserId(AppSettings.getUserId(context));
                    periodDay.put(dateFormatter.toDateKey(start), view);
                }

                // 本周期开始日期与下一期开始日期
                long previousPeriodStart = period.getStartTime();
                long previousPeriodEnd = dateFormatter.addDays(previousPeriodStart, period.getCycleLength());

                // 只计算结束日期前35天内的日期
                long actualStartDate = endDate - 35 * 86400000L;
                long actualEndDate = endDate;

                // Cycle-day numbers are computed only for dates in the 35 days ending at endDate,
                // and only if this cycle, start to start plus cycle length, overlaps that range;
                // fromDay and toDay clip the offset loop to it.
                if (previousPeriodEnd >= actualStartDate && previousPeriodStart <= actualEndDate) {
                    int fromDay = 0;
                    int toDay = period.getCycleLength();

                    if (previousPeriodStart <= actualStartDate) {
                        fromDay = AppSettings.DateUtil.getDaysBetween(previousPeriodStart, actualStartDate);
                    }
                    if (previousPeriodEnd >= actualEndDate) {
                        toDay = AppSettings.DateUtil.getDaysBetween(previousPeriodStart, actualEndDate);
                    }
                    int pregnanceDate = 0;
                    if (period.isPregnancy()) {
                        for (int i = fromDay; i < toDay; i++) {
                            long date = dateFormatter.addDays(period.getStartTime(), i);
                            if (date >= actualStartDate && date <= actualEndDate) {
                                // For a pregnancy period the count is shifted by getPregnancyDate:
                                // offset 14 with pregnancy date 10 stores 15 - 10 = 5, and zero or
                                // negative results are skipped.
                                pregnanceDate = i + 1 - period.getPregnancyDate();
                                if (pregnanceDate > 0 && !pregnancyDayByDate.containsKey(dateFormatter.toDateKey(period.getStartTime(), i))) {// 计算过了，就不会再次计算了
                                    pregnancyDayByDate.put(dateFormatter.toDateKey(period.getStartTime(), i), pregnanceDate);
                                }
                            }
                        }
                    } else {
                        for (int i = fromDay; i < toDay; i++) {
                            long date = dateFormatter.addDays(period.getStartTime(), i);
                            if (date >= actualStartDate && date <= actualEndDate) {// 计算过了，就不会再次计算了
                                if (!pregnancyDayByDate.containsKey(dateFormatter.toDateKey(period.getStartTime(), i))) {
                                    // Ordinary periods store offset + 1, so the start date is day
                                    // 1; since newer periods are handled first and existing keys
                                    // are kept, the newest cycle's numbering wins on overlap.
                                    pregnanceDate = i + 1;
                                    pregnancyDayByDate.put(dateFormatter.toDateKey(period.getStartTime(), i), pregnanceDate);
                                }
                            }
                        }
                    }

                }

                // Ovulation and fertile days are only worked out for non-pregnancy periods.
                if (!period.isPregnancy()) {
                    // 当前周期偏差值
                    int offset = dateFormatter.getCycleOffset(context, databaseUtils, period);
                    int cycleOffset = Math.abs(offset);
                    // 当前周期
                    int currentCycleCount = period.getCycleLength();
                    // 当前经期长度
                    int currentPeriodCount = Math.abs(period.getPeriodDaysOrZero(true));
                    // 排卵日距离当前周期起始日偏移天数
                    int ovulationDay = currentCycleCount - cycleOffset;
                    // ovulationDay is the expected ovulation's offset from the period start, cycle
                    // length minus |offset|; nothing is marked for cycles under 21 days or when it
                    // would fall inside the menses.
                    if (currentCycleCount >= 21 && ovulationDay >= currentPeriodCount + 1) {

                        // ovulationDayTime is the day after ovulation; when it lies past the
                        // cycle's last day (offset cycle - 1), the loop starts at i = 1 so that
                        // day is skipped.
                        long ovulationDayTime = dateFormatter.addDays(period.getStartTime(), ovulationDay + 1);
                        int ovulationDate = 0;
                        // 计算排卵日
                        if (ovulationDayTime > dateFormatter.addDays(period.getStartTime(), currentCycleCount - 1)) {
                            // 超出本周期时，跳过排卵日后一天
                            ovulationDate = 1;
                        }
                        // i walks back from the day after ovulation (i = 0) through ovulation (i =
                        // 1) to five days before it (i = 6). Example: cycle 28, offset 14, 4
                        // stored period days give ovulationDay 14. start+15 gets chance 1,
                        // start+14 is ovulation at chance 2 with start+15 to start+18 at chance 1
                        // after it, start+13 and start+12 get chance 2, and start+11 to start+9
                        // get chance 1.
                        for (int i = ovulationDate; i < 7; i++) {
                            long time = dateFormatter.addDays(period.getStartTime(), ovulationDay + 1 - i);
                            if (time >= period.getStartTime()) {
                                // Reuses an existing cell for the date so flags accumulate; a new
                                // cell gets date, user id and prediction state but is stored only
                                // if it is marked below.
                                Cell value = periodDay.containsKey(dateFormatter.toDateKey(time)) ? periodDay.get(dateFormatter.toDateKey(time)) : new Cell();
                                if (!periodDay.containsKey(dateFormatter.toDateKey(time))) {
                                    value.getNote().setDate(time);
                                    value.getNote().setUserId(AppSettings.getUserId(context));
                                    value.setPrenancy(period.isPregnancy());
                                    value.setPrediction(isPrediction);
                                }
                                // On the ovulation day a negative offset sets the fertile flag
                                // instead of the ovulation flag; either way the day is high
                                // chance.
                                if (i == 1) {
                                    // 排卵日
                                    if (offset < 0) {
                                        // 提前排卵
                                        value.setFertile(true);
                                    } else {
                                        value.setOvulation(true);
                                    }
                                    // 高可受孕
                                    value.setPregnancy_chance(2);

                                    periodDay.put(dateFormatter.toDateKey(time), value);
                                    // 低可受孕
                                    int cycleOvulationOffset = cycleOffset > 5 ? 4 : cycleOffset - 1;
                                    // Low-chance days after ovulation number |offset| - 1, capped
                                    // at 4 once |offset| exceeds 5, so an offset of 0 or 1 adds
                                    // none; they count from ovulationDayTime, the day after
                                    // ovulation.
                                    for (int ovulationOffset = 0; ovulationOffset < cycleOvulationOffset; ovulationOffset++) {
                                        long ovulationTime = dateFormatter.addDays(ovulationDayTime, ovulationOffset);
                                        Cell next = periodDay.containsKey(dateFormatter.toDateKey(ovulationTime)) ? periodDay.get(dateFormatter.toDateKey(ovulationTime)) : new Cell();
                                        if (!periodDay.containsKey(dateFormatter.toDateKey(ovulationTime))) {
                                            next.getNote().setDate(ovulationTime);
                                            next.getNote().setUserId(AppSettings.getUserId(context));
                                            next.setPrenancy(period.isPregnancy());
                                            next.setPrediction(isPrediction);
                                        }
                                        next.setPregnancy_chance(1);
                                        periodDay.put(dateFormatter.toDateKey(ovulationTime), next);
                                    }
                                } else {
                                    // fertileDay bounds the backward walk: i <= ovulationDay -
                                    // periodCount keeps every fertile date after start +
                                    // periodCount, the last menses day. Days i = 2 and 3, one and
                                    // two days before ovulation, are high chance and the rest low.
                                    int fertileDay = ovulationDay - currentPeriodCount - 1;
                                    if (i <= fertileDay + 1) {
                                        value.setFertile(true);
                                        if (i == 2 || i == 3) {
                                            value.setPregnancy_chance(2);
                                        } else {
                                            value.setPregnancy_chance(1);
                                        }
                                        periodDay.put(dateFormatter.toDateKey(time), value);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return periodDay;
    }
}
