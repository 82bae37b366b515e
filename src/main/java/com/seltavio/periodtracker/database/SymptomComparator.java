/*
 * Orders SympCompat objects by getFrequency so that the most frequent symptoms come first.
 */
package com.seltavio.periodtracker.database;

import com.seltavio.periodtracker.model_compat.SympCompat;

import java.util.Comparator;

class SymptomComparator implements Comparator {
    final DatabaseUtils owner;

    SymptomComparator(DatabaseUtils u) {
        this.owner = u;
    }

    @Override
    public int compare(Object o1, Object o2) {
        SympCompat s1 = (SympCompat) o1;
        SympCompat s2 = (SympCompat) o2;
        return this.compareSymptoms(s1, s2);
    }

    public int compareSymptoms(SympCompat a, SympCompat b) {
        int freqA = a.getFrequency();
        int freqB = b.getFrequency();
        // Frequencies 3 and 7 return 1, which puts 7 first. Comparing instead of subtracting
        // avoids int overflow on extreme values.
        if (freqA < freqB) return 1;
        if (freqA > freqB) return -1;
        return 0;
    }
}
