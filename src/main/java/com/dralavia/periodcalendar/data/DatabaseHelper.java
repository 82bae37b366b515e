/*
 * Creates the three tables of the main database when SQLiteOpenHelper first opens a PC.db that has
 * none. The schema is fixed at version 1, and onUpgrade is empty, so raising the version number
 * alone changes no table.
 */
package com.dralavia.periodcalendar.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens PC.db, the main database with the period, note and user tables.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // SQLiteOpenHelper compares this version 1 against the version stored in the file to
        // choose between onCreate and onUpgrade.
        super(context, "PC.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every date column is an INTEGER, and each table has a spare temp1 TEXT column. IF NOT
        // EXISTS leaves an existing table and its rows untouched.
        db.execSQL("CREATE TABLE IF NOT EXISTS period (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "menses_start INTEGER, menses_length INTEGER, period_length INTEGER, uid INTEGER, "
                + "pregnancy INTEGER, temp1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS note (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, date INTEGER, intimate INTEGER, note TEXT, pill TEXT, "
                + "temperature REAL, weight REAL, symptoms TEXT, moods TEXT, temp1 TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "uid INTEGER, username TEXT, password TEXT, email TEXT, question TEXT, "
                + "answer TEXT, setting TEXT, temp1 TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
