package com.seltavio.periodtracker.log;

import android.content.Context;

import com.seltavio.periodtracker.util.BackupFileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shared parts of the app's text logs (crash.log, track.log): where a log file lives, and the
 * time stamps written with the entries. Entries are grouped in sessions, one per day.
 */
public abstract class BaseLogger {

    /**
     * The log file called name in the app's storage folder; the folder is created if needed.
     */
    protected File getFile(Context context, String name) {
        File dir = new File(BackupFileUtil.getInstance().getLogPath(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Date and time heading one crash entry, e.g. "2024-03-05 14:07:31".
     */
    protected String getEntryPrefix() {
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The session an entry belongs to: the current day, e.g. "[2024-03-05]".
     */
    protected String getSessionTag() {
        return "[" + format("yyyy-MM-dd") + "]";
    }

    /**
     * Time of day closing a track entry, e.g. "14:07:31".
     */
    protected String getTimeTag() {
        return format("HH:mm:ss");
    }

    private static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }
}
