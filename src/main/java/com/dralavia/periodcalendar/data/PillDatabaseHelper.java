package com.dralavia.periodcalendar.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens PC_PILL.db with the pill table and pill_record, the log of when a pill, ring or patch
 * was taken, inserted or removed.
 */
public class PillDatabaseHelper extends SQLiteOpenHelper {

    public PillDatabaseHelper(Context context) {
        super(context, "PC_PILL.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS pill (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, name TEXT, classify INTEGER, date INTEGER, memo TEXT, "
                + "pill_extension_json TEXT, notification_switch INTEGER, start_date INTEGER, "
                + "end_date INTEGER, pill_type INTEGER, pill_type_json TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS pill_record (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "pill_id INTEGER, record_time INTEGER, state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
