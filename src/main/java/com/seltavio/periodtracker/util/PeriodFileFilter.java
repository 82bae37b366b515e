/*
 * Accepts only file names ending in ".period" when a directory is listed, and is built with a
 * BackupFileFinder.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class PeriodFileFilter implements FilenameFilter {
    final BackupFileFinder backup;

    PeriodFileFilter(BackupFileFinder backup) {
        this.backup = backup;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test that ignores the directory, so "a.PERIOD" is rejected.
        return  name.endsWith(".period");
    }
}
