/*
 * Orders revision maps newest first by parsing their "title" entries as long values, so a larger
 * value sorts earlier.
 */
package com.seltavio.periodtracker.setting;

import java.util.Comparator;
import java.util.HashMap;

class RevisionTitleComparator implements Comparator {
    final LoadDriveFileListTask owner;

    RevisionTitleComparator(LoadDriveFileListTask loadDriveFileListTask) {
        this.owner = loadDriveFileListTask;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareByTitle((HashMap) o1, (HashMap) o2);
    }

    public int compareByTitle(HashMap<String, String> h1, HashMap<String, String> h2) {
        long l1 = Long.parseLong((String) h1.get("title"));
        long l2 = Long.parseLong((String) h2.get("title"));
        // The result is reversed: for titles 200 and 100, the comparison returns -1 and the 200
        // entry comes first.
        if (l1 < l2) {
            return 1;
        }
        if (l1 == l2) {
            return 0;
        }
        return -1;
    }
}
