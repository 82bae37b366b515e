/*
 * Reads and writes the app's SQLite tables period, note and user, and empties or deletes the
 * separate pill database during a restore. Most methods open a fresh DatabaseHelper connection and
 * run one query or a short transaction. They turn rows into PeriodCompat, NoteCompat or UserCompat
 * objects and close the cursor, database and helper in finally, so no connection outlives a call.
 * Read methods that take a dbPath open that file directly and, when it fails and retry is set,
 * call themselves again with an empty path to read the helper's database instead. Caught failures
 * usually go to BaseActivity.handleException when the context is a BaseActivity and otherwise to
 * GaTracker.logError, after which the method returns what it had gathered or a false, null or zero
 * default. Successful period and note writes, user inserts and id updates, and deleteUserData set
 * AppSettings.setDataChanged, and note writes with a nonzero period mark, plus every note delete,
 * refresh PeriodCache.
 */
package com.seltavio.periodtracker.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.model_compat.SympCompat;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.util.BackupUtils;
import com.seltavio.periodtracker.util.DatabaseFileInfo;
import com.seltavio.periodtracker.util.GaTracker;
import com.seltavio.periodtracker.view.SymptomCatalog;
import com.dralavia.periodcalendar.data.DatabaseHelper;
import com.dralavia.periodcalendar.data.PillDatabaseHelper;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own, so each call opens and closes its own connections. Only the methods
 * declared synchronized lock this instance, which serializes them against each other for callers
 * sharing one instance; the other methods can run alongside them.
 */
public class DatabaseUtils {

