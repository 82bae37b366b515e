/*
 * Accepts only names ending in ".generation", the files getFileGeneration reads from a backup's
 * extracted zip; the directory argument is ignored.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class GenerationFileFilter2 implements FilenameFilter  {
    final BackupFileUtil backupFileUtil;

    GenerationFileFilter2(BackupFileUtil backupFileUtil) {
        this.backupFileUtil = backupFileUtil;
    }

    @Override
    public boolean accept(File file, String s) {
        return s.endsWith(".generation");
    }
}
