package com.seltavio.periodtracker.view;

import android.content.Context;

import com.tiexin.smallyl.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Builds the mood table keyed by mood id, the mood counterpart of SymptomCatalog. Each value maps
 * "name" to a string resource and "img" to a drawable resource. Notes store moods as a list of
 * these ids ("2,43,"); the legacy single codes 0 to 4 map onto ids 23, 2, 43, 27 and 13.
 */
public class ColorMapLoader {

    /**
     * The context is taken for symmetry with SymptomCatalog; the mood table has no settings of
     * its own, since renames and hidden moods are kept apart from it.
     */
    public ColorMapLoader(Context context) {
    }

    /**
     * Builds a fresh map on every call, in display order, so callers may change their copy.
     */
    public LinkedHashMap<Integer, HashMap<String, Integer>> load() {
        LinkedHashMap<Integer, HashMap<String, Integer>> moodMap = new LinkedHashMap<Integer, HashMap<String, Integer>>();
        // Pleasant moods first, then low-energy ones, then tense ones.
        put(moodMap, 2, R.string.mood_happy, R.drawable.icon_mood_happy);
        put(moodMap, 4, R.string.mood_excited, R.drawable.icon_mood_excited);
        put(moodMap, 6, R.string.mood_loved, R.drawable.icon_mood_loved);
        put(moodMap, 8, R.string.mood_confident, R.drawable.icon_mood_confident);
        put(moodMap, 10, R.string.mood_energetic, R.drawable.icon_mood_energetic);
        put(moodMap, 12, R.string.mood_relaxed, R.drawable.icon_mood_relaxed);
        put(moodMap, 14, R.string.mood_grateful, R.drawable.icon_mood_grateful);
        put(moodMap, 23, R.string.mood_calm, R.drawable.icon_mood_calm);
        put(moodMap, 25, R.string.mood_bored, R.drawable.icon_mood_bored);
        put(moodMap, 29, R.string.mood_sleepy, R.drawable.icon_mood_sleepy);
        put(moodMap, 43, R.string.mood_tired, R.drawable.icon_mood_tired);
        put(moodMap, 13, R.string.mood_sad, R.drawable.icon_mood_sad);
        put(moodMap, 15, R.string.mood_lonely, R.drawable.icon_mood_lonely);
        put(moodMap, 17, R.string.mood_depressed, R.drawable.icon_mood_depressed);
        put(moodMap, 19, R.string.mood_emotional, R.drawable.icon_mood_emotional);
        put(moodMap, 21, R.string.mood_confused, R.drawable.icon_mood_confused);
        put(moodMap, 31, R.string.mood_anxious, R.drawable.icon_mood_anxious);
        put(moodMap, 33, R.string.mood_stressed, R.drawable.icon_mood_stressed);
        put(moodMap, 35, R.string.mood_irritable, R.drawable.icon_mood_irritable);
        put(moodMap, 37, R.string.mood_frustrated, R.drawable.icon_mood_frustrated);
        put(moodMap, 27, R.string.mood_angry, R.drawable.icon_mood_angry);
        return moodMap;
    }

    /**
     * Same table as load().
     */
    public LinkedHashMap<Integer, HashMap<String, Integer>> getColorMap() {
        return load();
    }

    private void put(LinkedHashMap<Integer, HashMap<String, Integer>> moodMap, int id, int name, int img) {
        // Each id gets its own HashMap, so changing one entry leaves the others alone.
        HashMap<String, Integer> itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", name);
        itemInfo.put("img", img);
        moodMap.put(id, itemInfo);
    }
}