    /**
     * Returns period rows matching selection, a raw WHERE clause without the keyword (null reads
     * every row), latest menses_start first. dbPath must be non-null: an empty string selects the
     * helper's database, and anything else is opened as a file. retry only matters for a file
     * path, where a failure leads to one fallback read of the helper's database.
     */
    public synchronized ArrayList<PeriodCompat> queryPeriods(Context context, String selection, String dbPath, boolean retry){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        ArrayList<PeriodCompat> periodList = new ArrayList<PeriodCompat>();
        Cursor cursor = null;
        try {
            // openOrCreateDatabase creates a missing file, so a wrong path gives an empty database
            // whose query then fails on the absent period table and takes the fallback in the
            // catch block.
            if (!dbPath.equals("")){
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }else {
                dh = new DatabaseHelper(context);
                db = dh.getReadableDatabase();
            }

            // Descending order puts the most recent period at index 0, so a caller that takes the
            // first element gets the latest cycle.
            cursor = db.query("period", null, selection, null, null, null, "menses_start desc");
            if (cursor != null){
                while(cursor.moveToNext()){
                    // The pregnancy column is an integer flag; only the value 1 becomes true.
                    PeriodCompat p = new PeriodCompat(
                            cursor.getLong(cursor.getColumnIndex("menses_start")),
                            cursor.getInt(cursor.getColumnIndex("menses_length")),
                            cursor.getInt(cursor.getColumnIndex("period_length")),
                            cursor.getInt(cursor.getColumnIndex("uid")),
                            cursor.getInt(cursor.getColumnIndex("pregnancy")) == 1,
                            cursor.getString(cursor.getColumnIndex("temp1")));
                    periodList.add(p);
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            // Which source failed decides the handling: a failure on the helper's database is
            // reported, while a failed file read is only printed and, with retry, replaced by the
            // helper's result.
            if (dbPath.equals("")){
                if (context instanceof BaseActivity){
                    ((BaseActivity) context).handleException(e);
                }else {
                    // The number passed to logError differs for every catch in this class, so a
                    // log entry identifies its call site.
                    GaTracker.getInstance().logError(context, "DatabaseUtils", 0, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
                }

            }else {
                if (retry) {
                    // Clearing first drops rows read from the file before it failed, so the result
                    // holds rows from one source only.
                    periodList.clear();
                    // The recursive call passes an empty path, so a second failure is reported
                    // instead of retried; the fallback therefore happens at most once.
                    periodList.addAll(queryPeriods(context, selection, "", true));
                }
            }
        } finally {
            // Closed in reverse order of opening; each may still be null when opening failed,
            // hence the checks.
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }
        // On a failure without fallback, rows added before it remain, so the list can be partial
        // rather than empty.
        return periodList;
    }

    /**
     * Checks each period and fixes two kinds of damage. A start outside the fixed
     * epoch-millisecond window is collected and handed to AppSettings.DateUtil.repairInvalidPeriod
     * after the scan. A computed menses length longer than the cycle is reset to the default and
     * saved through updatePeriod. For example, with period length 28 and calcMensesLength(true)
     * giving -35, the magnitude 35 exceeds 28, so the default length is stored.
     */
    public void repairPeriods(Context context, ArrayList<PeriodCompat> periodList){
        ArrayList<PeriodCompat> errorList = new ArrayList<PeriodCompat>();
        for (int i = 0; i < periodList.size(); i++){
            PeriodCompat p = periodList.get(i);
            // A start equal to either bound passes this test and counts as valid; only values
            // strictly outside are collected.
            if (p.getMensesStart() < 315550800000l
                || p.getMensesStart() > 2524626000000l){
                errorList.add(p);
            }else {
                // Math.abs lets a negative computed length be judged by its size; a length equal
                // to the period length is still accepted.
                if (Math.abs(p.calcMensesLength(true)) > p.getPeriodLength()){
                    p.setMensesLength(AppSettings.DateUtil.getDefaultMensesLength(context));
                    // updatePeriod finds the row through getOriginalMensesStart, so that value
                    // must hold the stored start for the write to land; the boolean result is
                    // ignored here.
                    updatePeriod(context, p);
                }
            }
        }
        // Invalid periods are repaired only after the loop over periodList has finished.
        for (PeriodCompat p : errorList){
            AppSettings.DateUtil.repairInvalidPeriod(context, this, p);
        }

    }

    /**
     * Inserts p as a new period row and returns true when SQLite reports a row id. Unlike
     * updatePeriod and restoreBackup, it stores getMensesLength as held rather than
     * calcMensesLength(true). Nothing here checks for an existing row on the same day; hasPeriodOn
     * answers that separately.
     */
    public boolean insertPeriod(Context context, PeriodCompat p){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;

        long inserted = -1;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            // Recording the current start as the original start lets a later updatePeriod locate
            // this row by it.
            p.setOriginalMensesStart(p.getMensesStart());
            args.put("menses_start", p.getMensesStart());
            args.put("menses_length", p.getMensesLength());
            args.put("period_length", p.getPeriodLength());
            args.put("uid", p.getUid());
            args.put("pregnancy", p.isPregnancy() ? 1 : 0);
            args.put("temp1",p.getTemp1());

            // SQLiteDatabase.insert returns -1 instead of throwing when the insert fails, which is
            // what the check below relies on.
            inserted = db.insert("period", null, args);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 1, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        // inserted stays -1 when an exception was caught, so both failure paths return false.
        if (inserted !=-1){
            p.setOriginalMensesStart(p.getMensesStart());

            AppSettings.setDataChanged(context, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rewrites every column of any stored period that started within 12 hours either side of p's
     * original start and belongs to the current user, taken from AppSettings.getCurrentUid rather
     * than p.getUid. For an original start of 1000000000000 the match is 999956800000 <
     * menses_start < 1000043200000, both ends exclusive. Every row in that window gets the same
     * values. The length written is calcMensesLength(true), not the held menses length.
     */
    public boolean updatePeriod(Context context, PeriodCompat p){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        int updated = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("menses_start", p.getMensesStart());
            args.put("menses_length", p.calcMensesLength(true));
            args.put("period_length", p.getPeriodLength());
            args.put("uid", p.getUid());
            args.put("pregnancy", p.isPregnancy() ? 1 : 0);
            args.put("temp1",p.getTemp1());

            // the stored row is found by its previous start, within half a day
            updated = db.update("period", args, "menses_start > " + (p.getOriginalMensesStart() - 43200000L) + " and menses_start < " + (p.getOriginalMensesStart() + 43200000L)
                    + " and uid = " + AppSettings.getCurrentUid(context) , null);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 2, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        // The original start moves to the new start only after a successful write, so the next
        // update searches around the row's new position; after a failure it still points at the
        // old row.
        if (updated != 0){
            p.setOriginalMensesStart(p.getMensesStart());
            AppSettings.setDataChanged(context, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the current user's periods whose start lies strictly within one day (86400000 ms)
     * either side of date, so one call can remove more than one row. For date D the condition is D
     * - 86400000 < menses_start < D + 86400000. Returns true when at least one row was removed.
     */
    public boolean deletePeriod(Context context, long date){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        int deleted = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();

            deleted = db.delete("period", "menses_start > " + (date - 86400000L)
                            + " and menses_start < " + (date + 86400000L) + " and uid = " + AppSettings.getCurrentUid(context), null);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 3, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (deleted != 0){
            AppSettings.setDataChanged(context, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds raw SQL against the note table. selection, when non-null and non-empty, becomes the
     * WHERE clause. condition is appended unchanged after ORDER BY date desc, so it must be text
     * valid there, such as a LIMIT clause. dbPath and retry behave as in queryPeriods, with a
     * single fallback read of the helper's database.
     */
    public synchronized ArrayList<NoteCompat> queryNotes(Context context, String selection, String condition, String dbPath, boolean retry){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        Cursor cursor = null;
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        try {
            if (!dbPath.equals("")){
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }else {
                dh = new DatabaseHelper(context);
                db = dh.getWritableDatabase();
            }

            String sql = "SELECT * FROM note";
            if (selection != null && !selection.equals(""))
                sql += " WHERE " + selection;
            sql += " ORDER BY date desc ";
            // The ORDER BY text already ends with a space, so condition can begin directly with
            // its keyword; an empty condition adds nothing.
            if (!(condition + "").equals(""))
                sql += condition;

            // No bind arguments are used; every value arrives already inside the SQL text.
            cursor = db.rawQuery(sql, null);
            if (cursor != null){
                while(cursor.moveToNext()){
                    NoteCompat n = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")),
                            cursor.getLong(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("intimate")) == 1,
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));

                    noteList.add(n);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if (dbPath.equals("")){
                if (context instanceof BaseActivity){
                    ((BaseActivity) context).handleException(e);
                }else {
                    GaTracker.getInstance().logError(context, "DatabaseUtils", 4, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
                }

            }else {
                if (retry){
                    // Same one-step fallback as queryPeriods: partial rows from the file are
                    // dropped and replaced by the helper database's result.
                    noteList.clear();
                    noteList.addAll(queryNotes(context, selection, condition, "", true));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        return noteList;
    }

    /**
     * Reads notes from the helper's database only, newest first, with selection as the WHERE
     * clause; null returns every note of every user. Unlike queryNotes, there is no path choice,
     * no retry and no trailing clause.
     */
    public ArrayList<NoteCompat> queryNotesBySelection(Context context, String selection) {
        ArrayList<NoteCompat> list = new ArrayList();
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        try {
            dh = new DatabaseHelper(context);
            db = dh.getReadableDatabase();
            c = db.query("note", null, selection, null, null, null,
                    "date desc");

            if (c != null) {
                while (c.moveToNext()) {
                    NoteCompat n = new NoteCompat(c.getInt(c
                            .getColumnIndex("_id")), c.getInt(c
                            .getColumnIndex("uid")), c.getLong(c
                            .getColumnIndex("date")), c.getInt(c
                            .getColumnIndex("intimate")) == 1, c.getString(c
                            .getColumnIndex("note")), c.getString(c
                            .getColumnIndex("pill")), c.getDouble(c
                            .getColumnIndex("temperature")), c.getDouble(c
                            .getColumnIndex("weight")), c.getString(c
                            .getColumnIndex("symptoms")), c.getString(c
                            .getColumnIndex("moods")), c.getString(c
                            .getColumnIndex("temp1")));

                    list.add(n);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 5, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        return list;
    }

    /**
     * Counts all note rows across every user by running a full query and reading the cursor's row
     * count. Returns 0 when the query fails or gives no cursor.
     */
    public long countNotes(Context context) {
        Cursor c = null;
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            c = db.query("note", null, null, null, null, null, "date desc");

            if (c != null) {
                // getCount is evaluated before the method returns, and finally then closes the
                // cursor, database and helper.
                return c.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 6, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }

        return 0;
    }

    /**
     * Finds the current user's note for a day by reading notes dated strictly within one day of
     * date, in ascending order. An exact timestamp match returns at once. Otherwise the result is
     * the earliest note not flagged as a period note whose date is at or after date, or null. With
     * retry true, the file comes from BackupUtils.findPeriodDbPath, or the helper when that is
     * empty; retry false always uses the helper. Example: for D with notes at D-3h, D+2h and D+5h,
     * the D+2h note is returned.
     */
    public synchronized NoteCompat getNoteOnDate(Context context, long date, boolean retry){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        Cursor cursor = null;
        NoteCompat correctNote = null;
        try {
            if (retry){
                String dbPath = BackupUtils.findPeriodDbPath(context);
                if (dbPath.equals("")){
                    dh = new DatabaseHelper(context);
                    db = dh.getReadableDatabase();
                }else {
                    db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
                }
            }else {
                dh = new DatabaseHelper(context);
                db = dh.getReadableDatabase();
            }
            // Both window ends are exclusive, so a note exactly one day away is never seen.
            cursor = db.query("note", null, "date > " + (date - 86400000L) + " and date < " + (86400000L + date)
                    + "  and uid = " + AppSettings.getCurrentUid(context), null, null, null, "date asc");
            if (cursor != null && cursor.getCount() > 0){
                while(cursor.moveToNext()){
                    NoteCompat n = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")),
                            cursor.getLong(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("intimate")) == 1,
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));

                    // an exact match wins, otherwise the earliest non-period note at or after the date
                    if (date == n.getDate())
                        return n;

                    // Notes before date never qualify, even inside the window.
                    if (n.getDate() - date >= 0 && !n.isPeriodNote()){
                        // Because rows arrive in ascending date order, this replaces the current
                        // choice only when the dates are equal, so among notes with the same
                        // timestamp the last one read wins.
                        if (correctNote == null || correctNote.getDate() >= n.getDate()){
                            correctNote = n;
                        }
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 7, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        // Reached when no exact match exists; the early return inside the loop also passes through
        // finally, so connections close on both paths.
        return correctNote;
    }

    /**
     * Inserts n as a new note row and, only when SQLite returns a row id, updates n and the shared
     * caches; a failed insert leaves n unchanged.
     */
    public boolean insertNote(Context context, NoteCompat n){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;

        long inserted = -1;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("uid", n.getUid());
            args.put("date", n.getDate());
            args.put("intimate", n.isIntimate() ? 1 : 0);
            args.put("note", n.getNote());
            args.put("pill", n.getPill());
            args.put("temperature", n.getTemperature());
            args.put("weight", n.getWeight());
            args.put("symptoms", n.getSymptoms());
            args.put("moods", n.getMoods());
            args.put("temp1", n.getTemp1());


            inserted = db.insert("note", null, args);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 9, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (inserted == -1){
            return false;
        } else {

            // Storing the row id lets updateNote and deleteNote, which match on _id, find this row
            // later.
            n.setId(inserted);
            n.setOriginalDate(n.getDate());

            // Notes with a nonzero period mark feed PeriodCache, so the cache is rebuilt after
            // such an insert; other notes leave it as it is.
            if (n.getPeriodMark() != 0){
                PeriodCache.getInstance().refreshCache(context, true);
            }

            AppSettings.setDataChanged(context, true);
            return true;

        }
    }

    /**
     * Overwrites every column of the note row whose _id equals n.getId(), including its date.
     * Returns false when no row has that id, for example for a note that was never inserted.
     */
    public boolean updateNote(Context context, NoteCompat n){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        int updated = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            ContentValues args = new ContentValues();
            args.put("uid", n.getUid());
            args.put("date", n.getDate());
            args.put("intimate", n.isIntimate() ? 1 : 0);
            args.put("note", n.getNote());
            args.put("pill", n.getPill());
            args.put("temperature", n.getTemperature());
            args.put("weight", n.getWeight());
            args.put("symptoms", n.getSymptoms());
            args.put("moods", n.getMoods());
            args.put("temp1", n.getTemp1());

            // Matching by _id rather than by date lets a note move to another day and still update
            // the same row.
            updated = db.update("note", args, "_id = " + n.getId(), null);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 10, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (updated == 0){
            return false;
        } else {
            // The original date follows the new date only after a successful write.
            n.setOriginalDate(n.getDate());

            if (n.getPeriodMark() != 0){
                PeriodCache.getInstance().refreshCache(context, true);
            }

            AppSettings.setDataChanged(context, true);
            return true;
        }
    }

    /**
     * Deletes the note row with the given _id. The deleted note's period mark is not known here,
     * so PeriodCache is refreshed after every successful delete.
     */
    public boolean deleteNote(Context context, long id){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        int deleted = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();

            deleted = db.delete("note", "_id = " + id, null);

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 11, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (deleted == 0){
            return false;
        } else {
            PeriodCache.getInstance().refreshCache(context, true);
            AppSettings.setDataChanged(context, true);
            return true;
        }
    }

    /**
     * Tells whether the current user already has a period on p's calendar day. Rows within 12
     * hours either side of p's start are fetched, then each start is formatted with
     * DateUtil.formatDate and compared with p's formatted start, so a row inside the window but on
     * another day does not count. Example: p at 23:00 and a stored start at 02:00 the next day are
     * 3 hours apart and fall in the window, yet format to different days, so the result is false.
     */
    public boolean hasPeriodOn(Context context, PeriodCompat p){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        Cursor cursor = null;
        boolean hasPeriod = false;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            cursor = db.query("period", null, "menses_start > " + (p.getMensesStart() - 43200000L)
                    + " and menses_start <  " + (p.getMensesStart() + 43200000L)
                    + " and " + "uid=" + AppSettings.getCurrentUid(context),
                    null, null, null, null);
            if (cursor != null && cursor.getCount() > 0){
                while (cursor.moveToNext()){
                    String another = AppSettings.DateUtil.formatDate(cursor.getLong(cursor.getColumnIndex("menses_start")));
                    String current = AppSettings.DateUtil.formatDate(p.getMensesStart());
                    if (another.equals(current)) {
                        hasPeriod = true;
                        break;
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 12, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        return hasPeriod;
    }

    /**
     * Groups the current user's notes dated from s to e, both included since SQL BETWEEN is
     * inclusive, into a map keyed by DateUtil.formatDate of each note's date. Rows come in
     * ascending date order, so the map iterates days from oldest to newest; replacing the value of
     * an existing key keeps that key's original position.
     */
    public synchronized LinkedHashMap<String, NoteCompat> getNotesByDay(Context context, long s, long e) {
        LinkedHashMap<String, NoteCompat> allMap = new LinkedHashMap<String, NoteCompat>();
        SQLiteDatabase db = null;
        Cursor c = null;
        DatabaseHelper mDbHelper = null;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            c = db.query("note", null, "uid=" + AppSettings.getCurrentUid(context) + " and date between " + s + " and " + e, null, null, null,
                    "date asc");
            if (c != null) {
                while (c.moveToNext()) {
                    NoteCompat t = new NoteCompat(c
                            .getInt(c.getColumnIndex("_id")), c.getInt(c
                            .getColumnIndex("uid")), c.getLong(c
                            .getColumnIndex("date")), c.getInt(c
                            .getColumnIndex("intimate")) == 1, c.getString(c
                            .getColumnIndex("note")), c.getString(c
                            .getColumnIndex("pill")), c.getDouble(c
                            .getColumnIndex("temperature")), c.getDouble(c
                            .getColumnIndex("weight")), c.getString(c.getColumnIndex("symptoms")),
                            c.getString(c.getColumnIndex("moods")),
                            c.getString(c.getColumnIndex("temp1")));
                    // one note per day: the one closest to the start of that day
                    String day = AppSettings.DateUtil.formatDate(t.getDate());
                    // now is the instant DateUtil.parseDate gives for the day string, and the note
                    // closest to it is kept. Example: if that is midnight, notes at 08:00 and
                    // 00:30 are 8 hours and 30 minutes away, so 00:30 wins whichever arrives
                    // first.
                    long now = AppSettings.DateUtil.parseDate(day);
                    if (allMap.containsKey(day)) {
                        // The strict comparison keeps the earlier-read note on a tie.
                        if (Math.abs(t.getDate() - now) < Math.abs(allMap.get(day).getDate()
                                - now)) {
                            allMap.put(day, t);
                        }
                    } else {
                        allMap.put(day, t);
                    }
                }
            }

        } catch (Exception error) {
            error.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(error);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 14, error, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        return allMap;
    }

    /**
     * Reads only date and temp1 of the current user's notes in ascending date order. It fills a
     * bare NoteCompat from the temp1 JSON through loadJson and keeps only notes whose resulting
     * period mark is nonzero. The date column is copied into both date and original date.
     */
    public synchronized ArrayList<NoteCompat> getNotesWithTemperature(Context context, long s, long e) {
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        SQLiteDatabase db = null;
        Cursor c = null;
        DatabaseHelper mDbHelper = null;
        String selectionOfDate = "";
        // The date window and the non-empty temp1 test apply only when s or e is nonzero; with
        // both zero every note of the user is read. With just one nonzero, both still bound the
        // range: s = 0 and e = X reads dates from 0 to X.
        if (s != 0 || e !=0) {
            selectionOfDate = " and temp1 !='' and date between " + s + " and " + e;
        }
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            c = db.query("note",  new String[]{"date","temp1"}, "uid=" + AppSettings.getCurrentUid(context) + selectionOfDate, null, null, null,
                    "date asc");
            if (c != null) {
                while (c.moveToNext()) {
                    NoteCompat t = new NoteCompat();
                    t.setDate(c.getLong(c.getColumnIndex("date")));
                    t.setOriginalDate(c.getLong(c.getColumnIndex("date")));
                    t.loadJson(c.getString(c.getColumnIndex("temp1")));
                    if (t.getPeriodMark()!=0){
                        noteList.add(t);
                    }
                }
            }

        } catch (Exception error) {
            error.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(error);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 15, error, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        return noteList;
    }

    /**
     * Writes setting into the user row of the current uid, opening the file at dbPath when it is
     * non-empty and the helper's database otherwise. The affected row count is ignored and the
     * data-changed flag is not set. On a failed file write with retry set, the same update is
     * repeated once against the helper's database.
     */
    public synchronized void updateUserSetting(Context context, String setting, String dbPath, boolean retry){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        try {
            if (!dbPath.equals("")){
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }else {
                dh = new DatabaseHelper(context);
                db = dh.getWritableDatabase();
            }

            ContentValues values = new ContentValues();
            values.put("setting", setting);

            db.update("user", values, "uid=" + (AppSettings.getCurrentUid(context)), null);

        } catch (Exception e){
            e.printStackTrace();
            if (dbPath.equals("")){
                if (context instanceof BaseActivity){
                    ((BaseActivity) context).handleException(e);
                }else {
                    GaTracker.getInstance().logError(context, "DatabaseUtils", 16, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
                }

            }else {
                if (retry){
                    updateUserSetting(context, setting, "", true);
                }
            }
        } finally {
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }
    }

    /**
     * Inserts a user row from the seven values set below; temp1 is not written. Returns true and
     * marks data as changed when SQLite gives a row id.
     */
    public boolean insertUser(Context context, UserCompat user){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;

        long id = -1;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("answer", user.getAnswer());
            values.put("email", user.getEmail());
            values.put("password", user.getPassword());
            values.put("question", user.getQuestion());
            values.put("username", user.getUsername());
            values.put("uid", user.getUid());
            values.put("setting", user.getSetting());

            id = db.insert("user", null, values);
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 17, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }

        if (id == -1){
            return false;
        } else {
            AppSettings.setDataChanged(context, true);
            return true;
        }
    }

    /**
     * Applies the caller's ContentValues to rows whose uid column, not _id, equals id. Returns
     * true when at least one row changed.
     */
    public boolean updateUser(Context context, ContentValues values, int id){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        int updated = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();

            updated = db.update("user", values, "uid=" + id, null);
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 18, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }

        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (updated == 0){
            return false;
        } else {
            AppSettings.setDataChanged(context, true);
            return true;
        }
    }

    /**
     * Returns all user rows ordered by uid ascending, from the file at dbPath or from the helper's
     * database when dbPath is empty. getColumnIndexOrThrow makes a missing column throw. That
     * leads to the usual reporting or, for a file with retry, one fallback read of the helper's
     * database.
     */
    public synchronized ArrayList<UserCompat> queryUsers(Context context, String dbPath, boolean retry){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        ArrayList<UserCompat> users = new ArrayList<UserCompat>();
        Cursor cursor = null;
        try {
            if (!dbPath.equals("")){
                db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
            }else {
                dh = new DatabaseHelper(context);
                db = dh.getWritableDatabase();
            }

            cursor = db.query("user", null, null, null, null, null, "uid asc");
            if (cursor != null){
                while(cursor.moveToNext()){
                    UserCompat p = new UserCompat(
                            cursor.getInt(cursor.getColumnIndexOrThrow("uid")),
                            cursor.getString(cursor.getColumnIndexOrThrow("username")),
                            cursor.getString(cursor.getColumnIndexOrThrow("password")),
                            cursor.getString(cursor.getColumnIndexOrThrow("email")),
                            cursor.getString(cursor.getColumnIndexOrThrow("question")),
                            cursor.getString(cursor.getColumnIndexOrThrow("answer")),
                            cursor.getString(cursor.getColumnIndexOrThrow("setting")),
                            cursor.getString(cursor.getColumnIndexOrThrow("temp1")));
                    users.add(p);
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if (dbPath.equals("")){
                if (context instanceof BaseActivity){
                    ((BaseActivity) context).handleException(e);
                }else {
                    GaTracker.getInstance().logError(context, "DatabaseUtils", 19, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
                }

            }else {
                if (retry){
                    users.clear();
                    users.addAll(queryUsers(context, "", true));
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        return users;
    }

    /**
     * Returns the user row with the given uid, or null when there is none or the query fails.
     */
    public UserCompat getUser(Context context, int uid){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        Cursor c = null;
        UserCompat user = null;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            c = db.query("user", null, "uid=" + uid, null, null, null, null);
            if (c != null) {
                // If several rows share the uid, each overwrites the previous, so the last row the
                // cursor yields is returned.
                while (c.moveToNext()) {
                    user = new UserCompat(
                            c.getInt(c.getColumnIndexOrThrow("uid")),
                            c.getString(c.getColumnIndexOrThrow("username")),
                            c.getString(c.getColumnIndexOrThrow("password")),
                            c.getString(c.getColumnIndexOrThrow("email")),
                            c.getString(c.getColumnIndexOrThrow("question")),
                            c.getString(c.getColumnIndexOrThrow("answer")),
                            c.getString(c.getColumnIndexOrThrow("setting")),
                            c.getString(c.getColumnIndexOrThrow("temp1")));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 20, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (c != null)
                c.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }

        return user;
    }

    /**
     * Replaces local data with the given lists in two phases. Phase one: with hasDataInPhone it
     * first deletes PC.db; then, in one transaction, it empties period, user and note unless that
     * file was deleted, and inserts every period, user and note from the lists. Phase two: with
     * hasDataInPhone it deletes PC_PILL.db, and if no file was deleted it empties the pill and
     * pill_record tables. Only a phase-one failure returns false; phase-two failures are logged
     * and the result is still true.
     */
    public boolean restoreBackup(Context context, ArrayList<PeriodCompat> periodList, ArrayList<UserCompat> users, ArrayList<NoteCompat> noteList, boolean hasDataInPhone){
        SQLiteDatabase kdb = null;
        DatabaseHelper mDbHelper = null;
        boolean hasPillDatabase = false;
        try {
            if (hasDataInPhone){
                // hasPillDatabase first holds whether PC.db was deleted; when it was, the helper
                // opens a newly created file and the table deletions below are skipped.
                hasPillDatabase = AppSettings.databaseUtils.deletePeriodDatabase(context);
            }
            mDbHelper = new DatabaseHelper(context);
            kdb = mDbHelper.getWritableDatabase();
            // All deletions and inserts of phase one commit together once setTransactionSuccessful
            // is followed by endTransaction.
            kdb.beginTransaction();
            if (!hasPillDatabase){
                kdb.delete("period", null, null);
            }
            for (PeriodCompat p : periodList){
                ContentValues values = new ContentValues();
                values.put("menses_start", p.getMensesStart());
                // Periods are stored with calcMensesLength(true), as in updatePeriod.
                values.put("menses_length", p.calcMensesLength(true));
                values.put("period_length", p.getPeriodLength());
                values.put("uid", p.getUid());
                values.put("pregnancy", p.isPregnancy() ? 1 : 0);
                values.put("temp1", p.getTemp1());
                kdb.insert("period", null, values);
                values.clear();
            }
            // The caller's lists are emptied as soon as each table is written, so the caller
            // cannot reuse them after this call.
            periodList.clear();

            if (!hasPillDatabase){
                kdb.delete("user", null, null);
            }
            // User rows are inserted without temp1, as in insertUser.
            for (UserCompat user : users){
                ContentValues values = new ContentValues();
                values.put("uid", user.getUid());
                values.put("answer", user.getAnswer());
                values.put("email", user.getEmail());
                values.put("password", user.getPassword());
                values.put("question", user.getQuestion());
                values.put("setting", user.getSetting());
                values.put("username", user.getUsername());

                kdb.insert("user", null, values);
                values.clear();
            }
            users.clear();


            if (!hasPillDatabase){
                kdb.delete("note", null, null);
            }
            for (NoteCompat note : noteList){
                ContentValues values = new ContentValues();
                values.put("uid", note.getUid());
                values.put("date", note.getDate());
                values.put("intimate", note.isIntimate() ? 1 : 0);
                values.put("note", note.getNote());
                values.put("pill", note.getPill());
                values.put("temperature", note.getTemperature());
                values.put("weight", note.getWeight());
                values.put("symptoms", note.getSymptoms());
                values.put("moods", note.getMoods());
                values.put("temp1", note.getTemp1());

                kdb.insert("note", null, values);
                values.clear();
            }
            noteList.clear();
            kdb.setTransactionSuccessful();
            kdb.endTransaction();

            // Closing and nulling here keeps finally from closing these again and leaves kdb null
            // for phase two, whose finally must only close a pill connection.
            kdb.close();
            kdb = null;

            if (mDbHelper != null)
                mDbHelper.close();
            mDbHelper = null;
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 23, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
            // A failure here ends the restore before the pill database is touched.
            return false;
        } finally {
            if (kdb != null)
                kdb.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        SQLiteOpenHelper dh = null;
        try {
            // Without hasDataInPhone, hasPillDatabase is still false from phase one, so the pill
            // tables are emptied; with it, the value is replaced by whether PC_PILL.db was
            // deleted.
            if (hasDataInPhone){
                hasPillDatabase = AppSettings.databaseUtils.deletePillDatabase(context);
            }
            if (!hasPillDatabase){
                dh = new PillDatabaseHelper(context);
                kdb = dh.getWritableDatabase();
                kdb.beginTransaction();
                // Both pill tables are emptied inside one transaction on the pill database.
                kdb.delete("pill", null, null);
                kdb.delete("pill_record", null, null);
                kdb.setTransactionSuccessful();
                kdb.endTransaction();
            }

            return true;
        } catch (Exception e){
            GaTracker.getInstance().logError(context, "DatabaseUtils", 21, e, "");
            e.printStackTrace();
        } catch (Error ee){
            GaTracker.getInstance().logError(context, "DatabaseUtils", 22, ee, "");
            ee.printStackTrace();
        } finally {
            if (kdb != null)
                kdb.close();
            if (dh != null)
                dh.close();
        }

        return true;
    }

    /**
     * Removes every note, period and user row of uid in one transaction, so the three tables are
     * cleared together. success becomes true only after endTransaction returns, and only then is
     * data marked as changed.
     */
    public boolean deleteUserData(Context context, int uid){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        boolean success = false;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();

            db.beginTransaction();
            db.delete("note", "uid=" + uid, null);
            db.delete("period", "uid=" + uid, null);
            db.delete("user", "uid=" + uid, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            success = true;
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 24, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        if (success)
            AppSettings.setDataChanged(context, true);
        return success;
    }

    /**
     * Removes surplus user rows with uid 0 using two separate connections. A read collects the _id
     * of every such row except the last one the cursor returns, then a write transaction deletes
     * them by _id. With zero or one such row nothing is collected and the write transaction is
     * empty. Example: rows returned as _id 4, 7, 9 lead to deleting 4 and 7.
     */
    public void deleteDuplicateUsers(Context context){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper mDbHelper = null;
        ArrayList<Integer> errorIds = new ArrayList<>();
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            // No ORDER BY is given, so which row counts as last depends on the order SQLite
            // returns.
            cursor = db.query("user",null, "uid=0", null, null, null, null );
            // keep only the last row of the default user
            if (cursor != null && cursor.getCount() > 1){
                while (cursor.moveToNext()){
                    if (!cursor.isLast()){
                        errorIds.add(cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
                    }
                }
            }

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 25, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        // Resetting both references keeps the second finally from closing the first phase's
        // objects again if the new ones fail to open.
        db = null;
        mDbHelper = null;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            db.beginTransaction();
            for (Integer id : errorIds){
                db.delete("user", "_id=" + id, null);
            }
            db.setTransactionSuccessful();
            db.endTransaction();

        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 26, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
    }

    /**
     * Returns {first, last}, the earliest and latest timestamps across period starts and note
     * dates of all users, with 0 meaning no value. Period bounds are read first. Note bounds are
     * then merged in, replacing a bound when it widens the range or when the period bound was 0.
     * Example: periods 100 to 500 and notes 50 to 700 give {50, 700}. On a failure it returns
     * whatever had been read up to that point.
     */
    public long[] getDataRange(Context context){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        long first = 0;
        long last = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getWritableDatabase();
            db.beginTransaction();

            // An aggregate query without GROUP BY yields one row even for an empty table; the loop
            // simply keeps that row's values.
            Cursor cursor = db.query("period", new String[] {"min(menses_start)", "max(menses_start)"}, null, null,
                    null, null, null);

            if (cursor != null && cursor.getCount() > 0 ){
                while (cursor.moveToNext()){
                    first = cursor.getLong(0);
                    last = cursor.getLong(1);
                }
            }
            if (cursor != null)
                cursor.close();

            cursor = db.query("note", new String[] {"min(date)", "max(date)"}, null, null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0 ){
                while (cursor.moveToNext()){
                    long f = cursor.getLong(0);
                    long l = cursor.getLong(1);
                    // A note minimum of 0 is ignored when a period minimum exists, so 0 never
                    // pulls first downward.
                    if (first!= 0) {
                        if (f != 0 && f < first)
                            first = f;
                    } else {
                        first = f;
                    }
                    // For the maximum, a note date replaces last when it is larger, or outright
                    // when last is still 0.
                    if (last!= 0) {
                        if (l > last)
                            last = l;
                    } else {
                        last = l;
                    }
                }
            }
            if (cursor != null)
                cursor.close();

            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 27, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        long[] range = new long[2];
        range[0] = first;
        range[1] = last;
        return range;
    }

    /**
     * Deletes the main database file through Context.deleteDatabase and returns whether it was
     * removed.
     */
    public boolean deletePeriodDatabase(Context mContext){
        return mContext.deleteDatabase("PC.db");
    }

    /**
     * Deletes the pill database file through Context.deleteDatabase and returns whether it was
     * removed.
     */
    public boolean deletePillDatabase(Context mContext){
        return mContext.deleteDatabase("PC_PILL.db");
    }

    /**
     * Reports whether any period or note row exists for any user; the note table is consulted only
     * when the period table is empty. hasData starts as true, so a failure while querying reports
     * true.
     */
    public boolean hasData(Context context){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        boolean hasData = true;
        try {

            dh = new DatabaseHelper(context);
            db = dh.getReadableDatabase();


            Cursor cursor = db.query("period", new String[]{"_id"}, null, null, null, null, null, null);
            // A null cursor from the period query falls to the else branch and also yields true.
            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();

                cursor = db.query("note", new String[]{"_id"}, null, null, null, null, null, null);
                if (cursor != null && cursor.getCount() == 0) {
                    hasData = false;
                } else {
                    hasData = true;
                }
                if (cursor != null)
                    cursor.close();
            }else {
                if (cursor != null)
                    cursor.close();
                hasData = true;
            }
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 28, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        return hasData;
    }

    /**
     * Searches the current user's notes for kw and returns one page, newest first. A note matches
     * when its note or pill text contains kw as typed, lowercased or uppercased. When kw is part
     * of a localized label or symptom name, every note holding that kind of data matches. Each
     * returned note then gets day type 1 inside a recorded period or 2 inside a predicted one.
     * start is 1-based: limit 20 and start 3 give limit 40,21.
     */
    public ArrayList<NoteCompat> searchNotes(Context context, String kw, int limit, int start){
        SQLiteDatabase db = null;
        DatabaseHelper dh = null;
        Cursor cursor = null;
        ArrayList<NoteCompat> noteList = new ArrayList<NoteCompat>();
        try {
            dh = new DatabaseHelper(context);
            db = dh.getReadableDatabase();

            // quotes in the keyword must not end the SQL string literal
            String escapedKw = kw.replace("'", "''");
            StringBuffer sb = new StringBuffer();
            // escape '/' declares slash as the LIKE escape character for each pattern; note and
            // pill are each tried with the keyword as given, lowercased and uppercased.
            sb.append("uid=" + AppSettings.getCurrentUid(context)  + " and (note like '%" + escapedKw + "%' escape '/' or note like '%" + escapedKw.toLowerCase() + "%' escape '/' or note like '%" + escapedKw.toUpperCase() + "%' escape '/' or pill like '%" + escapedKw + "%' escape '/' or pill like '%" + escapedKw.toLowerCase() + "%' escape '/' or pill like '%" + escapedKw.toUpperCase() + "%' escape '/'");
            // Label tests compare the lowercased, untrimmed keyword with trimmed lowercased
            // labels, so an empty keyword is contained in every label and adds every clause below.
            String theKw = kw.toLowerCase();

            // Typing part of a label word widens the search to all notes of that kind; this one
            // matches any temp1 mentioning ovulation_test.
            if (context.getResources().getString(R.string.notelist_ovulation_test).toLowerCase().trim().contains(theKw)){
                sb.append( " or temp1 like '%ovulation_test%'");
            }
            if (context.getResources().getString(R.string.result_position).toLowerCase().trim().contains(theKw)){
                // The result_position and result_negative labels narrow the match to temp1 JSON
                // whose ovulation_test value is 1 or -1 respectively.
                sb.append( " or temp1 like '%ovulation_test\":1%'");
            }
            if (context.getResources().getString(R.string.result_negative).toLowerCase().trim().contains(theKw)){
                sb.append( " or temp1 like '%ovulation_test\":-1%'");
            }
            if (context.getResources().getString(R.string.notelist_pill).toLowerCase().trim().contains(theKw)){
                sb.append( " or pill <> ''");
            }
            if (context.getResources().getString(R.string.notelist_note).toLowerCase().trim().contains(theKw)){
                sb.append( " or note <> ''");
            }
            if (context.getResources().getString(R.string.notelist_mood).toLowerCase().trim().contains(theKw)){
                // A moods value of only '#' is treated as empty.
                sb.append( " or (moods <> '' and moods <> '#')");
            }
            if (context.getResources().getString(R.string.notelist_symptom).toLowerCase().trim().contains(theKw)){
                sb.append( " or symptoms <> ''");
            }
            // Symptom names come from DateUtil.getSymptomNames keyed by id; each name containing
            // the keyword adds that id.
            LinkedHashMap<Integer, String> allSymp = AppSettings.DateUtil.getSymptomNames(context, "");
            for (Integer symId : allSymp.keySet()){
                if (allSymp.get(symId).toLowerCase().trim().contains(theKw)){
                    // The two patterns match an id as the first entry or after a '#' separator.
                    // For id 3 they are '%#3:%' and '3:%', so an entry 13:1 does not match, while
                    // 3:2 at the start or #3:2 later does.
                    sb.append( " or symptoms like '%#").append(symId).append(":%'").append(" or symptoms like '").append(symId).append(":%'");
                }
            }
            // Closes the parenthesis opened after the uid test, so the uid condition applies to
            // every alternative.
            sb.append(")");

            // The row fetched beyond limit lets the caller tell whether another page follows;
            // start below 1 would make the offset negative.
            cursor = db.query("note", null, sb.toString(), null, null, null, "date desc limit " + ((start - 1) * limit) + "," + (limit + 1));
            if (cursor != null){
                while(cursor.moveToNext()){
                    NoteCompat n = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                            cursor.getInt(cursor.getColumnIndex("uid")),
                            cursor.getLong(cursor.getColumnIndex("date")),
                            cursor.getInt(cursor.getColumnIndex("intimate")) == 1,
                            cursor.getString(cursor.getColumnIndex("note")),
                            cursor.getString(cursor.getColumnIndex("pill")),
                            cursor.getDouble(cursor.getColumnIndex("temperature")),
                            cursor.getDouble(cursor.getColumnIndex("weight")),
                            cursor.getString(cursor.getColumnIndex("symptoms")),
                            cursor.getString(cursor.getColumnIndex("moods")),
                            cursor.getString(cursor.getColumnIndex("temp1")));

                    noteList.add(n);
                }
            }
            if (noteList.size() > 0){

                // The list is newest first, so the last note's date is the lower bound and the
                // first note's date the upper one.
                ArrayList<PeriodCompat> periodList = AppSettings.DateUtil.getPeriodsBetween(context, noteList.get(noteList.size() - 1).getDate(), noteList.get(0).getDate());

                // mark notes inside a recorded period (1) or inside a predicted one (2)
                for (NoteCompat n : noteList) {
                    // Notes already at day type 3 or above keep it.
                    if (n.getDayType() < 3) {
                        boolean found = false;
                        for (int j = 0; j < periodList.size(); j++) {
                            long start1 = periodList.get(j).getMensesStart();
                            // Recorded window: from the start to the start plus the absolute
                            // menses length in days, both ends inclusive. A period starting at S
                            // with length 5 covers notes from S to S + 5 days.
                            long end = periodList.get(j).getMensesStart() + Math.abs(periodList.get(j).calcMensesLength(true)) * 86400000;
                            if (n.getDate() >= start1 && n.getDate() <= end) {
                                found = true;
                                n.setDayType(1);
                                break;
                            }
                        }

                        // Prediction uses only the first entry of AppSettings.periods as the
                        // anchor, whatever dates the notes have.
                        if (!found && AppSettings.periods.size() > 0) {
                            long start1 = AppSettings.DateUtil.getDayStart(AppSettings.periods.get(0).getMensesStart());
                            // A period length of 0 or less gives cycleLength 0, which the next
                            // check uses to skip prediction and never divide by zero.
                            long cycleLength = AppSettings.periods.get(0).getPeriodLength() * 86400000L;
                            int mensesDays = AppSettings.DateUtil.getDefaultMensesLength(context) + 1;
                            if (cycleLength > 0 && n.getDate() >= start1 + cycleLength) {
                                // Worked case: a 28-day cycle and a default menses length of 4
                                // give mensesDays 5. A note 57 days after the anchor's day start
                                // has 57 / 28 = 2 whole cycles, so its window runs from day 56 up
                                // to, but excluding, day 61, and the note gets type 2. Notes less
                                // than one full cycle after the anchor are never marked.
                                long mensesEnd = cycleLength * ((n.getDate() - start1) / cycleLength) + start1 + mensesDays * 86400000;
                                if (n.getDate() < mensesEnd) {
                                    n.setDayType(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 29, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (dh != null)
                dh.close();
        }

        return noteList;
    }

    /**
     * Opens the helper's database for reading and then for writing, closing each at once, to test
     * that both succeed. A failure whose message contains database is locked still counts as
     * usable and is not logged; any other failure is logged and returns false.
     */
    public boolean checkDatabase(Context context){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            if (db != null){
                db.close();
                db = null;
            }
            db = mDbHelper.getWritableDatabase();
            if (db != null){
                db.close();
                db = null;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Concatenating with an empty string turns a null message into the text null, so
            // contains never throws here.
            if (("" + e.getMessage()).contains("database is locked")) {
                return true;
            }
            GaTracker.getInstance().logError(context, "DatabaseUtils", 30, e, "");
            return false;
        }  finally {
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
    }

    /**
     * Builds one page of the current user's timeline, mixing notes with period-start placeholders.
     * First it pages through the distinct dates of content notes and period starts, and takes the
     * page's newest and oldest dates as a span. Each period in that span becomes a placeholder
     * note with id -1, and every content note in the span is added, replacing a placeholder with
     * the same date. The list is then sorted and given day types as in searchNotes. Paging uses
     * the same 1-based start and limit + 1 rows.
     */
    public ArrayList<NoteCompat> getNotesPage(Context context, int limit, int start){
        SQLiteDatabase db = null;
        DatabaseHelper mDbHelper = null;
        Cursor cursor = null;
        ArrayList<NoteCompat> periods = new ArrayList<NoteCompat>();
        try {
            // A note counts as content when it has text, a pill, an ovulation test in temp1,
            // symptoms, moods or the intimate flag; the same test filters both the paging query
            // and the note query below.
            String conditions = "uid=" + AppSettings.getCurrentUid(context) + " and (note <> '' or pill <> '' or temp1 like '%ovulation_test%' or symptoms <> '' or moods <> '' or intimate = 1)";
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            // one page of dates taken from both notes and period starts
            String sql = "(select date as 'time' from note where " + conditions + " union all select menses_start as 'time' from period where uid = " + AppSettings.getCurrentUid(context) + ")";
            // The parenthesized union is passed as the table, so the query reads from it as a
            // subquery; distinct collapses equal timestamps, from notes or periods, into one
            // entry. For limit 10 and start 1 the limit is 0,11.
            cursor = db.query(true, sql, null, null, null, null, null, "time desc", ((start - 1) * limit) + "," + (limit + 1));
            long mins = 0;
            long maxs = 0;
            ArrayList<Long> dates = new ArrayList<Long>();
            if (cursor != null){
                while (cursor.moveToNext()){
                    long date = cursor.getLong(cursor.getColumnIndex("time"));
                    dates.add(date);
                }
                cursor.close();
                cursor = null;
            }

            if (dates.size() > 0){
                // The extra row fetched by the limit also sets mins, so when more data exists the
                // span reaches one entry past the page.
                maxs = dates.get(0);
                mins = dates.get(dates.size() - 1);

                // Period rows are selected by their real menses_start, even though the placeholder
                // date below may come from temp1.
                cursor = db.query("period", new String[]{"menses_start", "uid", "temp1"}, "uid=" + AppSettings.getCurrentUid(context) + " and menses_start >= " + mins + " and menses_start <= " + maxs,
                        null, null, null, "menses_start desc");
                if (cursor != null){

                    while (cursor.moveToNext()){
                        String json = cursor.getString(cursor.getColumnIndex("temp1"));
                        // Appending an empty string turns a null temp1 into the text null, which
                        // fails the brace test, so menses_start is used.
                        json = json + "";
                        NoteCompat n = null;
                        if (json.startsWith("{")){
                            try {
                                JSONObject o = new JSONObject(json);
                                // A date_str in the JSON, parsed by DateUtil.parseDate, overrides
                                // menses_start; a missing key or unparsable JSON falls back to
                                // menses_start.
                                String date_str = o.optString("date_str", "");
                                if (!date_str.equals("")) {
                                    n = new NoteCompat(-1,
                                            cursor.getInt(cursor.getColumnIndex("uid")),
                                            AppSettings.DateUtil.parseDate(date_str),
                                            false,
                                            "", "", 0, 0, "", "", "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (n == null)
                            n = new NoteCompat(-1,
                                    cursor.getInt(cursor.getColumnIndex("uid")),
                                    cursor.getLong(cursor.getColumnIndex("menses_start")),
                                    false,
                                    "", "", 0, 0, "", "", "");
                        // Flagged as a period note and given id -1, so a placeholder can be told
                        // apart from stored notes.
                        n.setPeriodNote(true);
                        periods.add(n);
                    }

                    cursor.close();
                    cursor = null;
                }

                // Notes are selected by their stored date within the span but placed under the
                // date_str date when temp1 has one, as for periods.
                cursor = db.query("note", null, conditions + " and date >= " + mins + " and date <= " + maxs, null, null, null, "date desc");
                if (cursor != null){
                    while(cursor.moveToNext()){
                        long fakeDate = -1;
                        String symptom = cursor.getString(cursor.getColumnIndex("temp1"));
                        symptom = symptom + "";
                        if (symptom.startsWith("{")) {
                            try {
                                JSONObject o = new JSONObject(symptom);
                                String date_str = o.optString("date_str", "");
                                if (!date_str.equals("")) {
                                    fakeDate = AppSettings.DateUtil.parseDate(date_str);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (fakeDate == -1)
                            fakeDate = cursor.getLong(cursor.getColumnIndex("date"));
                        // a note replaces the period placeholder of the same date
                        NoteCompat replaced = null;
                        // Only the first placeholder with exactly the same millisecond date is
                        // removed; a note on the same day at another time leaves it in place.
                        for (NoteCompat n : periods){
                            if (n.getDate() == fakeDate){
                                replaced = n;
                                break;
                            }
                        }
                        if (replaced != null){
                            periods.remove(replaced);
                        }

                        // The note keeps its row id and other columns but carries fakeDate as its
                        // date.
                        NoteCompat n = new NoteCompat(cursor.getInt(cursor.getColumnIndex("_id")),
                                cursor.getInt(cursor.getColumnIndex("uid")),
                                fakeDate,
                                cursor.getInt(cursor.getColumnIndex("intimate")) == 1,
                                cursor.getString(cursor.getColumnIndex("note")),
                                cursor.getString(cursor.getColumnIndex("pill")),
                                cursor.getDouble(cursor.getColumnIndex("temperature")),
                                cursor.getDouble(cursor.getColumnIndex("weight")),
                                cursor.getString(cursor.getColumnIndex("symptoms")),
                                cursor.getString(cursor.getColumnIndex("moods")),
                                cursor.getString(cursor.getColumnIndex("temp1")));

                        periods.add(n);

                    }
                }
                Collections.sort(periods, new NoteComparator(this));

                ArrayList<PeriodCompat> periodList = AppSettings.DateUtil.getPeriodsBetween(context, periods.get(periods.size() - 1).getDate(), periods.get(0).getDate());

                // mark notes inside a recorded period (1) or inside a predicted one (2)
                for (NoteCompat n : periods){
                    // Same day-type marking as in searchNotes: recorded periods give 1, and the
                    // prediction from the first entry of AppSettings.periods gives 2.
                    if (n.getDayType() < 3) {
                        boolean found = false;
                        for (int j = 0; j < periodList.size(); j++) {
                            long start1 = periodList.get(j).getMensesStart();
                            long end = periodList.get(j).getMensesStart() + Math.abs(periodList.get(j).calcMensesLength(true)) * 86400000;
                            if (n.getDate() >= start1 && n.getDate() <= end) {
                                found = true;
                                n.setDayType(1);
                                break;
                            }
                        }

                        if (!found && AppSettings.periods.size() > 0) {
                            long start1 = AppSettings.DateUtil.getDayStart(AppSettings.periods.get(0).getMensesStart());
                            long cycleLength = AppSettings.periods.get(0).getPeriodLength() * 86400000L;
                            int mensesDays = AppSettings.DateUtil.getDefaultMensesLength(context) + 1;
                            if (cycleLength > 0 && n.getDate() >= start1 + cycleLength) {
                                long mensesEnd = cycleLength * ((n.getDate() - start1) / cycleLength) + start1 + mensesDays * 86400000;
                                if (n.getDate() < mensesEnd) {
                                    n.setDayType(2);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 32, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        return periods;
    }

    /**
     * Scans the current user's notes dated up to now, ascending, reading organsm from the temp1
     * JSON. Nothing counts until the first note with organsm 1 or 2; it adds 1 to organsmCount,
     * and with value 2 also to intimateCount. Afterwards each intimate note adds to organsmCount
     * and each organsm 2 note to intimateCount. Returns [intimateCount, organsmCount]. Example:
     * notes (intimate, 0), (intimate, 1), (intimate, 2), (not intimate, 2) give [2, 2].
     */
    public synchronized ArrayList<Integer> getOvulationCounts(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper mDbHelper = null;
        ArrayList<Integer> list = new ArrayList<Integer>();
        int organsmCount = 0;
        int intimateCount = 0;
        try {
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            // System.currentTimeMillis bounds the query, so notes dated in the future are left
            // out.
            cursor = db.query("note", new String[]{"date", "intimate","temp1"}, "uid = " + AppSettings.getCurrentUid(context) + " and date <= " + System.currentTimeMillis(),
                    null, null, null, "date asc");
            if (cursor != null) {
                boolean isPregnant = false;
                while (cursor.moveToNext()) {
                    cursor.getLong(cursor.getColumnIndex("date"));
                    boolean intimate = cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false;
                    int organsm = 0;
                    String symptom = cursor.getString(cursor.getColumnIndex("temp1"));
                    // Empty text and the literal null skip parsing; any other non-JSON text is
                    // logged and counts as organsm 0.
                    if (symptom !=null && !symptom.equals("") && !symptom.equals("null")){
                        try {
                            JSONObject json = new JSONObject(symptom);
                            // optInt returns 0 when the key is missing.
                            organsm = json.optInt("organsm",0);
                        } catch (JSONException e) {
                            GaTracker.getInstance().logError(context,"DatabaseUtils",33,e,"");
                            e.printStackTrace();
                        }
                    }

                    // counting starts with the first record that has an organsm value
                    if (isPregnant) {
                        if (intimate)
                            organsmCount  = organsmCount + 1;
                        if (organsm ==2){
                             intimateCount = intimateCount + 1;
                        }
                    } else {
                        if ( organsm ==2) {
                            organsmCount = organsmCount + 1;
                            intimateCount = intimateCount+ 1;
                            isPregnant =  true;
                        }else if(organsm ==1){
                            organsmCount = organsmCount + 1;
                            isPregnant =  true;

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 34, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
            // On failure both counts return as 0, whatever had been counted before.
            organsmCount = 0;
            intimateCount = 0;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }
        list.add(intimateCount);
        list.add(organsmCount);
        return list;
    }


    /**
     * Returns [day1, day2]: average days per record for intimate notes and for intimate notes with
     * organsm 2. Each is the smaller of an overall and a last-30-days figure, or -1 with no
     * record. The days from the first qualifying note to now, plus one, are divided by the
     * qualifying notes from that one on, rounded half up. Example: 61 days over 10 intimate notes
     * gives 6.1, rounded to 6; 26 days over 4 recent notes gives 6.5, rounded to 7; day1 is 6.
     */
    public synchronized ArrayList<Integer> getCycleStats(Context context) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DatabaseHelper mDbHelper = null;
        ArrayList<Integer> list = new ArrayList<Integer>();

        // days since the first intimate / orgasm record and the number of records from there on,
        // overall and within the last 30 days
        int firstIntimateDays = 0;
        int firstOrgasmDays = 0;
        int intimateCount = 0;
        int orgasmCount = 0;
        int firstIntimateDays30 = 0;
        int firstOrgasmDays30 = 0;
        int intimateCount30 = 0;
        int orgasmCount30 = 0;

        try {
            ArrayList<Long> constraints = new ArrayList<Long>();
            mDbHelper = new DatabaseHelper(context);
            db = mDbHelper.getReadableDatabase();
            long d = System.currentTimeMillis();
            // _30Days is now minus 30 days, as computed by DateUtil.addDays.
            long _30Days = AppSettings.DateUtil.addDays(d, -30);
            cursor = db.query("note", new String[]{"date", "intimate","temp1"}, "uid = " + AppSettings.getCurrentUid(context) + " and date <= " + System.currentTimeMillis(),
                    null, null, null, "date asc");

            boolean isFirstCycleIntimate = false;
            boolean isFirstCycleOrgasms = false;
            boolean isLast30daysIntimate = false;
            boolean isLast30daysOrgasms = false;
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    boolean intimate = cursor.getInt(cursor.getColumnIndex("intimate")) == 1 ? true : false;
                    int organsm = 0;
                    String symptom = cursor.getString(cursor.getColumnIndex("temp1"));
                    if (symptom !=null && !symptom.equals("") && !symptom.equals("null")){
                        try {
                            JSONObject json = new JSONObject(symptom);
                            organsm = json.optInt("organsm",0);
                        } catch (JSONException e) {
                            GaTracker.getInstance().logError(context,"DatabaseUtils",35,e,"");
                            e.printStackTrace();
                        }
                    }
                    // Notes without the intimate flag are skipped entirely, so an organsm 2 value
                    // on such a note is never counted.
                    if (!intimate) {
                        continue;
                    }
                    if (!isFirstCycleIntimate) {
                        isFirstCycleIntimate = true;
                        // Adding one to daysBetween counts the day of the note itself.
                        firstIntimateDays = AppSettings.DateUtil.daysBetween(date, System.currentTimeMillis()) + 1;
                    }
                    if (!isFirstCycleOrgasms && organsm ==2) {
                        firstOrgasmDays = AppSettings.DateUtil.daysBetween(date, System.currentTimeMillis()) + 1;
                        isFirstCycleOrgasms = true;
                    }
                    // Notes are ascending, so the first intimate note on or after _30Days starts
                    // the 30-day counts, and every later note also falls in that window.
                    if (!isLast30daysIntimate && date >= _30Days) {
                        isLast30daysIntimate = true;
                        firstIntimateDays30 = AppSettings.DateUtil.daysBetween(date, System.currentTimeMillis()) + 1;
                    }
                    if (!isLast30daysOrgasms && date >= _30Days && organsm ==2) {
                        isLast30daysOrgasms = true;
                        firstOrgasmDays30 = AppSettings.DateUtil.daysBetween(date, System.currentTimeMillis()) + 1;
                    }
                    // isFirstCycleIntimate is already true for every intimate note reaching here,
                    // so intimateCount counts all intimate notes.
                    if (isFirstCycleIntimate) {
                        intimateCount = intimateCount + 1;
                    }
                    if (isFirstCycleOrgasms && organsm ==2) {
                        orgasmCount = orgasmCount + 1;
                    }
                    if (isLast30daysIntimate) {
                        intimateCount30 = intimateCount30 + 1;
                    }
                    if (isLast30daysOrgasms && organsm ==2) {
                        orgasmCount30 = orgasmCount30 + 1;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            if (context instanceof BaseActivity){
                ((BaseActivity) context).handleException(e);
            }else {
                GaTracker.getInstance().logError(context, "DatabaseUtils", 36, e, DatabaseFileInfo.getInstance().getMainDatabaseInfo(context));
            }
            // Only the overall counters are reset; with intimateCount and orgasmCount at 0, both
            // results come out as -1.
            orgasmCount = 0;
            intimateCount = 0;
            firstOrgasmDays = 0;
            firstIntimateDays = 0;
        } finally {
            if (cursor != null)
                cursor.close();
            if (db != null)
                db.close();
            if (mDbHelper != null)
                mDbHelper.close();
        }

        int max_day_1 = -1;
        int max_day_2 = -1;
        if (intimateCount != 0) {
            // The float quotient is rounded half up to a whole number of days.
            max_day_1 = new BigDecimal((float) firstIntimateDays / intimateCount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        if (intimateCount30 != 0) {
            // A single note in the last 30 days gives 30 instead of a quotient.
            if (intimateCount30 == 1) {
                max_day_2 = 30;
            } else {
                max_day_2 = new BigDecimal((float) firstIntimateDays30 / intimateCount30).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
        }
        // day1 stays -1 unless the overall figure exists; the 30-day figure can only lower it.
        int day1 = -1;
        if (max_day_1 != -1) {
            if (max_day_2 == -1) {
                day1 = max_day_1;
            } else if (max_day_1 <= max_day_2) {
                day1 = max_day_1;
            } else {
                day1 = max_day_2;
            }
        }

        // The same rule as for day1 is applied to the organsm 2 counts.
        max_day_1 = -1;
        max_day_2 = -1;
        if (orgasmCount != 0) {
            max_day_1 = new BigDecimal((float) firstOrgasmDays / orgasmCount).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
        }
        if (orgasmCount30 != 0) {
            if (orgasmCount30 == 1) {
                max_day_2 = 30;
            } else {
                max_day_2 = new BigDecimal((float) firstOrgasmDays30 / orgasmCount30).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
            }
        }

        int day2 = -1;
        if (max_day_1 != -1) {
            if (max_day_2 == -1) {
                day2 = max_day_1;
            } else if (max_day_1 <= max_day_2) {
                day2 = max_day_1;
            } else {
                day2 = max_day_2;
            }
        }
        list.add(day1);
        list.add(day2);
        return list;
    }

    /**
     * For every symptom id in SymptomCatalog's map, builds a SympCompat. Its severity holds the
     * id, its name the string from the resource id under "name", its duration the value under
     * "img", and its frequency the number of days between s and e with that symptom. Only the
     * single note per day chosen by getNotesByDay is examined, so symptoms on other notes of that
     * day are not counted. The list is sorted with SymptomComparator.
     */
    public synchronized ArrayList<SympCompat> getSymptomStats(Context mContext, long s, long e) {
        ArrayList<SympCompat> symps = new ArrayList<SympCompat>();
        LinkedHashMap<Integer, HashMap<String, Integer>> catalogueMap = new SymptomCatalog(mContext).getSymptomMap();
        LinkedHashMap<String, NoteCompat> noteMap = getNotesByDay(mContext, s, e);
        for (Integer id : catalogueMap.keySet()) {
            HashMap<String, Integer> detail = catalogueMap.get(id);
            SympCompat sc = new SympCompat();
            sc.setSeverity(id);
            sc.setName(mContext.getString(detail.get("name")));
            sc.setDuration(detail.get("img"));
            // Each day has one key in the returned map, so its size is the count of distinct days
            // with the symptom.
            LinkedHashMap<Integer, Integer> severityMap = getSymptomDays(noteMap, id, s);
            sc.setFrequency(severityMap.size());
            symps.add(sc);
        }
        Collections.sort(symps, new SymptomComparator(this));
        return symps;
    }

    /**
     * Maps day numbers, counted from s with s's own day as 1, to the value recorded for symptom
     * product on that day's note. Each note's symptoms text is split on '#', and each token on its
     * last ':' into id and value. Example: 3:2#7:1 with product 7 gives value 1. A token not of
     * the form number:number throws here, and nothing in this method catches it.
     */
    public synchronized LinkedHashMap<Integer, Integer> getSymptomDays(
            HashMap<String, NoteCompat> noteMap, int product, long s) {

        LinkedHashMap<Integer, Integer> allMap = new LinkedHashMap<Integer, Integer>();
        for (String k : noteMap.keySet()) {
            NoteCompat n = noteMap.get(k);
            String sym = n.getSymptoms() + "";
            if (sym.equals("")) {
                continue;
            }
            // symptoms are stored as "id:value" pairs separated by '#'
            HashMap<Integer, Integer> maps = new HashMap<Integer, Integer>();
            StringTokenizer st = new StringTokenizer(sym, "#");
            while (st.hasMoreElements()) {
                String t = st.nextElement().toString();
                maps.put(Integer.parseInt(t.substring(0, t.lastIndexOf(":"))), Integer.parseInt(t.substring(t.lastIndexOf(":") + 1)));
            }
            if (maps.containsKey(product)) {
                // If two notes gave the same day number, the one read later would overwrite the
                // earlier value.
                int whichDay = AppSettings.DateUtil.daysBetween(s, n.getDate()) + 1;
                allMap.put(whichDay, maps.get(product));
            }
        }
        return allMap;
    }
}
