/*
 * Accepts only file names ending in ".generation" when a directory is listed, and is built with a
 * BackupFileFinder.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class GenerationFileFilter implements FilenameFilter {
    final BackupFileFinder backup;

    GenerationFileFilter(BackupFileFinder backup) {
        this.backup = backup;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test that ignores the directory, so "a.GENERATION" is rejected.
        return name.endsWith(".generation");
    }
}
