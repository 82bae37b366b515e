/*
 * Builds a plain-text diagnostic report on the app's SQLite files, one fact per line: whether the
 * path exists, read and write access, file size, and free and total space of the containing
 * folder. A single lazily created instance serves both public methods, which differ only in the
 * database name passed on.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

/**
 * 数据库的文件信息
 *
 */
public class DatabaseFileInfo {

    private static DatabaseFileInfo instance;

    private DatabaseFileInfo() {

    }

    /**
     * synchronized ensures that concurrent first calls still create a single instance.
     */
    public static synchronized DatabaseFileInfo getInstance() {
        if (instance == null) {
            instance = new DatabaseFileInfo();
        }
        return instance;
    }

    public String getPillDatabaseInfo(Context context) {
        return getDatabaseInfo(context, "PC_PILL.db");
    }

    public String getMainDatabaseInfo(Context context) {
        return getDatabaseInfo(context, "PC.db");
    }

    /**
     * Each check runs only when the previous one passed, so the report stops early for a missing
     * or unreadable file; any exception is logged and the text gathered so far is returned.
     */
    private String getDatabaseInfo(Context context, String databaseName) {
        StringBuffer message = new StringBuffer();
        try {
            File databasefile = context.getDatabasePath(databaseName);
            if (databasefile == null) {
                message.append("databasefile == null\n");
            } else {
                message.append("databasefile != null\n");
                if (databasefile.exists()) {
                    message.append("databasefile exists " + databasefile.getAbsolutePath() + " can read:" + databasefile.canRead() + " can wirte:" + databasefile.canWrite() + "\n");
                    if (databasefile.canRead()) {
                        if (databasefile.isFile()) {
                            message.append("file size:" + databasefile.length() + "\n");
                        }
                        // 获取数据库所在的文件夹
                        File dirFile = new File(databasefile.getParent());
                        if (dirFile != null && dirFile.exists()) {
                            StatFs statFs = new StatFs(dirFile.getAbsolutePath());
                            long blockSize = statFs.getBlockSize();
                            long blockCount = statFs.getBlockCount();
                            // Sizes are in MiB: block size 4096 with 262144 free blocks gives 4096
                            // × 262144 / 1024 / 1024 = 1024.0; multiplying by the long blockSize
                            // keeps the product from overflowing int.
                            float freespaceSize = statFs.getFreeBlocks() * blockSize / 1024L / 1024.0F;
                            float totalSize = blockSize * blockCount / 1024L / 1024.0F;
                            message.append("db folder free:" + freespaceSize + " total:" + totalSize + "\n");
                        }
                    }
                } else {
                    message.append("databasefile not exists\n");
                }
            }
        } catch (Exception e) {
            GaTracker.getInstance().logError(context, "DBStatusCheckUtils", 0, e, "");
            e.printStackTrace();
        }

        return message.toString();
    }


}
