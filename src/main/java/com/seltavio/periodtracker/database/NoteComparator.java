/*
 * Orders NoteCompat objects by getDate so that later dates come first when a note list is sorted.
 */
package com.seltavio.periodtracker.database;

import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.util.Comparator;

class NoteComparator implements Comparator {
    final DatabaseUtils owner;

    NoteComparator(DatabaseUtils u) {
        this.owner = u;
    }

    @Override
    public int compare(Object o1, Object o2) {
        NoteCompat n1 = (NoteCompat) o1;
        NoteCompat n2 = (NoteCompat) o2;
        return this.compareNotes(n1, n2);
    }

    public int compareNotes(NoteCompat n1, NoteCompat n2) {
        long t1 = n1.getDate();
        long t2 = n2.getDate();
        // Sorts in descending order: dates 5 and 9 return 1, which puts 9 first, and equal dates
        // return 0. Comparing the values instead of subtracting them keeps a long difference from
        // overflowing an int.
        return t1 < t2 ? 1 : t1 > t2 ? -1 : 0;
    }
}
