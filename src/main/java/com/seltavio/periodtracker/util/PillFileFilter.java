/*
 * Accepts only file names ending in ".pill" when a directory is listed, and is built with a
 * BackupFileFinder.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class PillFileFilter implements FilenameFilter {
    final BackupFileFinder backup;

    PillFileFilter(BackupFileFinder backup) {
        this.backup = backup;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test that ignores the directory, so "a.PILL" is rejected.
        return name.endsWith(".pill");
    }
}
