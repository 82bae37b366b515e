package com.seltavio.periodtracker.database;

/**
 * The date and period helper under the name its importers call statically (DateUtil.format,
 * DateUtil.parseDate ...); all of it is DateFormatter's.
 */
public class DateUtil extends DateFormatter {
}
