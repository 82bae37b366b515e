/*
 * Orders ShowFile entries newest first by the "title" of revision 0, parsed as a long. Each
 * revision list is sorted newest first, so that value is the file's latest modified time.
 */
package com.seltavio.periodtracker.setting;

import com.dralavia.periodcalendar.googledrive.ShowFile;

import java.util.Comparator;
import java.util.HashMap;

class ShowFileTitleComparator implements Comparator {
    final LoadDriveFileListTask owner;

    ShowFileTitleComparator(LoadDriveFileListTask loadDriveFileListTask) {
        this.owner = loadDriveFileListTask;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTitle((ShowFile) o1, (ShowFile) o2);
    }

    public int compareByTitle(ShowFile h1, ShowFile h2) {
        // Both files must have at least one revision, since get(0) is read without a check; for
        // values 500 and 900, the 900 file sorts first.
        long l1 = Long.parseLong((String) ((HashMap) h1.getRevisions().get(0)).get("title"));
        long l2 = Long.parseLong((String) ((HashMap) h2.getRevisions().get(0)).get("title"));
        if (l1 < l2) {
            return 1;
        }
        if (l1 == l2) {
            return 0;
        }
        return -1;
    }
}
