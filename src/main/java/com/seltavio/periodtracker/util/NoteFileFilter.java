/*
 * Accepts only file names ending in ".note" when a directory is listed, and is built with a
 * BackupFileFinder.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class NoteFileFilter implements FilenameFilter {
    final BackupFileFinder backup;

    NoteFileFilter(BackupFileFinder backup) {
        this.backup = backup;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Case-sensitive suffix test that ignores the directory, so "a.NOTE" is rejected.
        return name.endsWith(".note");
    }
}
