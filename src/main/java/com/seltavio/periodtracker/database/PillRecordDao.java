/*
 * Stores and removes pill intake records in the pill_record table. getRecords reads rows through a
 * cursor into PillRecord objects, while insert, delete and deleteRecords all funnel into write,
 * which inserts when given values and deletes by selection otherwise. Each method opens a fresh
 * helper and database and closes them in finally, so no state is shared between calls and no call
 * order is required. queryPill only delegates to AppSettings.PillManager.
 */
package com.seltavio.periodtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.periodcalendar.data.PillDatabaseHelper;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillRecord;

import java.util.ArrayList;

/**
 * Reads and writes pill_record in PC_PILL.db. Every call opens its own handle and closes it
 * before returning.
 */
public class PillRecordDao {

    /**
     * Records of one pill, newest first when newestFirst is true.
     */
    public ArrayList<PillRecord> getRecords(Context context, long pillId, boolean newestFirst) {
        // When an exception is caught, this list is still returned with whatever rows were read
        // before it, possibly none.
        ArrayList<PillRecord> records = new ArrayList<PillRecord>();
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getReadableDatabase();
            // A null column list reads every column. Only record_time decides the order, so
            // records at equal times come back in no set order.
            cursor = db.query("pill_record", null, "pill_id = ?", new String[]{String.valueOf(pillId)},
                    null, null, newestFirst ? "record_time desc" : "record_time asc");
            while (cursor.moveToNext()) {
                PillRecord record = new PillRecord();
                record.setPillId(cursor.getLong(cursor.getColumnIndexOrThrow("pill_id")));
                record.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("record_time")));
                record.setState(cursor.getInt(cursor.getColumnIndexOrThrow("state")));
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resources close in the reverse order they were opened, and each null check covers a
            // failure before that step was reached.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
        return records;
    }

    public Pill queryPill(Context context, long pillId, boolean flag) {
        return AppSettings.PillManager.getPill(context, pillId, flag);
    }

    public boolean insert(Context context, PillRecord record) {
        ContentValues values = new ContentValues();
        values.put("pill_id", record.getPillId());
        // Delete matches on the same getTime value, so a record inserted here can be deleted by
        // passing the same object.
        values.put("record_time", record.getTime());
        values.put("state", record.getState());
        return write(context, values, null, null);
    }

    /**
     * Deletes the records of the same pill with the same state and time.
     */
    public boolean delete(Context context, PillRecord record) {
        // Every row matching all three values goes at once, so duplicates are removed together.
        return write(context, null, "pill_id = ? and state = ? and record_time = ?",
                new String[]{String.valueOf(record.getPillId()), String.valueOf(record.getState()),
                        String.valueOf(record.getTime())});
    }

    /**
     * Deletes the records of every pill made on the day of date when wholeDay is true, otherwise
     * those made at exactly date.
     */
    public boolean deleteRecords(Context context, long date, boolean wholeDay) {
        if (wholeDay) {
            // The day window is half open, from the day start up to but not including the value
            // addDays gives one day later.
            long start = DateFormatter.startOfDay(date);
            return write(context, null, "record_time >= ? and record_time < ?",
                    new String[]{String.valueOf(start), String.valueOf(DateFormatter.addDays(start, 1))});
        }
        return write(context, null, "record_time = ?", new String[]{String.valueOf(date)});
    }

    /**
     * Inserts values when given, otherwise deletes the rows matching the selection.
     */
    private boolean write(Context context, ContentValues values, String selection, String[] args) {
        PillDatabaseHelper helper = null;
        SQLiteDatabase db = null;
        try {
            helper = new PillDatabaseHelper(context);
            db = helper.getWritableDatabase();
            if (values != null) {
                // SQLiteDatabase.insert returns -1 on failure, so any new row id counts as
                // success.
                return db.insert("pill_record", null, values) != -1;
            }
            // Deleting nothing returns false, the same result as a caught exception.
            return db.delete("pill_record", selection, args) > 0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (db != null)
                db.close();
            if (helper != null)
                helper.close();
        }
    }
}
