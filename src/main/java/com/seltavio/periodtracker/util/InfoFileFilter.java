/*
 * Accepts only file names ending in ".info" when a directory is listed, and is built with a
 * BackupFileFinder.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class InfoFileFilter implements FilenameFilter {
    final BackupFileFinder backup;

    InfoFileFilter(BackupFileFinder backup) {
        this.backup = backup;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test that ignores the directory, so "a.INFO" is rejected.
        return name.endsWith(".info");
    }
}
