/*
 * Manages the app's backup files through one lazily created instance that resolves directories via
 * BaseBackupUtil. copyLatestAutoBackup scans the backup directory and asks getFileGeneration for
 * the generation of each auto backup. It then copies the winner into the auto-backup directory
 * under a name that does not clash with existing files. getFileGeneration unpacks a backup's
 * embedded zip into the "gen" cache directory, reads its .generation files and empties that
 * directory again. While it works, it records the file being read in AppSettings.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings;
import com.dralavia.periodcalendar.data.BaseBackupUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Single shared instance. Backup paths are resolved under the root given by getExternalRootPath.
 */
public class BackupFileUtil extends BaseBackupUtil {

    /**
     * Created on the first getInstance call and then reused for the life of the process.
     */
    private static BackupFileUtil instance;

    public synchronized static BackupFileUtil getInstance() {
        if (instance == null) {
            instance = new BackupFileUtil();
        }
        return instance;
    }

    /**
     * Copies the newest auto backup (name containing ".auto.pc") of the backup directory into the
     * auto-backup directory, where the next auto backup does not delete it. Newest
     * means highest generation; ties go to the later modification time. A generation-0 file can
     * still win through the tie branch.
     */
    public void copyLatestAutoBackup(Context context) {
        // Holds the best candidate so far; latestPath stays null when the directory is missing,
        // cannot be listed or holds no auto backup, and then nothing is copied.
        String latestPath = null;
        String latestName = null;
        int latestGeneration = 0;
        long latestTime = 0;
        File file = new File(getBackupDir(context));
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().contains(".auto.pc")) {
                        // Each candidate is opened and its embedded zip extracted to learn its
                        // generation, so the scan costs one extraction per auto backup.
                        int generation = getFileGeneration(context, f.getAbsolutePath());
                        if (generation > latestGeneration) {
                            latestPath = f.getAbsolutePath();
                            latestName = f.getName();
                            latestGeneration = generation;
                            latestTime = f.lastModified();
                        } else if (generation == latestGeneration) {
                            if (f.lastModified() > latestTime) {
                                latestPath = f.getAbsolutePath();
                                latestName = f.getName();
                                latestTime = f.lastModified();
                            }
                        }
                    }
                }
            }
        }

        if (latestPath != null && latestName != null) {
            //检测latestName是否已存在
            boolean has_exists = true;
            // Counter for the "(n)" suffix; each clash raises it by one and rebuilds the name from
            // its base part.
            int i = 0;
            File file_t = new File(getAutoBackupDir(context));
            while (has_exists) {
                has_exists = isFileExists(file_t, latestName);
                //latestName存在
                if (has_exists) {
                    // A name without any dot cannot be split into base and extension, so the loop
                    // ends and keeps the name unchanged.
                    if (latestName.indexOf(".") == -1) {
                        has_exists = false;
                        continue;
                    }
                    i++;
                    // Example: a clashing "b.auto.pc" has no "(", so it becomes "b" + "(1).auto" +
                    // ".pc" = "b(1).auto.pc"; if that clashes too, this branch cuts at "(" and
                    // gives "b(2).auto.pc". The text after the last dot is always kept as the
                    // extension.
                    if (latestName.contains("(")) {
                        //存在有(num)的备份
                        latestName = latestName.substring(0, latestName.indexOf("(")) + "(" + i + ").auto" + latestName.substring(latestName.lastIndexOf("."));
                    } else {
                        //不存在(num)的备份
                        latestName = latestName.substring(0, latestName.indexOf(".")) + "(" + i + ").auto" + latestName.substring(latestName.lastIndexOf("."));
                    }
                }
            }
            if (latestName != null) {
                file = new File(getAutoBackupDir(context) + "/" + latestName);
                if (!file.exists()) {
                    try {
                        // A failed createNewFile is only logged; the FileOutputStream below still
                        // tries to open the same path.
                        file.createNewFile();
                    } catch (IOException e1) {
                        GaTracker.getInstance().logError(context, "FileUtil", 2, e1, "");
                        e1.printStackTrace();
                    }
                }
                // A read or write error deletes the partial copy at the destination.
                FileOutputStream fos = null;
                FileInputStream in = null;
                try {
                    fos = new FileOutputStream(file);
                    File backupFile = new File(latestPath);
                    in = new FileInputStream(backupFile);
                    // Copies in 8 KB chunks until read returns -1 at end of file.
                    byte[] b = new byte[8192];
                    int len = 0;
                    while ((len = in.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                } catch (IOException e) {
                    GaTracker.getInstance().logError(context, "FileUtil", 3, e, "");
                    e.printStackTrace();
                    file.delete();
                } finally {
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        if (in != null)
                            in.close();
                    } catch (IOException e) {
                        GaTracker.getInstance().logError(context, "FileUtil", 4, e, "");
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Returns the generation stored inside a backup, or 0 when its first int is not -1, its count
     * int is above 1, or no readable .generation file is found. The layout read here is an int
     * marker, an int count, one more int that is skipped, then zip bytes that hold the .generation
     * text files.
     */
    public int getFileGeneration(Context context, String path) {
        ObjectInputStream objIn = null;
        FileInputStream fileIn = null;
        int i = 0;
        // A path still recorded from an earlier call that did not clear it is deleted before the
        // new path is recorded; the success and early-return paths clear the record, but an
        // exception leaves it set.
        String tempPath = AppSettings.getTempFilePath(context);
        if (!tempPath.equals("")) {
            File tempFile = new File(tempPath);
            if (tempFile.exists()) {
                tempFile.delete();
                Log.e("BackupUtils", "getFileGeneration...tempFile.delete()");
            }
        }
        AppSettings.setTempFilePath(context, path);
        try {
            fileIn = new FileInputStream(path);
            objIn = new ObjectInputStream(fileIn);
            int userId = objIn.readInt();
            if (userId == -1) {
                int size = objIn.readInt();
                if (size > 1) {
                    objIn.close();
                    fileIn.close();
                    AppSettings.setTempFilePath(context, "");
                    return 0;
                }
                // Skips one int so the stream is positioned at the start of the zip bytes.
                objIn.readInt();
                // Emptied first so files left from an earlier extraction cannot be read as this
                // backup's generation.
                cleanupBackups(context, "gen");
                String gen_path = getCacheDir(context, "gen");
                String temp_path = gen_path + "/temp.zip";
                File zip = new File(temp_path);
                if (!zip.exists()) {
                    zip.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(zip);
                try {
                    int len = 0;
                    byte[] b = new byte[8192];
                    // Every remaining byte of the backup after the three ints is written into
                    // temp.zip.
                    while ((len = objIn.read(b)) != -1) {
                        fos.write(b, 0, len);
                    }
                    fos.flush();
                } finally {
                    fos.close();
                }
                objIn.close();
                fileIn.close();

                extractTempZip(context, "gen");

                File gen_file = new File(gen_path);
                File[] gen_files = gen_file.listFiles(new GenerationFileFilter2(this));
                if (gen_files != null) {
                    // the last readable generation file wins
                    for (File genFile : gen_files) {
                        String gen = readFile(genFile);
                        if (gen != null && !gen.equals("")) {
                            // Text that is not a number throws NumberFormatException; the catch
                            // below logs it, and the method then returns whatever generation was
                            // parsed before that.
                            i = Integer.parseInt(gen);
                        }
                    }
                }
                cleanupBackups(context, "gen");
                AppSettings.setTempFilePath(context, "");
                return i;
            } else {
                i = 0;
                AppSettings.setTempFilePath(context, "");
                return i;
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "FileUtil", 6, e, "");
            e.printStackTrace();
        } finally {
            try {
                if (objIn != null)
                    objIn.close();
                if (fileIn != null)
                    fileIn.close();
            } catch (IOException e) {
                GaTracker.getInstance().logError(context, "FileUtil", 7, e, "");
                e.printStackTrace();
            }
            // Runs on every exit, including the early returns and the error path, so the gen cache
            // directory never keeps extracted files.
            cleanupBackups(context, "gen");
        }
        return i;
    }

    /**
     * The Backup folder in the app's cache directory: where backups went while no external storage
     * was mounted, so auto backups may still lie there.
     */
    public String getLegacyBackupDir(Context context) {
        File dir = new File(context.getCacheDir(), "Backup");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * The user part of a backup in the making (".user", see BackupUtils); it only outlives a
     * backup that was cut short.
     */
    public String getUserBackupPath(Context context) {
        // The user, period and note part paths share the "backup" cache directory and the fixed
        // base name "1", told apart only by extension.
        return getCacheDir(context, "backup") + "/1.user";
    }

    /** The period part of a backup in the making (".period"). */
    public String getPeriodBackupPath(Context context) {
        return getCacheDir(context, "backup") + "/1.period";
    }

    /** The first note part of a backup in the making (".note"). */
    public String getNoteBackupPath(Context context) {
        return getCacheDir(context, "backup") + "/1.note";
    }

    /** Deletes the file if it exists. */
    public void deleteFile(File file) {
        if (file.exists()) {
            file.delete();
        }
    }

    @Override
    public String getExternalRootPath() {
        // Appends the folder name to the string form of the external storage directory.
        return Environment.getExternalStorageDirectory() + "/PeriodTracker";
    }


}
