/*
 * Restores the app's data from a backup file and finds the newest automatic backup on disk.
 * restoreFromFile first copies the current PC.db to a backup directory, then passes the chosen
 * file to restoreFromStream, and copies that snapshot back if the restore does not return 0.
 * restoreFromStream reads one of two formats: the older one holds serialized Period, User and Note
 * lists, and the newer one starts with -1 and carries a zip archive. The zip is extracted to a
 * "restore" cache directory, and its per-type files go to insertBackupRecords, which rewrites or
 * merges the period, user, note and pill tables. findLatestBackupPath compares candidates from
 * three directories by generation and then by modification time.
 */
package com.seltavio.periodtracker.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.notification.PeriodCache;
import com.seltavio.periodtracker.notification.PillCache;
import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.lock.DatabaseLock;
import com.dralavia.periodcalendar.data.DatabaseHelper;
import com.dralavia.periodcalendar.data.PillDatabaseHelper;
import com.dralavia.periodcalendar.model.Note;
import com.dralavia.periodcalendar.model.Period;
import com.dralavia.periodcalendar.model.User;
import com.dralavia.periodcalendar.model_compat.UserCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields of its own, so calls share state only through files, the two databases and
 * AppSettings.
 */
public class BackupFileFinder {


    /**
     * Returns -1 for a null path or a file that cannot be opened, and otherwise returns
     * restoreFromStream's code. The snapshot copy runs before the stream is opened, so a failed
     * restore can still put the previous PC.db back.
     */
    public int restoreFromFile(Context context, Runnable refreshRun, DatabaseUtils databaseUtils, String filePath) {
        if (filePath == null) {
            return -1;
        }

        InputStream is = null;

        int r = -1;

        try {
            // The snapshot keeps the live database's file name inside the internal backup
            // directory.
            String oktBackupFilePath = BackupFileUtil.getInstance().getInternalBackupDir(context) + "/PC.db";
            File dbFile = context.getDatabasePath("PC.db");
            boolean oktResult = BackupFileUtil.getInstance().copyFile(dbFile.getAbsolutePath(), oktBackupFilePath);

            // If copying the database before restore fails, try the external backup directory.
            if (!oktResult && Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                // The external directory is tried only when external storage is mounted; otherwise
                // oktResult stays false and no rollback or merge is possible.
                oktBackupFilePath = BackupFileUtil.getInstance().getExternalBackupDir(context) + "/PC.db";
                oktResult = BackupFileUtil.getInstance().copyFile(dbFile.getAbsolutePath(), oktBackupFilePath);
            }

            // Looked up before the restore runs and used afterwards only when the restore fails.
            String pillDbPath = BackupUtils.findPillDbPath(context);

            is = new FileInputStream(filePath);
            // Passing oktResult lets insertBackupRecords allow merge modes only when a snapshot of
            // the old database exists to fall back on.
            r = restoreFromStream(context, refreshRun, databaseUtils, is, oktResult);

            File oktFile = new File(oktBackupFilePath);
            // Any non-zero code rolls back, including 1 (unsupported backup version) and 2
            // (corrupted stream), not only -1.
            if (oktResult && r != 0) {
                BackupFileUtil.getInstance().copyFile(oktFile.getAbsolutePath(), dbFile.getAbsolutePath());
            }
            // A non-empty pill path found earlier is copied over PC_PILL.db when the restore
            // failed.
            if (r != 0 && !pillDbPath.equals("")) {
                BackupFileUtil.getInstance().copyFile(pillDbPath, context.getDatabasePath("PC_PILL.db").getAbsolutePath());
            }

            // Clears the snapshot's whole parent directory, not just PC.db, after both success and
            // failure.
            if (oktFile.exists()) {
                BackupFileUtil.getInstance().clearDirectory(oktFile.getParentFile());
            }
        } catch (FileNotFoundException e) {
            // Reached when the chosen file cannot be opened; restoreFromStream has not run, so the
            // live database is unchanged.
            GaTracker.getInstance().logError(context, "RestoreUtils", 4, e, "");
            e.printStackTrace();
            return -1;
        } finally {
            // restoreFromStream may already have closed the stream; closing a FileInputStream a
            // second time has no effect.
            try {
                if (is != null)
                    is.close();
            } catch (IOException e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 5, e, "");
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * restore from a interval/restore file
     */
    @SuppressWarnings("unchecked")
    public int restoreFromStream(Context context, Runnable refreshRun, DatabaseUtils databaseUtils, InputStream is,
                                 boolean oktBackupSuccess) {
        // Holds the DatabaseLock singleton for the whole restore, so other code that synchronizes
        // on it cannot use the databases mid-restore. Return codes: 0 success, -1 general failure,
        // 1 unsupported backup version, 2 corrupted stream, 3 read-only or permission error, 4 no
        // space, 5 missing file.
        synchronized (DatabaseLock.getInstance()) {

            // Taken before anything changes, so it can be written back when the backup supplies no
            // generation value.
            int uid = AppSettings.getStoredUserId(context);

            try {
                // The ObjectInputStream constructor reads the serialization header at once, so a
                // stream that is not in that format fails here with StreamCorruptedException and
                // returns 2.
                ObjectInputStream ois = new BackupObjectInputStream(is);
                ArrayList<Period> list = null;
                ArrayList<User> userList = null;
                ArrayList<Note> noteList = null;
                // In the older format this int is the user id to switch to; in the newer format it
                // is the -1 marker.
                int toUid = ois.readInt();

                // Stays 0 unless a generation file gives a value; 0 means the stored user id read
                // earlier is kept.
                int secondToUid = 0;
                boolean ok;

                // A leading -1 marks the zipped backup format
                boolean isNewInternalBackup = toUid == -1;
                if (isNewInternalBackup) {
                    // Read backup version, if version > 1 , means user is using a futrue version, do not support
                    int backupVersion = ois.readInt();
                    // Versions 0 and 1 go on; version 2 or higher returns 1 before anything is
                    // written.
                    if (backupVersion > 1) {
                        ois.close();
                        is.close();
                        return 1;
                    }

                    // Newer layout: -1, version int, user id int, then the zip bytes up to the end
                    // of the stream.
                    toUid = ois.readInt();

                    // Empties the restore cache before writing, so the filters below cannot pick
                    // up files left by an earlier restore.
                    BackupFileUtil.getInstance().cleanupBackups(context, "restore");

                    String restoreDirPath = BackupFileUtil.getInstance().getCacheDir(context, "restore");

                    String zipFilePath = restoreDirPath + "/temp.zip";

                    File outZipFile = new File(zipFilePath);
                    if (!outZipFile.exists()) {
                        outZipFile.createNewFile();
                    }

                    FileOutputStream out = new FileOutputStream(outZipFile);

                    try {
                        // Everything left after the three ints is copied verbatim, in chunks of up
                        // to 8192 bytes, into temp.zip.
                        byte buffer[] = new byte[8192];
                        int count;
                        // write the result to a temporary output file
                        while ((count = ois.read(buffer)) != -1) {
                            out.write(buffer, 0, count);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }

                    // Both streams are closed before extraction; this also closes the caller's
                    // stream.
                    ois.close();
                    is.close();

                    // An extraction failure returns -1; the finally block still clears the restore
                    // cache.
                    if (!BackupFileUtil.getInstance().extractTempZip(context, "restore")) {
                        return -1;
                    }

                    File restoreDir = new File(restoreDirPath);
                    // Each filter selects one kind of extracted file; the filters are constructed
                    // with this instance.
                    File[] userFileList = restoreDir.listFiles(new UserFileFilter(this));
                    File[] periodFileList = restoreDir.listFiles(new PeriodFileFilter(this));
                    File[] noteFileList = restoreDir.listFiles(new NoteFileFilter(this));
                    File[] pillFileList = restoreDir.listFiles(new PillFileFilter(this));
                    File[] settingFileList = restoreDir.listFiles(new GenerationFileFilter(this));
                    File[] timezoneFileList = restoreDir.listFiles(new TimezoneFileFilter(this));
                    File[] infoFileList = restoreDir.listFiles(new InfoFileFilter(this));

                    // log info and timezone

                    if (infoFileList != null && infoFileList.length > 0) {
                        for (File infoFile : infoFileList) {
                            String infoStr = BackupFileUtil.getInstance().readFile(infoFile);
                            if (infoStr != null) {
                                Log.e("backupFileInfo", infoStr);
                            }
                        }
                    }

                    if (timezoneFileList != null && timezoneFileList.length > 0) {
                        for (File timezoneFile : timezoneFileList) {
                            String timezoneStr = BackupFileUtil.getInstance().readFile(timezoneFile);
                            if (timezoneStr != null) {
                                Log.e("backupFileTimezone", timezoneStr);
                            }
                        }
                    }

                    // Period, user and note data is written in one transaction, and pill data in a
                    // separate one.
                    ok = insertBackupRecords(context, periodFileList, userFileList, noteFileList, pillFileList, oktBackupSuccess);

                    if (ok) {
                        // Each generation file is parsed as an int, and the last non-empty one
                        // wins; a file holding "7" makes the stored user id 7 further below. Text
                        // that is not a number throws NumberFormatException, which is caught at
                        // the end and returns -1. With no generation file, the latest auto backup
                        // is copied instead.
                        if (settingFileList.length > 0) {
                            for (File settingFile : settingFileList) {
                                String generationString = BackupFileUtil.getInstance().readFile(settingFile);
                                if (generationString != null && !generationString.equals("")) {
                                    secondToUid = Integer.parseInt(generationString);
                                }
                            }
                        } else {
                            BackupFileUtil.getInstance().copyLatestAutoBackup(context);
                        }
                    }
                    // The cache is cleared here and again in finally, so every exit path leaves it
                    // empty.
                    BackupFileUtil.getInstance().cleanupBackups(context, "restore");
                } else {
                    // The three lists must be read in the order Period, User, Note, matching how
                    // they were written. Each list is converted to its compat type and then
                    // cleared.
                    list = (ArrayList<Period>) ois.readObject();
                    ArrayList<PeriodCompat> periodCompatArrayList = new ArrayList<>();
                    for (Period period : list) {
                        periodCompatArrayList.add(new PeriodCompat(period.getMensesStart(), period.getMensesLength(), period.getPeriodLength(), period.getUid(), period.isPregnancy()));
                    }
                    list.clear();

                    userList = (ArrayList<User>) ois.readObject();
                    ArrayList<UserCompat> userCompatArrayList = new ArrayList<>();
                    for (User user : userList) {
                        userCompatArrayList.add(new UserCompat(user.getUid(), user.getUsername(), user.getPassword(), user.getEmail(), user.getQuestion(), user.getAnswer(), user.getSetting(), ""));
                    }
                    userList.clear();

                    noteList = (ArrayList<Note>) ois.readObject();
                    ArrayList<NoteCompat> noteCompatArrayList = new ArrayList<>();
                    for (Note note : noteList) {
                        noteCompatArrayList.add(new NoteCompat(note.getUid(), note.getDate(), note.isIntimate(), note.getNote(), note.getPill(), note.getTemperature(), note.getWeight(), note.getSymptoms(), note.getMoods()));
                    }
                    noteList.clear();

                    ois.close();
                    is.close();

                    // In this format the database write is left entirely to
                    // databaseUtils.restoreBackup.
                    ok = databaseUtils.restoreBackup(context, periodCompatArrayList, userCompatArrayList, noteCompatArrayList, oktBackupSuccess);

                    // Runs whether or not restoreBackup succeeded.
                    BackupFileUtil.getInstance().copyLatestAutoBackup(context);
                }

                // Order matters here: the current user must be set before its settings and periods
                // are loaded, because the period query reads the uid from AppSettings.
                if (ok) {
                    AppSettings.setCurrentUserId(context, toUid);
                    User user = databaseUtils.getUser(context, toUid);
                    if (user != null) {
                        // Replaces all preferences with the settings JSON saved on the restored
                        // user row.
                        restorePreferences(context, user.getSetting());
                    }
                    // Caches the restored user's periods; it must run after setCurrentUserId so
                    // getUid returns the new id.
                    AppSettings.periods = databaseUtils.queryPeriods(context, "uid=" + AppSettings.getUid(context), "", true);

                    // The stored user id goes back to the value read at entry unless a generation
                    // file supplied a non-zero one.
                    if (secondToUid == 0) {
                        AppSettings.setStoredUserId(context, uid);
                    } else {
                        AppSettings.setStoredUserId(context, secondToUid);
                    }
                    AppSettings.setPendingSync(context, false);
                    AppSettings.setPendingRefresh(context, false);

                    // The notification caches are rebuilt last so they read the restored tables
                    // and preferences.
                    PeriodCache.getInstance().refreshCache(context, true);
                    PillCache.getInstance().updateCache(context, true);
                }
                return ok ? 0 : -1;
            } catch (FileNotFoundException e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 0, e, "");
                e.printStackTrace();
                return -1;
            } catch (StreamCorruptedException e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 1, e, "");
                e.printStackTrace();
                return 2;
            } catch (IOException e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 2, e, "");
                e.printStackTrace();
                // Prefixing with "" turns a null message into the text "null", so the contains
                // checks never see null. A message such as "open failed: ENOSPC (No space left on
                // device)" returns 4.
                String msg = "" + e.getMessage();
                if (msg.contains("EROFS") || msg.contains("Read-only")
                        || msg.contains("EACCES") || msg.contains("Permission denied")) {
                    return 3;
                } else if (msg.contains("ENOSPC") || msg.contains("No space left")) {
                    return 4;
                } else if (msg.contains("ENOENT") || msg.contains("No such file or directory")) {
                    return 5;
                } else {
                    return -1;
                }
            } catch (ClassNotFoundException e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 3, e, "");
                e.printStackTrace();
                return -1;
            } catch (Exception e) {
                GaTracker.getInstance().logError(context, "RestoreUtils", 9, e, "");
                e.printStackTrace();
                return -1;
            } finally {
                // Runs on every exit from the try, including the early return for an unsupported
                // version.
                BackupFileUtil.getInstance().cleanupBackups(context, "restore");
            }
        }
    }

    /**
     * Checks the backup, auto-backup and legacy directories in that order and returns null when
     * none holds a matching file. A higher generation wins; on equal generations the later
     * lastModified wins. Because the comparisons are strict, a full tie keeps the directory
     * checked first. For example, generation 3 modified at 100 in the backup directory loses to
     * generation 3 modified at 200 in the auto directory.
     */
    public String findLatestBackupPath(Context context) {
        String path = null;
        List<String> backupPathList = new ArrayList<>();
        backupPathList.add(BackupFileUtil.getInstance().getBackupDir(context));
        backupPathList.add( BackupFileUtil.getInstance().getAutoBackupDir(context));
        backupPathList.add(BackupFileUtil.getInstance().getLegacyBackupDir(context));

        BackupCandidate latestBackup = null;
        for (int i = 0; i < backupPathList.size(); i++) {
            BackupCandidate backupCandidate = findNewestBackup(context, backupPathList.get(i));
            if (backupCandidate != null) {
                if (latestBackup == null) {
                    latestBackup = backupCandidate;
                } else if (backupCandidate.getVersion() > latestBackup.getVersion() || (backupCandidate.getVersion() == latestBackup.getVersion() && backupCandidate.getLastModified() > latestBackup.getLastModified())) {
                    latestBackup = backupCandidate;
                }
            }
        }

        if (latestBackup != null) {
            return latestBackup.getPath();
        } else {
            return path;
        }
    }

    /**
     * Considers only files whose name contains "auto.pc", ranked by generation and then
     * lastModified. Returns null when the directory is missing, cannot be listed or holds no such
     * file.
     */
    private BackupCandidate findNewestBackup(Context context, String internalBackupDir) {
        BackupCandidate newestBackup = null;
        File file = new File(internalBackupDir);
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {

                for (File f : files) {
                    if (f.getName().contains("auto.pc")) {
                        // The generation is read from each file by BackupFileUtil, so every
                        // candidate file is opened.
                        int generation = BackupFileUtil.getInstance().getFileGeneration(context, f.getAbsolutePath());
                        if (newestBackup == null) {
                            newestBackup = new BackupCandidate(f.getAbsolutePath(), generation, f.lastModified());
                        } else {
                            if (generation > newestBackup.getVersion() || (generation == newestBackup.getVersion() && f.lastModified() > newestBackup.getLastModified())) {
                                newestBackup = new BackupCandidate(f.getAbsolutePath(), generation, f.lastModified());
                            }
                        }
                    }
                }
            }
        }
        return newestBackup;
    }

    /**
     * Pairs a file path with its generation (stored as version) and modification time; the values
     * never change after construction.
     */
    class BackupCandidate {
        private String path;
        private int version;
        private long lastModified;

        public BackupCandidate(String path, int version, long lastModified) {
            this.path = path;
            this.version = version;
            this.lastModified = lastModified;
        }

        public String getPath() {
            return path;
        }

        public int getVersion() {
            return version;
        }

        public long getLastModified() {
            return lastModified;
        }
    }

    /**
     * All preferences are cleared and committed first, so a null or empty settings string leaves
     * them empty. The JSON groups values by type: "1" ints (except last_period_modify_time, read
     * as a long), "2" strings, "3" booleans, "4" longs, "5" floats. For example,
     * {"3":[{"key":"x","value":true}]} stores boolean x=true.
     */
    public void restorePreferences(Context context, String str) {
        SharedPreferences.Editor editor = AppSettings.getPreferences(context).edit();
        editor.clear();
        editor.commit();
        if (str == null || str.equals("")) {
            return;
        }
        // A new editor is needed because the first one was already committed.
        editor = AppSettings.getPreferences(context).edit();
        try {
            JSONArray jsonArray = null;
            JSONObject jsonObject = new JSONObject(str);
            jsonArray = new JSONArray();
            if (jsonObject.has("1")) {
                jsonArray = jsonObject.getJSONArray("1");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    if (j.getString("key").equals("last_period_modify_time")) {
                        editor.putLong(j.getString("key"), j.getLong("value"));
                    } else {
                        editor.putInt(j.getString("key"), j.getInt("value"));
                    }
                }
            }
            if (jsonObject.has("2")) {
                jsonArray = jsonObject.getJSONArray("2");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    editor.putString(j.getString("key"), j.getString("value"));
                }
            }
            if (jsonObject.has("3")) {
                jsonArray = jsonObject.getJSONArray("3");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    editor.putBoolean(j.getString("key"), j.getBoolean("value"));
                }
            }
            if (jsonObject.has("4")) {
                jsonArray = jsonObject.getJSONArray("4");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    editor.putLong(j.getString("key"), j.getLong("value"));
                }
            }
            if (jsonObject.has("5")) {
                jsonArray = jsonObject.getJSONArray("5");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject j = jsonArray.getJSONObject(i);
                    editor.putFloat(j.getString("key"), (float) j.getDouble("value"));
                }
            }
            // Runs only if parsing finished; a JSONException drops every value put so far, while
            // the earlier clear stays in place.
            editor.commit();
        } catch (JSONException e) {
            GaTracker.getInstance().logError(context, "RestoreUtils", 6, e, "");
            e.printStackTrace();
        }
    }

    /**
     * An entry that is not a JSON object is skipped. Missing fields default to 0 or false through
     * the opt getters.
     */
    public ArrayList<PeriodCompat> parsePeriods(JSONArray jsonArray) {
        ArrayList<PeriodCompat> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                PeriodCompat period = new PeriodCompat();
                // A date string takes priority; without one, the start time in milliseconds is
                // converted instead.
                String dateStr = object.optString("date_str", "");
                if (!dateStr.equals("")) {
                    period.setMensesStart(AppSettings.DateUtil.parseDate(dateStr));
                } else {
                    period.setMensesStart(AppSettings.DateUtil.fromMillis(object.optLong("start"), 12));
                }
                period.setPeriodDays(object.optInt("period"));
                period.setCycleLength(object.optInt("cycle"));
                period.setPregnancy(object.optBoolean("pregnancy"));
                // Accepts pregnancy as either a boolean true or the int 1; optBoolean alone
                // returns false for 1.
                if (object.optInt("pregnancy") == 1) {
                    period.setPregnancy(true);
                }
                period.setUid(object.optInt("uid"));
                period.setPregnancyDate(object.optInt("pregnancy_date"));
                data.add(period);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    /**
     * Field mapping is left to NoteCompat's JSON constructor; an entry that is not an object is
     * skipped.
     */
    public ArrayList<NoteCompat> parseNotes(JSONArray jsonArray) {
        ArrayList<NoteCompat> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                NoteCompat note = new NoteCompat(object);
                data.add(note);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    /**
     * Missing text fields become "" and missing ints become 0 through optString and optInt.
     */
    public ArrayList<UserCompat> parseUsers(JSONArray jsonArray) {
        ArrayList<UserCompat> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                UserCompat user = new UserCompat();
                user.setAnswer(object.optString("answer"));
                user.setEmail(object.optString("email"));
                user.setPassword(object.optString("password"));
                user.setQuestion(object.optString("question"));
                user.setSetting(object.optString("setting"));
                user.setUid(object.optInt("uid"));
                user.setName(object.optString("name"));
                user.setPwdType(object.optInt("pwdType"));
                data.add(user);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    /**
     * Every field has an explicit default, so a sparse entry still gives a Pill with zeros and
     * empty strings. The pill type details come from pill_type_json.
     */
    public ArrayList<Pill> parsePills(Context context, JSONArray jsonArray) {
        ArrayList<Pill> data = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject object = jsonArray.getJSONObject(i);
                Pill pill = new Pill();
                pill.setId(object.optLong("_id", 0));
                pill.setUserId(object.optLong("uid", 0));
                pill.setName(object.optString("name", ""));
                pill.setClassify(object.optInt("classify", 0));
                pill.setDate(object.optLong("date", 0));
                pill.setMemo(object.optString("memo", ""));
                pill.setPillExtensionJson(object.optString("pill_extension_json", ""));
                pill.setNotificationSwitch(object.optInt("notification_switch", 0));
                pill.setStartDate(AppSettings.DateUtil.fromMillis(object.optLong("start_date", 0), 12));
                pill.setEndDate(AppSettings.DateUtil.fromMillis(object.optLong("end_date", 0), 12));
                pill.setPillType(object.optInt("pill_type", 0));
                pill.loadFromJson(context, object.optString("pill_type_json", ""));

                data.add(pill);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return data;
    }

    /**
     * Returns false only when the period, user or note stage fails; that stage is all-or-nothing.
     * The pill stage then runs in its own transaction, and its failure is logged while true is
     * still returned. Existing rows are kept and the backup rows added only when a snapshot
     * succeeded and the matching merge setting is on.
     */
    public boolean insertBackupRecords(Context context, File[] periodFileList, File[] userFileList, File[] noteFileList,
                                       File[] pillFileList, boolean oktBackupSuccess) {
        DatabaseHelper mDatabaseHelper = null;
        SQLiteDatabase db = null;
        try {
            boolean isMergeNotes = false;

            if (oktBackupSuccess) {
                isMergeNotes = AppSettings.NoteDb.isMergeEnabled(context);
            }

            mDatabaseHelper = new DatabaseHelper(context);
            db = mDatabaseHelper.getWritableDatabase();

            // Deletes and inserts share this transaction, so a failure partway also undoes the
            // deletes.
            db.beginTransaction();

            if (!isMergeNotes) {
                db.delete("period", null, null);
            }
            if (periodFileList != null) {
                for (File periodFile : periodFileList) {
                    String backupPeriodStr = BackupFileUtil.getInstance().readFile(periodFile);
                    // The file text is decoded by BackupFileUtil before it is parsed as a JSON
                    // array.
                    backupPeriodStr = BackupFileUtil.getInstance().decodeContent(backupPeriodStr);
                    JSONArray backupPeriodJsonArray = new JSONArray(backupPeriodStr);
                    ArrayList<PeriodCompat> backupPeriodArrayList = parsePeriods(backupPeriodJsonArray);

                    for (PeriodCompat backupPeriod : backupPeriodArrayList) {
                        ContentValues values = new ContentValues();
                        values.put("menses_start",
                                backupPeriod.getMensesStart());
                        values.put("menses_length",
                                backupPeriod.getPeriodDaysOrZero(true));
                        values.put("period_length",
                                backupPeriod.getPeriodLength());
                        values.put("uid", backupPeriod.getUid());
                        values.put("pregnancy",
                                backupPeriod.isPregnancy() ? 1 : 0);
                        values.put("temp1",
                                backupPeriod.getTemp1());
                        db.insert("period", null, values);
                        values.clear();
                    }
                    backupPeriodArrayList.clear();
                }
            }

            if (!isMergeNotes) {
                db.delete("user", null, null);
            }
            if (userFileList != null) {
                for (File userFile : userFileList) {
                    String backupUserStr = BackupFileUtil.getInstance().readFile(userFile);
                    backupUserStr = BackupFileUtil.getInstance().decodeContent(backupUserStr);
                    JSONArray backupUserJsonArray = new JSONArray(backupUserStr);
                    ArrayList<UserCompat> backupUserArrayList = parseUsers(backupUserJsonArray);

                    for (UserCompat backupUser : backupUserArrayList) {
                        ContentValues values = new ContentValues();
                        values.put("uid", backupUser.getUid());
                        values.put("answer", backupUser.getAnswer());
                        values.put("email", backupUser.getEmail());
                        values.put("password",
                                backupUser.getPassword());
                        values.put("question",
                                backupUser.getQuestion());
                        values.put("setting", backupUser.getSetting());
                        values.put("username", backupUser.getUsername());
                        values.put("temp1", backupUser.getTemp1());
                        db.insert("user", null, values);
                        values.clear();
                    }
                    backupUserArrayList.clear();
                }
            }

            if (!isMergeNotes) {
                db.delete("note", null, null);
            }
            if (noteFileList != null) {
                for (File noteFile : noteFileList) {
                    String backupNoteStr = BackupFileUtil.getInstance().readFile(noteFile);
                    backupNoteStr = BackupFileUtil.getInstance().decodeContent(backupNoteStr);
                    JSONArray backupNoteJsonArray = new JSONArray(backupNoteStr);
                    ArrayList<NoteCompat> backupNoteArrayList = parseNotes(backupNoteJsonArray);

                    for (NoteCompat backupNote : backupNoteArrayList) {
                        ContentValues values = new ContentValues();
                        values.put("uid", backupNote.getUid());
                        values.put("date", backupNote.getDate());
                        values.put("intimate",
                                backupNote.isIntimate() ? 1 : 0);
                        values.put("note", backupNote.getNote());
                        values.put("pill", backupNote.getPill());
                        values.put("temperature",
                                backupNote.getTemperature());
                        values.put("weight", backupNote.getWeight());
                        values.put("symptoms",
                                backupNote.getSymptoms());
                        values.put("moods", backupNote.getMoods());
                        values.put("temp1", backupNote.getTemp1());
                        db.insert("note", null, values);
                        values.clear();
                    }
                    backupNoteArrayList.clear();
                }
            }

            // After this commit, inTransaction is false, so the finally block does not end the
            // transaction a second time.
            db.setTransactionSuccessful();
            db.endTransaction();
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "RestoreUtils", 7, e, "");
            e.printStackTrace();
            return false;
        } finally {
            if (db != null) {
                // Reached with an open transaction only after an exception; ending it without
                // success rolls back every delete and insert.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            if (mDatabaseHelper != null) {
                mDatabaseHelper.close();
            }
        }

        // Runs only when the main stage succeeded, because its catch returns false first.
        SQLiteDatabase pillDb = null;
        PillDatabaseHelper pillDatabaseHelper = null;
        try {
            boolean isPillMerge = false;
            if (oktBackupSuccess) {
                isPillMerge = AppSettings.NoteDb.isPillMergeEnabled(context);
            }

            pillDatabaseHelper = new PillDatabaseHelper(context);
            pillDb = pillDatabaseHelper.getWritableDatabase();
            pillDb.beginTransaction();
            // Both pill tables are cleared, but only "pill" rows are inserted, so pill_record
            // stays empty after a non-merge restore.
            if (!isPillMerge) {
                pillDb.delete("pill", null, null);
                pillDb.delete("pill_record", null, null);
            }

            if (pillFileList != null) {
                for (File pillFile : pillFileList) {
                    String backupPillStr = BackupFileUtil.getInstance().readFile(pillFile);
                    backupPillStr = BackupFileUtil.getInstance().decodeContent(backupPillStr);
                    JSONArray backupPillJsonArray = new JSONArray(backupPillStr);
                    ArrayList<Pill> backupPillArrayList = parsePills(context, backupPillJsonArray);

                    for (Pill backupPill : backupPillArrayList) {
                        ContentValues values = new ContentValues();
                        // The backup's row ids are kept as they are.
                        values.put("_id", backupPill.getId());
                        values.put("uid", backupPill.getUserId());
                        values.put("name", backupPill.getName());
                        values.put("classify", backupPill.getClassify());
                        values.put("date",
                                backupPill.getDate());
                        values.put("memo", backupPill.getMemo());
                        values.put("pill_extension_json", backupPill.getPillExtensionJson());
                        values.put("notification_switch", backupPill.getNotificationSwitch());
                        values.put("start_date", backupPill.getStartDate());
                        values.put("end_date", backupPill.getEndDate());
                        values.put("pill_type", backupPill.getPillType());
                        values.put("pill_type_json", backupPill.getPillTypeJson());
                        pillDb.insert("pill", null, values);
                        values.clear();
                    }
                    backupPillArrayList.clear();
                }
            }
            pillDb.setTransactionSuccessful();
            pillDb.endTransaction();
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "RestoreUtils", 8, e, "");
            e.printStackTrace();
        } finally {
            // The isOpen check skips cleanup for a database that is already closed.
            if (pillDb != null && pillDb.isOpen()) {
                if (pillDb.inTransaction()) {
                    pillDb.endTransaction();
                }
                pillDb.close();
            }
            if (pillDatabaseHelper != null) {
                pillDatabaseHelper.close();
            }
        }
        return true;
    }

}
