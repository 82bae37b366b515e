package com.seltavio.periodtracker.calendar;

/**
 * One cell of the month grid: the day of the month (0 for a padding cell), whether it is today,
 * whether it may be picked, and whether it sits in the grid's last column or last row (which
 * decides the cell borders).
 */
public class DayInfo {
    public int day;
    public boolean isToday;
    public boolean selectable = true;
    public boolean isLastColumn;
    public boolean isLastRow;
}
