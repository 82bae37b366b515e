/*
 * Accepts any entry whose name ends with ".pill", matched case-sensitively, regardless of
 * directory.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class PillFileFilter2 implements FilenameFilter {
    final BackupUtils host;

    PillFileFilter2(BackupUtils backupUtils) {
        this.host = backupUtils;
    }

    public boolean accept(File dir, String name) {
        return name.endsWith(".pill");
    }
}
