/*
 * Builds a backup of the app's data: it copies the PC.db database, exports settings, users,
 * periods, notes and pills as JSON files into a cache folder, zips them and wraps the zip in a
 * file with a small header. saveBackupFile drives the whole process, and backupToDirectory and
 * autoBackup each call it under DatabaseLock. After writing, verifyBackupCounts unpacks the result
 * again and compares record counts against what was exported. On success the generation counter in
 * AppSettings is advanced. Results are passed around as strings: either a file path or one of the
 * codes ENOSPC, EROFS, UNKNOWN or ENOENT, which isSuccessResult recognises.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.DateFormatter;
import com.seltavio.periodtracker.database.DatabaseUtils;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.model_compat.PeriodCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.dralavia.periodcalendar.lock.DatabaseLock;
import com.dralavia.periodcalendar.model_compat.UserCompat;
import com.tiexin.smallyl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackupUtils {
	public BackupUtils() {
	}

	/**
	 * Groups every preference by its runtime type into arrays under the keys "1" to "6" (int,
	 * String, boolean, long, float, string set), then stores the JSON text through
	 * databaseUtils.updateUserSetting against the database copy at originDbPath. Values of any
	 * other type match no branch and are left out.
	 */
	public void backupPreferences(Context ctx, DatabaseUtils databaseUtils, String originDbPath, boolean isEncrypted) {
		JSONObject stringPreferenceJsonObject = new JSONObject();
		JSONArray intJsonArray = new JSONArray();
		JSONArray stringJsonArray = new JSONArray();
		JSONArray booleanJsonArray = new JSONArray();
		JSONArray longJsonArray = new JSONArray();
		JSONArray floatJsonArray = new JSONArray();
		JSONArray stringSetJsonArray = new JSONArray();
		try {
			// The six arrays are registered before the loop, so getJSONArray("1") to ("6") below
			// always finds its bucket.
			stringPreferenceJsonObject.put("1", intJsonArray);
			stringPreferenceJsonObject.put("2", stringJsonArray);
			stringPreferenceJsonObject.put("3", booleanJsonArray);
			stringPreferenceJsonObject.put("4", longJsonArray);
			stringPreferenceJsonObject.put("5", floatJsonArray);
			stringPreferenceJsonObject.put("6", stringSetJsonArray);
		} catch (JSONException e2) {
			GaTracker.getInstance().logError(ctx, "BackupUtils", 0, e2, "");
			e2.printStackTrace();
		}
		Map<String, ?> map = AppSettings.getPreferences(ctx).getAll();
		Iterator<String> localIterator = map.keySet().iterator();
		Serializable serializable = null;
		while (localIterator.hasNext()) {
			try {
				String str = localIterator.next();
				// serializable stays set from the previous key if the cast or put fails, so the
				// null check in the catch only tells whether an earlier entry got that far.
				serializable = (Serializable) map.get(str);
				JSONObject localJSONObject1 = new JSONObject();
				localJSONObject1.put("key", str);
				localJSONObject1.put("value", serializable);
				if (serializable instanceof Integer) {
					stringPreferenceJsonObject.getJSONArray("1").put(localJSONObject1);
				} else if (map.get(str) instanceof String) {
					stringPreferenceJsonObject.getJSONArray("2").put(localJSONObject1);
				} else if (map.get(str) instanceof Boolean) {
					stringPreferenceJsonObject.getJSONArray("3").put(localJSONObject1);
				} else if (map.get(str) instanceof Long) {
					stringPreferenceJsonObject.getJSONArray("4").put(localJSONObject1);
				} else if (map.get(str) instanceof Float) {
					stringPreferenceJsonObject.getJSONArray("5").put(localJSONObject1);
				} else if (map.get(str) instanceof Set) {
					// A Set cannot be stored directly as a JSON value, so it replaces the plain
					// "value" with a JSONArray of its members before the entry is filed under "6".
					localJSONObject1.put("value", new JSONArray((Set<?>) map.get(str)));
					stringPreferenceJsonObject.getJSONArray("6").put(localJSONObject1);
				} 
			} catch (JSONException e) {
				if (serializable != null) {
					try {
						GaTracker.getInstance().logError(ctx, "BackupUtils", 1, e, "");
					} catch (Exception ex) {
						ex.printStackTrace();
						GaTracker.getInstance().logError(ctx, "BackupUtils", 2, ex, "");
					} 
				} else {
					GaTracker.getInstance().logError(ctx, "BackupUtils", 3, e, "");
				}
				e.printStackTrace();
			} 
		} 
		String content = "" + stringPreferenceJsonObject.toString();

		databaseUtils.updateUserSetting(ctx, content, originDbPath, isEncrypted);
	}

	/**
	 * Writes a backup file into backupDirPath and, when useOriginalDb is set and
	 * the backup succeeded, also copies it as an auto backup.
	 *
	 * @return the backup file path, or an error code
	 */
	public String backupToDirectory(Context ctx, Runnable dbListener,
								  DateFormatter dateFormat, DatabaseUtils databaseUtils, String backupDirPath, boolean useOriginalDb) {
		// Holding the shared database lock keeps this backup from overlapping with autoBackup or
		// other holders of the same lock.
		synchronized (DatabaseLock.getLock()) {
			// The stored generation is advanced by one only for a backup that also records
			// progress, which is when useOriginalDb is set; otherwise the file is named with the
			// current value.
			int i = AppSettings.getGeneration(ctx);
			if (useOriginalDb) {
				i++;
			}
			// Names look like <app_name>-<date>-<generation>.pc. If that name is taken, the loop
			// tries "(1)", then "(2)", and so on; for example, with both -5.pc and -5(1).pc
			// present, the file becomes -5(2).pc.
			String str = ctx.getString(R.string.app_name) + "-"
					+ dateFormat.formatDate(System.currentTimeMillis()) + "-"
					+ i;
			File file = new File(backupDirPath + "/" + str + ".pc");
			int j = 1;
			while (file.exists()) {
				file = new File(backupDirPath + "/" + str + "(" + j + ").pc");
				j++;
			}
			
			// This call always passes true for isUnencrypted and false for isAuto, so the data is
			// staged in the "backup" cache folder.
			String backupFilePath = saveBackupFile(ctx, file,
					databaseUtils, i, true, false);
			if (useOriginalDb) {
				try {
					boolean isOk = isSuccessResult(backupFilePath);
					// Only a successful write commits the new generation and places a copy in the
					// auto-backup folder with an ".auto.pc" suffix, using the same collision
					// numbering as above.
					if (isOk) {
						recordGeneration(ctx, dateFormat, i);
						
						String dirPath = BackupFileUtil.getInstance().getBackupDir(ctx);
						File file1 = new File(dirPath + "/" + str + ".auto.pc");
						j = 1;
						while (file1.exists()) {
							file1 = new File(dirPath + "/" + str + "(" + j + ").auto.pc");
							j++;
						}
						BackupFileUtil.getInstance().copyFile(backupFilePath, file1.getAbsolutePath());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return backupFilePath;
		}
	}

	/**
	 * Saves a version-code-and-time marker string and the generation number i, which becomes the
	 * base for the next backup.
	 */
	private void recordGeneration(Context ctx, DateFormatter dateFormat,
			int i) {
		String time = dateFormat.formatDateTime(System.currentTimeMillis());
		String lastGenerationStr = "lastGeneration:VersionCode_"
				+ AppSettings.getVersionCode(ctx) + "_Time_" + time;
		AppSettings.setLastGeneration(ctx, lastGenerationStr);
		AppSettings.setBackupGeneration(ctx, i);
	}

	/**
	 * Anything other than the four error codes counts as success, because saveBackupFile returns
	 * either one of these codes or a file path.
	 */
	public boolean isSuccessResult(String result) {
		if (result.equals("ENOSPC")
				|| result.equals("EROFS")
				|| result.equals("UNKNOWN")
				|| result.equals("ENOENT")) {
			return false;
		}
		return true;
	}

	/**
	 * Keeps at most one earlier automatic backup. It finds the newest ".auto.pc" file, deletes
	 * every other one and then writes a fresh one with the next generation. It returns the new
	 * file's path, an error code, or null if an exception escaped.
	 */
	public String autoBackup(Context ctx, Runnable dbListener,
			DateFormatter dateFormat, DatabaseUtils databaseUtils, boolean isEncrypted) {
		synchronized (DatabaseLock.getLock()) {
			String result = null;

			try {
				// currentGeneration is read once here, before copyLatestAutoBackup runs, and
				// newGeneration below is derived from this value.
				int currentGeneration = AppSettings.getGeneration(ctx);
				// 先删除之前的backup
				File backupDir = new File(BackupFileUtil.getInstance().getBackupDir(ctx));
				String lastAutoBackupPath = null;
				int lastAutoBackupGeneration = 0;
				long lastFileModifiedTime = 0;
				if (backupDir.exists()) {
					File[] backupFiles = backupDir.listFiles();
					if (backupFiles != null) {
						// The newest file is chosen by generation first and by modification time
						// on ties. For example, generations 3@100, 5@200 and 5@300 select the
						// 5@300 file.
						for (File backupFile : backupFiles) {
							if (backupFile.getName().contains(".auto.pc")) {
								int g = BackupFileUtil.getInstance().getFileGeneration(ctx, backupFile.getAbsolutePath());
								if (g > lastAutoBackupGeneration) {
									lastAutoBackupGeneration = g;
									lastAutoBackupPath = backupFile.getAbsolutePath();
									lastFileModifiedTime = backupFile.lastModified();
								} else if (g == lastAutoBackupGeneration) {
									if (backupFile.lastModified() > lastFileModifiedTime) {
										lastAutoBackupGeneration = g;
										lastAutoBackupPath = backupFile.getAbsolutePath();
										lastFileModifiedTime = backupFile.lastModified();
									}
								}
							}
						}
					}
				}
				if (lastAutoBackupPath != null) {
					// A stored generation lower than the newest file on disk means the settings
					// are behind the auto backups, so the latest auto backup is copied through
					// BackupFileUtil.
					if (currentGeneration < lastAutoBackupGeneration) {
						BackupFileUtil.getInstance().copyLatestAutoBackup(ctx);
					}
				}

				// The folder is listed a second time so that every ".auto.pc" file except the
				// chosen newest one is removed. If nothing was found, lastAutoBackupPath is null
				// and all of them are deleted.
				if (backupDir.exists()) {
					File[] backupFiles = backupDir.listFiles();
					if (backupFiles != null) {
						for (File backupFile : backupFiles) {
							if (backupFile.getName().contains(".auto.pc")) {
								if (!backupFile.getAbsolutePath().equals(lastAutoBackupPath)) {
									backupFile.delete();
								}
							}
						}
					}
				}

				// 生成新的backup
				int newGeneration = currentGeneration + 1;
				String backupFileName = ctx.getString(R.string.app_name) + "-"
						+ dateFormat.formatDate(System.currentTimeMillis()) + "-"
						+ newGeneration;
				String dirPath = BackupFileUtil.getInstance().getBackupDir(ctx);
				File file1 = new File(dirPath + "/" + backupFileName + ".auto.pc");
				// The new auto backup passes the caller's isEncrypted flag as saveBackupFile's
				// isUnencrypted parameter and stages the data in the "auto_backup" cache folder.
				result = saveBackupFile(ctx, file1,
						databaseUtils, newGeneration, isEncrypted, true);
				boolean isOk = isSuccessResult(result);
				if (isOk) {
					recordGeneration(ctx, dateFormat, newGeneration);
				}

			} catch (Exception e) {
				GaTracker.getInstance().logError(ctx, "BackupUtils", 4, e, "");
				e.printStackTrace();
				Log.e("BackupUtils", "autoBackup...Exception");
				result = null;
			}

			return result;
		}
	}

	/**
	 * Copies PC_PILL.db into the internal backup folder and checks the copy with verifyDb. Only if
	 * that fails, and external storage reports "mounted", does it try the external folder. It
	 * returns the path that worked, or "" if neither did.
	 */
	public static String findPillDbPath(Context ctx) {
		String filename = "PC_PILL.db";
		String inPath = BackupFileUtil.getInstance().getInternalBackupDir(ctx) + "/" + filename;
		String exPath = "";
		File dbFile = ctx.getDatabasePath(filename);
		boolean savedInternal = BackupFileUtil.getInstance().copyFile(dbFile.getAbsolutePath(), inPath)
				&& BackupFileUtil.getInstance().verifyDb(inPath);
		boolean savedExternal = false;
		if (!savedInternal && Environment.getExternalStorageState().equals("mounted")) {
			exPath = BackupFileUtil.getInstance().getExternalBackupDir(ctx) + "/" + filename;
			savedExternal = BackupFileUtil.getInstance().copyFile(dbFile.getAbsolutePath(), exPath)
					&& BackupFileUtil.getInstance().verifyDb(exPath);
		}
		if (savedInternal) {
			return inPath;
		} else if (savedExternal) {
			return exPath;
		}
		return "";
	}

	/**
	 * Same fallback as findPillDbPath for PC.db, but it relies on copyDatabase alone, with no
	 * separate verifyDb check.
	 */
	public static String findPeriodDbPath(Context ctx) {
		String filename = "PC.db";
		String inPath = BackupFileUtil.getInstance().getInternalBackupDir(ctx) + "/" + filename;
		String exPath = "";
		File dbFile = ctx.getDatabasePath(filename);
		boolean savedInternal = BackupFileUtil.getInstance().copyDatabase(dbFile, inPath);
		boolean savedExternal = false;
		if (!savedInternal && Environment.getExternalStorageState().equals("mounted")) {
			exPath = BackupFileUtil.getInstance().getExternalBackupDir(ctx) + "/" + filename;
			savedExternal = BackupFileUtil.getInstance().copyDatabase(dbFile, exPath);
		}
		if (savedInternal) {
			return inPath;
		} else if (savedExternal) {
			return exPath;
		}
		return "";
	}
	/**
	 * Produces one backup file and returns its absolute path or an error code. The steps must run
	 * in this order: copy the database, clear the staging folder, export each data type into it,
	 * delete the database copy, zip the folder, write the header and zip into file, then verify. A
	 * failed verification deletes file.
	 */
	private String saveBackupFile(Context ctx, File file,
			DatabaseUtils databaseUtils, int generation, boolean isUnencrypted, boolean isAuto) {

		FileOutputStream fos = null;
		ObjectOutputStream oos = null;
		FileInputStream ifo = null;

		try {
			// Save DB file
			String originDbPath = BackupFileUtil.getInstance().getInternalBackupDir(ctx) + "/PC.db";
			File dbFile = ctx.getDatabasePath("PC.db");
			boolean savedDbSuccessfully = BackupFileUtil.getInstance().copyDatabase(dbFile, originDbPath);
			if (!savedDbSuccessfully) {
				if (Environment.getExternalStorageState().equals("mounted")) {
					originDbPath = BackupFileUtil.getInstance().getExternalBackupDir(ctx) + "/PC.db";
					savedDbSuccessfully = BackupFileUtil.getInstance().copyDatabase(dbFile, originDbPath);
				}
			}

			// Without a database copy, originDbPath becomes "". The export continues only when
			// isUnencrypted is true; otherwise the method stops with UNKNOWN.
			if (!savedDbSuccessfully) {
				originDbPath = "";
				if (!isUnencrypted) {
					Log.e("BackupUtils", "save...useOriginalDb");
					return "UNKNOWN";
				}
			}

			// Clearing the staging folder first stops files from an earlier run, such as extra
			// N.note pages, from being zipped into this backup.
			BackupFileUtil.getInstance().cleanupBackups(ctx, isAuto ? "auto_backup" : "backup");
			backupPreferences(ctx, databaseUtils, originDbPath, isUnencrypted);

			// Every staging file is named position plus suffix, so these become 1.timezone,
			// 1.generation and 1.info.
			writeBackupFile(ctx, getTimeZoneJson().getBytes(), 1, ".timezone", isAuto);
			writeBackupFile(ctx, String.valueOf(generation).getBytes(), 1, ".generation", isAuto);

			String deviceModel = AppSettings.getVersionCode(ctx)
					+ " _ " + AppSettings.getDeviceModel(ctx);
			writeBackupFile(ctx, deviceModel.getBytes(), 1, ".info", isAuto);

			// The returned record counts are kept so that verifyBackupCounts can compare them
			// against what is read back from the finished file.
			int userCount = saveUsers(ctx, databaseUtils, originDbPath,
					isUnencrypted, isAuto);
			int periodCount = savePeriods(ctx, databaseUtils, originDbPath,
					isUnencrypted, isAuto);
			int noteCount = saveNotes(ctx, databaseUtils, originDbPath, isUnencrypted, isAuto);
			int pillCount = savePills(ctx, isUnencrypted, isAuto);

			// Delete DB file
			File dbFileToDelete = new File(originDbPath);
			if (dbFileToDelete.exists()) {
				BackupFileUtil.getInstance().clearDirectory(dbFileToDelete.getParentFile());
			}

			// Zip the backup data
			String zipDataPath = zipBackupData(ctx, isAuto);
			if (zipDataPath.equals("")) {
				Log.e("BackupUtils", "save...temp_zip");
				return "UNKNOWN";
			}

			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);

			oos = new ObjectOutputStream(fos);
			// The header is three ints: -1, 1 and the database version. verifyBackupCounts skips
			// exactly these three ints before reading the zip bytes, so the header and that reader
			// must change together.
			oos.writeInt(-1);
			oos.writeInt(1);
			int dbVersion = AppSettings.getDbVersion(ctx);
			oos.writeInt(dbVersion);
			ifo = new FileInputStream(new File(zipDataPath));

			// The zip is streamed through the ObjectOutputStream in 8 KiB chunks after the header.
			int i = 8 * 1024;
			byte[] buf = new byte[i];
			int len = -1;
			while ((len = ifo.read(buf)) != -1) {
				oos.write(buf, 0, len);
			}
			oos.flush();
			fos.flush();

			if (verifyBackupCounts(ctx, file.getAbsolutePath(), userCount,
					periodCount, noteCount, pillCount, isAuto)) {
				return file.getAbsolutePath();
			} else {
				if (file.exists()) {
					file.delete();
				}
				return "UNKNOWN";
			}
		} catch (IOException e) {
			// The exception message text decides the code. Read-only or permission errors become
			// EROFS, a full disk becomes ENOSPC, a missing path becomes ENOENT, and anything else
			// becomes UNKNOWN. A partly written file is deleted first.
			String backupFilePath = "" + e.getMessage();
			GaTracker.getInstance().logError(ctx, "BackupUtils", 5, e, "");
			if (file.exists()) {
				file.delete();
				Log.e("BackupUtils", "save...file.delete");
			}
			e.printStackTrace();
			String result;
			if (backupFilePath.contains("EROFS")
					|| backupFilePath.contains("Read-only")
					|| backupFilePath.contains("EACCES")
					|| backupFilePath.contains("Permission denied")) {
				result = "EROFS";
				return result;
			} else if (backupFilePath.contains("ENOSPC")
					|| backupFilePath.contains("No space left")) {
				result = "ENOSPC";
				return result;
			} else if (backupFilePath.contains("ENOENT")
					|| backupFilePath.contains("No such file or directory")) {
				result = "ENOENT";
				return result;
			} else {
				result = "UNKNOWN";
				return result;
			}
		} finally {
			try {
				if (ifo != null) {
					ifo.close();
				}
				if (oos != null) {
					oos.close();
				}
				if (fos != null) {
					fos.close();
				}
				// The staging folder is cleared again on every exit path, success or failure,
				// after the streams are closed.
				BackupFileUtil.getInstance().cleanupBackups(ctx, isAuto ? "auto_backup" : "backup");
			} catch (IOException e) {
				GaTracker.getInstance().logError(ctx, "BackupUtils", 6, e, "");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Records the default time zone's short standard-time name, its raw offset and its current
	 * offset in milliseconds. For example, a zone with a raw offset of 3600000 that is observing
	 * daylight time reports an offset of 7200000. If JSON building fails, the result is "".
	 */
	private String getTimeZoneJson() {
		String content = "";
		try {
			JSONObject jsonObject = new JSONObject();
			TimeZone timeZone = TimeZone.getDefault();
			jsonObject.put("displayName", timeZone.getDisplayName(false,
					TimeZone.SHORT));
			long current = System.currentTimeMillis();
			int offsetInMillis = timeZone.getOffset(current);
			jsonObject.put("rawoffset", timeZone.getRawOffset());
			jsonObject.put("offset", offsetInMillis);
			content = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return content;
	}

	private int savePeriods(Context ctx, DatabaseUtils databaseUtils,
			String originDbPath, boolean isUnencrypted, boolean isAuto)
			throws IOException {
		JSONArray jsonArray = new JSONArray();

		// Passing null as the second argument, as with queryNotes, is how every period is
		// requested here.
		ArrayList<PeriodCompat> listPeriods = databaseUtils.queryPeriods(ctx,
				null, originDbPath, isUnencrypted);
		for (PeriodCompat p : listPeriods) {
			jsonArray.put(p.toJson());
		}

		// Each exported JSON array is passed through xorWithKey before it is written, which is why
		// verifyBackupCounts passes file contents through decodeContent before parsing.
		byte[] data = xorWithKey(jsonArray.toString()).getBytes();
		writeBackupFile(ctx, data, 1, ".period", isAuto);
		return listPeriods.size();

	}

	private int saveUsers(Context ctx, DatabaseUtils databaseUtils,
			String originDbPath, boolean isUnencrypted, boolean isAuto) throws IOException {
		JSONArray jsonArray = new JSONArray();
		ArrayList<UserCompat> listUsers = databaseUtils.queryUsers(ctx,
				originDbPath, isUnencrypted);
		for (UserCompat u : listUsers) {
			jsonArray.put(u.toJson());
		}

		byte[] data = xorWithKey(jsonArray.toString()).getBytes();
		writeBackupFile(ctx, data, 1, ".user", isAuto);
		return listUsers.size();
	}

	/**
	 * Exports notes in pages of 300 to keep each JSON array bounded. The page count is counts /
	 * 300 + 1. For example, 650 notes give 3 pages of 300, 300 and 50, written as 1.note to
	 * 3.note. With 600 notes the third page is empty and no file is written for it.
	 */
	private int saveNotes(Context ctx, DatabaseUtils databaseUtils, String originDbPath, boolean isUnencrypted, boolean isAuto)
			throws IOException {
		long counts = databaseUtils.countNotes(ctx);
		long length = counts / 300 + 1;
		int fileIndex = 0;
		int count = 0;
		for (int i = 0; i < length; i++) {
			JSONArray jsonNotes = new JSONArray();
			ArrayList<NoteCompat> listNotes = databaseUtils.queryNotes(ctx,
					null, "LIMIT 300 OFFSET " + i * 300, originDbPath, isUnencrypted);
			// The returned total is the sum of rows actually fetched, not countNotes, so it
			// matches what the .note files contain.
			count += listNotes.size();
			if (listNotes != null && listNotes.size() > 0) {
				for (NoteCompat n : listNotes) {
					jsonNotes.put(n.toJson());
				}
				byte[] data = xorWithKey(jsonNotes.toString())
						.getBytes();
				// note files are numbered only for non-empty pages
				fileIndex++;
				writeBackupFile(ctx, data, fileIndex, ".note", isAuto);
			}
		}
		return count;
	}

	private int savePills(Context ctx, boolean isUnencrypted, boolean isAuto)
			throws IOException {
		JSONArray jsonArray = new JSONArray();
		// Pills come from AppSettings.PillManager rather than databaseUtils, so this export does
		// not depend on originDbPath.
		ArrayList<Pill> listPills = AppSettings.PillManager.loadPills(ctx, isUnencrypted);
		for (Pill pill : listPills) {
			jsonArray.put(pill.toJson());
		}

		byte[] data = xorWithKey(jsonArray.toString()).getBytes();
		writeBackupFile(ctx, data, 1, ".pill", isAuto);
		return listPills.size();
	}

	private void writeBackupFile(Context ctx, byte[] data, int position,
			String name, boolean isAuto) throws IOException {
		FileOutputStream fos = null;
		// Files go to the "auto_backup" or "backup" cache folder, named position followed by the
		// suffix, for example "2.note". An existing file is overwritten.
		String filePath = BackupFileUtil.getInstance().getCacheDir(ctx, isAuto ? "auto_backup" : "backup") + "/" + position + name;
		File file = new File(filePath);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(data);
			fos.flush();
		} catch (IOException e) {
			GaTracker.getInstance().logError(ctx, "BackupUtils", 7, e, "");
			e.printStackTrace();
			// The rethrown message keeps the original exception text, so saveBackupFile can still
			// match phrases such as "No space left". It adds the path and the file's read and
			// write flags.
			throw new IOException("BackupUtils save " + name + " IOException:"
					+ e.getMessage() + "\n" + filePath + "\n" + " write:"
					+ file.canWrite() + "   read:" + file.canRead());
		} finally {
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				GaTracker.getInstance().logError(ctx, "BackupUtils", 8, e, "");
				e.printStackTrace();
			}
		}
	}

	private String zipBackupData(Context ctx, boolean isAuto) {
		ZipUtils zipUtils = new ZipUtils();
		String path = BackupFileUtil.getInstance().getCacheDir(ctx, isAuto ? "auto_backup" : "backup");
		String zipFilePath = path + "/temp.zip";
		// Zips the whole staging folder into temp.zip inside that same folder. A failure becomes
		// "", which saveBackupFile treats as UNKNOWN.
		boolean result = zipUtils.zipFolder(ctx, path, zipFilePath);
		if (result) {
			return zipFilePath;
		} else {
			return "";
		}
	}

	/**
	 * Modifies only the characters at even indices, XORing each with the repeating six-character
	 * key; odd indices are left unchanged. For a 5-character input, halfLength is 2, so indices 0
	 * and 2 change, using key[0] and key[1]. The final character of an odd-length string is never
	 * touched. Applying the method twice returns the original string.
	 */
	public String xorWithKey(String data) {
		char[] dataArray = data.toCharArray();
		int halfLength = dataArray.length / 2;
		char[] key = {'K', 'E', 'Y', 'K', 'E', 'Y'};
		for (int i = 0; i < halfLength; i++) {
			int keyChar = key[i % key.length];
			dataArray[i * 2] = (char) (dataArray[i * 2] ^ keyChar);
		}
		return new String(dataArray);
	}

	/**
	 * Reads the finished backup back in: it skips the three header ints, writes the remaining
	 * bytes to temp.zip in the staging folder and extracts it. It then sums the JSON array lengths
	 * of the user, period, note and pill files and compares each sum with the count that was
	 * exported.
	 */
	private boolean verifyBackupCounts(Context ctx, String filePath,
			int dbUserCount, int dbPeriodCount, int dbNoteCount, int dbPillCount,
			boolean isAuto) {
		boolean result = true;
		ArrayList<String> pathList = new ArrayList<String>();
		pathList.add(filePath);

		FileInputStream ifo = null;
		ObjectInputStream ois = null;
		FileOutputStream fo = null;
		try {
			// The staging folder is cleared first, so only files extracted from this backup are
			// counted.
			BackupFileUtil.getInstance().cleanupBackups(ctx, isAuto ? "auto_backup" : "backup");
			ifo = new FileInputStream(filePath);

			ois = new ObjectInputStream(ifo);
			// These three ints are the -1, 1 and database version that saveBackupFile wrote. They
			// are skipped only to reach the zip bytes.
			ois.readInt();
			ois.readInt();
			ois.readInt();

			String backupDirPath = BackupFileUtil.getInstance().getCacheDir(ctx, isAuto ? "auto_backup" : "backup");
			String path0 = backupDirPath + "/temp.zip";
			File file0 = new File(path0);
			if (!file0.exists()) {
				file0.createNewFile();
			}
			fo = new FileOutputStream(file0);
			int i = 8 * 1024;
			byte[] buf = new byte[i];
			int len = -1;
			while ((len = ois.read(buf)) != -1) {
				fo.write(buf, 0, len);
			}
			fo.flush();
			fo.close();
			ois.close();
			ifo.close();
			// The streams are already closed here. Setting them to null stops the finally block
			// from closing them a second time.
			fo = null;
			ois = null;
			ifo = null;

			/**
			 * verify
			 */

			if (BackupFileUtil.getInstance().extractTempZip(ctx, isAuto ? "auto_backup" : "backup")) {
				int fileUserCount = 0;
				int filePeriodCount = 0;
				int fileNoteCount = 0;

				File file2 = new File(backupDirPath);
				// A null listing, which File.listFiles returns when the folder cannot be read,
				// fails that category. An empty listing only passes if the expected count is 0.
				File[] userArray = file2.listFiles(new UserFileFilter2(this));
				if (userArray != null) {
					for (File f : userArray) {
						pathList.add(f.getAbsolutePath());
						String content = BackupFileUtil.getInstance().readFile(f);
						JSONArray userJsonArray = new JSONArray(BackupFileUtil.getInstance().decodeContent(content));
						fileUserCount += userJsonArray.length();
					}
					if (fileUserCount != dbUserCount) {
						result = false;
					}
				} else {
					result = false;
				}

				File[] periodArray = file2.listFiles(new PeriodFileFilter2(this));
				if (periodArray != null) {
					for (File f : periodArray) {
						pathList.add(f.getAbsolutePath());
						String content = BackupFileUtil.getInstance().readFile(f);
						JSONArray periodJsonArray = new JSONArray(BackupFileUtil.getInstance().decodeContent(content));
						filePeriodCount += periodJsonArray.length();
					}
					if (filePeriodCount != dbPeriodCount) {
						result = false;
					}
				} else {
					result = false;
				}

				File[] noteArray = file2.listFiles(new NoteFileFilter2(this));
				if (noteArray != null) {
					for (File f : noteArray) {
						pathList.add(f.getAbsolutePath());
						String content = BackupFileUtil.getInstance().readFile(f);
						JSONArray periodJsonArray = new JSONArray(BackupFileUtil.getInstance().decodeContent(content));
						fileNoteCount += periodJsonArray.length();
					}
					if (fileNoteCount != dbNoteCount) {
						result = false;
					}
				} else {
					result = false;
				}

				int filePillCount = 0;
				File[] pillArray = file2.listFiles(new PillFileFilter2(this));
				if (pillArray != null) {
					for (File f : pillArray) {
						pathList.add(f.getAbsolutePath());
						String content = BackupFileUtil.getInstance().readFile(f);
						JSONArray pillJsonArray = new JSONArray(BackupFileUtil.getInstance().decodeContent(content));
						filePillCount += pillJsonArray.length();
					}
					if (filePillCount != dbPillCount) {
						result = false;
					}
				} else {
					result = false;
				}
				// On any mismatch, the file paths checked plus the file-side and database-side
				// counts are sent through CrashLogger without blocking. The method still returns
				// false.
				if (!result) {
					StringBuffer buffer = new StringBuffer();
					for (int j = 0; j < pathList.size(); j++) {
						buffer.append(pathList.get(j));
						buffer.append("\n");
					}
					buffer.append("file count: user ");
					buffer.append(fileUserCount);
					buffer.append(" period ");
					buffer.append(filePeriodCount);
					buffer.append(" note ");
					buffer.append(fileNoteCount);
					buffer.append(" pill ");
					buffer.append(filePillCount);
					buffer.append("\n");
					buffer.append("db count:user ");
					buffer.append(dbUserCount);
					buffer.append(" period ");
					buffer.append(dbPeriodCount);
					buffer.append("  note ");
					buffer.append(dbNoteCount);
					buffer.append("  pill ");
					buffer.append(dbPillCount);
					String content = buffer.toString();
					CrashLogger.getInstance().sendReportAsync(ctx, content, false);
				}
			} else {
				result = false;
			}

		} catch (FileNotFoundException e) {
			GaTracker.getInstance().logError(ctx, "BackupUtils", 9, e, "");
			e.printStackTrace();
			result = false;
		} catch (IOException e) {
			GaTracker.getInstance().logError(ctx, "BackupUtils", 10, e, "");
			e.printStackTrace();
			result = false;
		} catch (JSONException e) {
			GaTracker.getInstance().logError(ctx, "BackupUtils", 11, e, "");
			e.printStackTrace();
			result = false;
		} finally {
			try {
				if (fo != null) {
					fo.flush();
					fo.close();
				}
				if (ois != null) {
					ois.close();
				}
				if (ifo != null) {
					ifo.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				GaTracker.getInstance().logError(ctx, "BackupUtils", 12, e, "");
			}
		}
		return result;
	}
}
