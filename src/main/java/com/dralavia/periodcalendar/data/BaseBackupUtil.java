/*
 * Finds and creates the app's storage folders, copies and checks backup files, and scans external
 * storage for restorable backups. Each folder getter picks a subfolder under the subclass-supplied
 * getExternalRootPath() when external storage is mounted, and otherwise under the context cache
 * directory, creating it on demand. Restore helpers copy a candidate database and confirm required
 * tables through sqlite_master. getBackupFiles walks the storage tree and reports progress to a
 * Handler with the codes what, what+1 and what+2. Text helpers read and write backup.index and
 * undo an XOR scramble on backup content.
 */
package com.dralavia.periodcalendar.data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dralavia.periodcalendar.util.ZipUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 备份、恢复工具类
 */
public abstract class BaseBackupUtil {

	/**
	 * 备份文件夹路径: 外部存储可用时为 getExternalRootPath()/Backup/，否则为缓存目录下的 Backup/
	 */
	public String getBackupDir(Context c) {
		// The getters below share this pattern. mkdirs runs only when the folder is absent, and
		// the path is returned whether or not creation worked. It has no trailing separator, so
		// callers append "/name".
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/Backup/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/Backup/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 调试文件夹路径: 外部存储可用时为 getExternalRootPath()/Debug/，否则为缓存目录下的 Debug/
	 */
	public String getLogDir(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/Debug/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/Debug/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 缓存文件夹: 外部存储可用时为 getExternalRootPath()/Cache/folder/，否则为缓存目录下的 PCCache/folder/
	 */
	public String getCacheDir(Context c, String folder) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/Cache/" + folder + "/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/PCCache/" + folder
					+ "/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * history文件夹: 外部存储可用时为 getExternalRootPath()/History/，否则为缓存目录下的 History/
	 */
	public String getExportDir(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/History/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/History/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 云同步备份文件夹: 外部存储可用时为 getExternalRootPath()/Cloud/，否则为缓存目录下的 Cloud/
	 */
	public String getBackupDirFor(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/Cloud/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/Cloud/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 数据库备份 缓存文件夹: 应用私有目录 Backup_db
	 */
	public String getInternalBackupDir(Context c) {

		// Context.getDir creates the private folder when needed, so the exists check is only a
		// fallback; the storage mount state plays no part here.
		File dir = c.getDir("Backup_db", Context.MODE_PRIVATE);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		return dir.getAbsolutePath();
	}

	/**
	 * 数据库备份 缓存文件夹: getExternalRootPath()/Backup_db/
	 */
	public String getExternalBackupDir(Context c) {
		// Unlike the other getters there is no mount check, so this path is always under
		// getExternalRootPath().
		File dir = new File(getExternalRootPath() + "/Backup_db/");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Root for every external-storage path in this class; subclasses supply it and the getters
	 * append fixed subfolder names such as /Backup/ to it.
	 */
	public abstract String getExternalRootPath();

	/**
	 * 自动备份的文件夹: 外部存储可用时为 getExternalRootPath()/AutoBackup/，否则为缓存目录下的 AutoBackup/
	 */
	public String getAutoBackupDir(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/AutoBackup/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/AutoBackup/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();
	}

	/**
	 * 日志文件夹路径: 外部存储可用时为 getExternalRootPath()/CrashLog/，否则为缓存目录下的 CrashLog/
	 */
	public String getLogPath(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/CrashLog/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/CrashLog/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}

		return dir.getAbsolutePath();
	}

	/**
	 * 图片文件夹路径: 外部存储可用时为 getExternalRootPath()/images/，否则为缓存目录下的 images/
	 */
	public String getImagesDir(Context c) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			dir = new File(getExternalRootPath() + "/images/");
		} else {
			File parentDir = c.getCacheDir();
			dir = new File(parentDir.getAbsolutePath() + "/images/");
		}
		if (!dir.exists()) {
			dir.mkdirs();
			if (!dir.isDirectory()) {
				dir.mkdirs();
			}
		}
		return dir.getAbsolutePath();

	}

	/**
	 * 写Debug文件至Debug文件夹
	 * 
	 * @param DebugPath
	 */
	public void writeDebugLog(Context c, String DebugPath) {
		// Rotates logs so at most two copies remain: Debug2.log is deleted, Debug1.log becomes
		// Debug2.log, then the file at DebugPath is copied into a fresh Debug1.log.
		String LogPath = getLogDir(c);
		File DestFile2 = new File(LogPath + "/Debug2.log");
		if (DestFile2 != null && DestFile2.exists()) {
			DestFile2.delete();
		}

		File DestFile1 = new File(LogPath + "/Debug1.log");
		if (DestFile1 != null && DestFile1.exists()) {
			DestFile1.renameTo(new File(LogPath + "/Debug2.log"));
			DestFile1.delete();
		}

		File InputFile = new File(DebugPath);
		File OutputFile = new File(LogPath + "/Debug1.log");
		// If DebugPath does not exist, the rotation has still happened, leaving no Debug1.log.
		if (InputFile != null && InputFile.exists()) {
			FileInputStream in = null;
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(OutputFile);
				in = new FileInputStream(InputFile);
				// Only i bytes are written per pass because the last read can be short, e.g. a
				// 10000-byte file gives reads of 8192 and 1808.
				byte[] b = new byte[8192];
				int i;
				while ((i = in.read(b)) != -1) {
					out.write(b, 0, i);
				}

			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// The nested finally closes the input even if flushing or closing the output
					// throws; errors are only printed.
					try {
						if (out != null) {
							out.flush();
							out.close();
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public boolean isFileExists(File path, String regex) {
		// Names are compared with equals, not as a pattern; listFiles gives null when path is not
		// a readable directory, which yields false.
		File[] files = path.listFiles();
		// 判断文件夹中,是否存在名字与输入的一样的文件.
		if (files != null) {
			for (File f : files) {
				if (f.getName().equals(regex)) {
					return true;
				}
			}
		}
		return false;
	}

	public LinkedHashMap<String, ArrayList<String>> getBackupFiles(
			Context context, Handler handler, int what) {
		boolean result = false;
		LinkedHashMap<String, ArrayList<String>> map = new LinkedHashMap<String, ArrayList<String>>();
		// Without mounted storage, only the bare what message is sent and an empty map is
		// returned; this is the only path that sends what itself.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			handler.sendEmptyMessage(what);
			return map;
		}
		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		try {

			// trimToRoot cuts e.g. /storage/emulated/0 to /storage; each child of that root whose
			// path contains "sdcard" in any letter case is scanned five levels deep.
			String root = trimToRoot(path);
			File rootDir = new File(root);
			if (rootDir != null && rootDir.exists() && rootDir.isDirectory()) {
				File[] files = rootDir.listFiles();
				if (files != null) {
					for (File f : files) {
						String p = f.getAbsolutePath();
						if (p == null) {
							continue;
						}
						if (p.toLowerCase().contains("sdcard")) {
							collectBackupFiles(f, map, handler, what, 5);
							result = true;
						}
					}
				}
			}
		} catch (Exception e) {
			// On any exception the external storage folder is scanned seven levels deep instead;
			// entries already found by a partial first scan stay in the map.
			e.printStackTrace();
			File f2 = new File(path);
			collectBackupFiles(f2, map, handler, what, 7);
			result = true;
		}
		// The same seven-level fallback runs when no root child matched "sdcard".
		if (!result) {
			File f2 = new File(path);
			collectBackupFiles(f2, map, handler, what, 7);
		}

		return map;
	}

	public String trimToRoot(String p) {
		// Each pass keeps the text from the first separator up to, not including, the last one,
		// until at most one separator remains. Trace: "/storage/emulated/0" becomes
		// "/storage/emulated", then "/storage", which is returned. A string with no separator
		// comes back unchanged, since both indexes are -1.
		while (p.indexOf(File.separator) != p.lastIndexOf(File.separator)) {
			p = p.substring(p.indexOf(File.separator),
					p.lastIndexOf(File.separator));
			Log.e("root", p);
		}
		return p;
	}

	private void collectBackupFiles(File path,
			LinkedHashMap<String, ArrayList<String>> map, Handler handler,
			int what, int dept) {
		// dept counts levels including this one: with 5, the start folder and four levels beneath
		// it are listed, and a child reached with 0 returns here.
		if (path == null || !path.exists() || !path.isDirectory() || dept <= 0) {
			return;
		}
		dept--;

		// 更新当前查找的文件夹的路径
		Message msg = Message.obtain();
		// what+1 carries each folder's path as it is entered, so the handler sees every visited
		// directory.
		msg.what = what + 1;
		msg.obj = path.getAbsolutePath();
		handler.sendMessage(msg);

		File[] files = path.listFiles();
		if (files == null) {
			return;
		}

		ArrayList<String> list = null;
		for (File f : files) {
			if (f == null || !f.exists()) {
				continue;
			}
			// Recursion runs before this folder's map.put, so deeper folders enter the
			// LinkedHashMap ahead of their parents.
			if (f.isDirectory()) {
				collectBackupFiles(f, map, handler, what, dept);
			} else if (f.isFile()
					&& f.getAbsolutePath().toLowerCase().endsWith(".pc")) {
				// Only regular files ending in .pc, in any letter case, are gathered; the list is
				// made lazily, so folders without them add nothing.
				if (list == null) {
					list = new ArrayList<String>();
					list.add(f.getAbsolutePath());
				} else {
					list.add(f.getAbsolutePath());
				}
			}
		}

		// 文件夹下有.pc文件,则添加到等待恢复的列表中
		if (list != null && list.size() > 0) {

			Message msg2 = Message.obtain();
			// what+2 reports in arg1 how many .pc files this folder holds, sent before the entry
			// is added.
			msg2.what = what + 2;
			msg2.arg1 = list.size();
			handler.sendMessage(msg2);

			// The key is the folder's absolute path; the value holds only the .pc files directly
			// inside it.
			map.put(path.getAbsolutePath(), list);
		}
	}

	public void cleanupBackups(Context c, String folder) {

		// getCacheDir creates the folder if absent; only direct children are deleted, and
		// File.delete leaves non-empty subdirectories in place.
		String path = getCacheDir(c, folder);
		File dir = new File(path);
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	/**
	 * 拷贝数据库文件，同时打开该数据库文件，验证 period、user、note 表是否存在，验证完毕关闭数据库。
	 * 
	 * @param srcFile
	 * @param desFile
	 * @return
	 */
	public boolean copyDatabase(File srcFile, String desFile) {
		final int BUFFER_SIZE = 8192;
		boolean result = false;

		// A missing source returns false without touching desFile.
		if (!srcFile.exists()) {
			return result;
		}

		FileInputStream in = null;
		FileOutputStream out = null;
		Cursor cursor = null;
		SQLiteDatabase db = null;
		File OutputFile = new File(desFile);
		try {
			// createNewFile does nothing when the file exists, and FileOutputStream truncates it,
			// so an existing destination is overwritten.
			OutputFile.createNewFile();
			out = new FileOutputStream(OutputFile);
			in = new FileInputStream(new File(srcFile.getAbsolutePath()));
			byte[] b = new byte[BUFFER_SIZE];
			int i;
			while ((i = in.read(b)) != -1) {
				out.write(b, 0, i);
			}
			// true here only marks the copy as done; the table checks below can reset it.
			result = true;
			// The checks run on the copy at desFile, not on the source.
			db = SQLiteDatabase.openOrCreateDatabase(desFile, null);
			// count(*) is 1 when a table named period exists and 0 otherwise; a zero or missing
			// row sets false.
			String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='period';";

			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					if (cursor.getInt(0) <= 0) {
						result = false;
					}
				} else {
					result = false;
				}
				if (cursor != null) {
					cursor.close();
				}
			} else {
				result = false;
			}
			// Each later check runs only if the earlier ones passed, so the first missing table
			// decides the result.
			if (result) {
				sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='user';";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						if (cursor.getInt(0) <= 0) {
							result = false;
						}
					} else {
						result = false;
					}
					if (cursor != null) {
						cursor.close();
					}
				} else {
					result = false;
				}
			}

			if (result) {
				sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='note';";
				cursor = db.rawQuery(sql, null);
				if (cursor != null) {
					if (cursor.moveToNext()) {
						if (cursor.getInt(0) <= 0) {
							result = false;
						}
					} else {
						result = false;
					}
					if (cursor != null) {
						cursor.close();
					}
				} else {
					result = false;
				}
			}

		} catch (IOException e) {
			// Any failure returns false; desFile is not removed.
			result = false;
			e.printStackTrace();
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			try {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
				} finally {
					if (in != null) {
						in.close();
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Cursor and database are closed here on both the success and failure paths.
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}

		return result;
	}

	public boolean copyFile(String srcFile, String desFile) {
		final int BUFFER_SIZE = 8192;
		boolean result = false;
		FileInputStream in = null;
		FileOutputStream out = null;
		try {
			File inFile = new File(srcFile);

			// A missing source returns false without creating desFile.
			if (inFile.exists()) {
				File OutputFile = new File(desFile);
				OutputFile.createNewFile();
				out = new FileOutputStream(OutputFile);
				in = new FileInputStream(inFile);

				byte[] b = new byte[BUFFER_SIZE];
				int i;
				while ((i = in.read(b)) != -1) {
					out.write(b, 0, i);
				}

				result = true;
			}

		} catch (Throwable e) {
			// Throwable is caught, so errors as well as exceptions yield false.
			result = false;
			e.printStackTrace();
		} finally {
			try {
				try {
					if (in != null) {
						in.close();
					}
				} finally {
					if (out != null) {
						out.close();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}

		return result;
	}

	public boolean verifyDb(String path) {
		boolean result = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			// The result is true only when a table named pill exists; on a missing path
			// openOrCreateDatabase makes a new empty database, which has no such table, so false.
			// Any exception also gives false.
			db = SQLiteDatabase.openOrCreateDatabase(path, null);
			String sql = "SELECT count(*) FROM sqlite_master WHERE type='table' AND name='pill';";

			cursor = db.rawQuery(sql, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					if (cursor.getInt(0) > 0) {
						result = true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return result;
	}

	public void clearDirectory(File dir) {
		// Deletes only direct children; a null or missing dir does nothing.
		if (dir != null && dir.exists()) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					f.delete();
				}
			}
		}
	}

	public boolean extractTempZip(Context c, String folder) {
		// 解压缩备份文件
		ZipUtil zipUtil = new ZipUtil();
		// Expects temp.zip already in the cache folder named by folder and extracts into that same
		// folder; the result is whatever ZipUtil.unzip returns.
		String destDir = getCacheDir(c, folder);
		String tempZip = destDir + "/" + "temp.zip";
		return zipUtil.unzip(c, tempZip, destDir);
	}

	/**
	 * 解密方法: 将偶数位的字符与密钥循环异或 (the key BackupUtils.xorWithKey writes with)
	 * 
	 * @param input
	 * @return
	 */
	public String decodeContent(String input) {
		// Only even indexes change, and length is half the char count rounded down: for a 5-char
		// input, index 0 is XORed with key[0], index 2 with key[1], and index 4 stays as is. XOR
		// undoes itself, so applying it twice returns the input.
		char[] charArray = input.toCharArray();
		int length = charArray.length / 2;
		char[] key = { 'K', 'E', 'Y', 'K', 'E', 'Y' };
		for (int i = 0; i < length; i++) {
			charArray[i * 2] ^= key[i % key.length];
		}
		return new String(charArray);
	}

	public String readFile(File file) {
		FileInputStream fis = null;
		String ret = null;
		StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(file);
			// The buffer is sized to the file length and decoded with the platform default
			// charset; on an exception the buffer stays empty, so "" is returned, never null.
			byte[] bs = new byte[(int) file.length()];
			fis.read(bs);
			sb.append(new String(bs));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		ret = sb.toString();
		return ret;
	}

	public void saveBackupDir(Context c, String content) {
		// backup.index sits in the getBackupDir folder; FileOutputStream replaces any earlier
		// contents, and content is encoded with the default charset.
		File file = new File(getBackupDir(c) + "/" + "backup.index");
		FileOutputStream fos = null;

		try {
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			fos.write(content.getBytes());
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public String readBackupIndex(Context c) {
		FileInputStream fis = null;
		File file = new File(getBackupDir(c) + "/" + "backup.index");
		// "" is returned when the file is missing or reading fails before any text is gathered.
		String ret = "";
		InputStreamReader isr = null;
		char[] inputBuffer = new char[1024];
		try {
			if (file.exists()) {

				fis = new FileInputStream(file);
				isr = new InputStreamReader(fis);
				StringBuffer sb = new StringBuffer();
				int charRead = 0;
				// Reads in 1024-char chunks, appending only the charRead chars filled on each
				// pass.
				while ((charRead = isr.read(inputBuffer)) != -1) {
					sb.append(inputBuffer, 0, charRead);
				}
				ret = sb.toString();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Reader and stream are closed in separate try blocks so a failing close does not skip
			// the other.
			try {
				if (isr != null) {
					isr.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
}
