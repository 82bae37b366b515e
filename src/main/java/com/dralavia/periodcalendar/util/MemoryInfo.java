package com.dralavia.periodcalendar.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free storage in megabytes, on a given path or on the internal data partition.
 */
public class MemoryInfo {

    private static final float BYTES_PER_MB = 1024f * 1024f;

    /**
     * Megabytes available to the app on the file system that holds path.
     */
    public Float getAvailableSpace(String path) {
        StatFs statFs = new StatFs(path);
        // Block counts rather than getAvailableBytes, which needs API 18 (the app runs from 16).
        long bytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        return bytes / BYTES_PER_MB;
    }

    /**
     * Megabytes available on the internal data partition, where the app keeps its database.
     */
    public float getAvailableSize() {
        return getAvailableSpace(Environment.getDataDirectory().getPath());
    }
}
