/*
 * Orders map entries by their Long key ascending, for sorting entries that map Long keys to notes.
 */
package com.seltavio.periodtracker.fragment.report;

import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
    final TemperatureFragment fragment;

    EntryKeyComparator(TemperatureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(Object first, Object second) {
        return this.compareEntries((Map.Entry) first, (Map.Entry) second);
    }

    /**
     * A null key in the first entry throws NullPointerException, and compare throws
     * ClassCastException for arguments that are not Map.Entry.
     */
    public int compareEntries(Map.Entry<Long, NoteCompat> o1, Map.Entry<Long, NoteCompat> o2) {
        return o1.getKey().compareTo(o2.getKey());
    }
}
