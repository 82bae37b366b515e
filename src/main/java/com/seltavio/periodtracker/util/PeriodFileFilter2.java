/*
 * Accepts any entry whose name ends with ".period", matched case-sensitively and regardless of
 * directory.
 */
package com.seltavio.periodtracker.util;

import java.io.File;
import java.io.FilenameFilter;

class PeriodFileFilter2 implements FilenameFilter {
    final BackupUtils host;

    PeriodFileFilter2(final BackupUtils backupUtils) {
        this.host = backupUtils;
    }

    public boolean accept(final File dir, final String name) {
        return name.endsWith(".period");
    }
}
