/*
 * Builds a catalog of symptoms keyed by numeric id, where each entry maps "name" to a string
 * resource id, "img" to a drawable resource id and "type" to a group number. buildSymptomMap
 * creates the whole catalog afresh on each call with built-in types. It then reads the
 * symptom-type setting from AppSettings and, when that is non-empty, parses it as JSON and
 * overwrites the "type" of the ids it lists. getSymptomMap only delegates, so each caller gets its
 * own maps and sees the setting as stored at that moment. Parse errors are reported through
 * GaTracker and leave any overrides already applied in place.
 */
package com.seltavio.periodtracker.view;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.util.GaTracker;
import com.tiexin.smallyl.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SymptomCatalog {
    /**
     * Used to read the stored type setting and to report parse errors through GaTracker.
     */
    private Context context;
    public SymptomCatalog(Context context) {
        this.context = context;
    }


    /**
     * 取得症状地图。
     */
    public LinkedHashMap<Integer, HashMap<String, Integer>> getSymptomMap() {
        // Rebuilds instead of caching, so changes a caller makes to the returned maps do not carry
        // over to later calls.
        LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap = buildSymptomMap();
        return symptomMap;
    }

    /**
     * 构建症状地图。
     */
    public LinkedHashMap<Integer, HashMap<String, Integer>> buildSymptomMap() {
        // LinkedHashMap keeps insertion order, so iteration follows the order of the put calls
        // below, not ascending id: the first three keys come out as 26, 33 and 21.
        LinkedHashMap<Integer, HashMap<String, Integer>> symptomMap = new LinkedHashMap<Integer, HashMap<String, Integer>>();

        // Every entry holds the same three keys, and one Integer-valued map carries both resource
        // ids and the group number, told apart only by key.
        HashMap<String, Integer> itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_headaches);
        itemInfo.put("img", R.drawable.icon_symp_headaches);
        itemInfo.put("type", 1);
        // The 58 ids put below are all distinct, so no put replaces an earlier entry and the
        // finished map has 58 keys.
        symptomMap.put(26, itemInfo);

        // Each entry gets a fresh HashMap; reusing the previous one would make ids share one name,
        // icon and type, and an override below would then change several symptoms at once.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_migraine);
        itemInfo.put("img", R.drawable.icon_symp_migraine);
        itemInfo.put("type", 1);
        symptomMap.put(33, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_dizziness);
        itemInfo.put("img", R.drawable.icon_symp_dizziness);
        itemInfo.put("type", 1);
        symptomMap.put(21, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_acne);
        itemInfo.put("img", R.drawable.icon_symp_acne);
        itemInfo.put("type", 1);
        symptomMap.put(2, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_hectic_fever);
        itemInfo.put("img", R.drawable.icon_symp_hectic_fever);
        itemInfo.put("type", 1);
        symptomMap.put(27, itemInfo);

        // The type values written here are only defaults; a stored setting may move any id to
        // another group number.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_neckaches);
        itemInfo.put("img", R.drawable.icon_symp_neckaches);
        itemInfo.put("type", 2);
        symptomMap.put(36, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_shoulder_ache);
        itemInfo.put("img", R.drawable.icon_symp_shoulder_ache);
        itemInfo.put("type", 2);
        symptomMap.put(41, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_breast_tenderness);
        itemInfo.put("img", R.drawable.icon_symp_breast_tenderness);
        itemInfo.put("type", 2);
        symptomMap.put(10, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_breast_sensitivity);
        itemInfo.put("img", R.drawable.icon_symp_breast_sensitivity);
        itemInfo.put("type", 2);
        symptomMap.put(9, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_backaches);
        itemInfo.put("img", R.drawable.icon_symp_backaches);
        itemInfo.put("type", 2);
        symptomMap.put(6, itemInfo);

        // Id 61 is the largest key, yet it sits here between ids 6 and 8, and that is also where
        // it appears when the map is iterated.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.low_back_pain);
        itemInfo.put("img", R.drawable.icon_symp_low_back_aches);
        itemInfo.put("type", 2);
        symptomMap.put(61, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_body_aches);
        itemInfo.put("img", R.drawable.icon_symp_body_aches);
        itemInfo.put("type", 2);
        symptomMap.put(8, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_muscle_pain);
        itemInfo.put("img", R.drawable.icon_symp_muscle_pain);
        itemInfo.put("type", 2);
        symptomMap.put(35, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_influenza);
        itemInfo.put("img", R.drawable.icon_symp_influenza);
        itemInfo.put("type", 2);
        symptomMap.put(47, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_illness);
        itemInfo.put("img", R.drawable.icon_symp_illness);
        itemInfo.put("type", 2);
        symptomMap.put(48, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cramps);
        itemInfo.put("img", R.drawable.icon_symp_cramps);
        itemInfo.put("type", 2);
        symptomMap.put(16, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_chills);
        itemInfo.put("img", R.drawable.icon_symp_chills);
        itemInfo.put("type", 2);
        symptomMap.put(14, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_itch);
        itemInfo.put("img", R.drawable.icon_symp_itch);
        itemInfo.put("type", 2);
        symptomMap.put(32, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_rash);
        itemInfo.put("img", R.drawable.icon_symp_rash);
        itemInfo.put("type", 2);
        symptomMap.put(40, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_night_sweat);
        itemInfo.put("img", R.drawable.icon_symp_night_sweat);
        itemInfo.put("type", 2);
        symptomMap.put(37, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_hot_flashes);
        itemInfo.put("img", R.drawable.icon_symp_hot_flashes);
        itemInfo.put("type", 2);
        symptomMap.put(28, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_weight_gain);
        itemInfo.put("img", R.drawable.icon_symp_weight_gain);
        itemInfo.put("type", 2);
        symptomMap.put(46, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_pms);
        itemInfo.put("img", R.drawable.icon_symp_pms);
        itemInfo.put("type", 2);
        symptomMap.put(38, itemInfo);

        // Default group numbers run from 1 to 6 and never decrease in insertion order, so a caller
        // iterating the map meets the groups one after another unless the setting reassigns some
        // ids.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_pelvic_pain);
        itemInfo.put("img", R.drawable.icon_symp_pelvic_pain);
        itemInfo.put("type", 3);
        symptomMap.put(49, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cervical_firmness);
        itemInfo.put("img", R.drawable.icon_symp_cervical_firmness);
        itemInfo.put("type", 3);
        symptomMap.put(11, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cervical_opening);
        itemInfo.put("img", R.drawable.icon_symp_cervical_opening);
        itemInfo.put("type", 3);
        symptomMap.put(13, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cervical_mucus);
        itemInfo.put("img", R.drawable.icon_symp_cervical_mucus);
        itemInfo.put("type", 3);
        symptomMap.put(12, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_flow);
        itemInfo.put("img", R.drawable.icon_symp_flow);
        itemInfo.put("type", 3);
        symptomMap.put(24, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_spotting);
        itemInfo.put("img", R.drawable.icon_symp_spotting_bleeding);
        itemInfo.put("type", 3);
        symptomMap.put(42, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_irritation);
        itemInfo.put("img", R.drawable.icon_symp_irritation);
        itemInfo.put("type", 3);
        symptomMap.put(50, itemInfo);

        // This group uses ids 51 through 59 in ascending order, so here insertion order and
        // numeric order coincide.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_dry);
        itemInfo.put("img", R.drawable.icon_symp_dry);
        itemInfo.put("type", 4);
        symptomMap.put(51, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_sticky);
        itemInfo.put("img", R.drawable.icon_symp_sticky);
        itemInfo.put("type", 4);
        symptomMap.put(52, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_creamy);
        itemInfo.put("img", R.drawable.icon_symp_creamy);
        itemInfo.put("type", 4);
        symptomMap.put(53, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_watery);
        itemInfo.put("img", R.drawable.icon_symp_watery);
        itemInfo.put("type", 4);
        symptomMap.put(54, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_egg_white);
        itemInfo.put("img", R.drawable.icon_symp_egg_white);
        itemInfo.put("type", 4);
        symptomMap.put(55, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cottage_cheese);
        itemInfo.put("img", R.drawable.icon_symp_cottage_cheese);
        itemInfo.put("type", 4);
        symptomMap.put(56, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_green);
        itemInfo.put("img", R.drawable.icon_symp_green);
        itemInfo.put("type", 4);
        symptomMap.put(57, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_with_blood);
        itemInfo.put("img", R.drawable.icon_symp_with_blood);
        itemInfo.put("type", 4);
        symptomMap.put(58, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_foul_smelling);
        itemInfo.put("img", R.drawable.icon_symp_foul_smelling);
        itemInfo.put("type", 4);
        symptomMap.put(59, itemInfo);

        // Ten entries follow with type 5, among them id 1, which is inserted near the end of the
        // group rather than first.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_bloating);
        itemInfo.put("img", R.drawable.icon_symp_bloating);
        itemInfo.put("type", 5);
        symptomMap.put(7, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_astriction);
        itemInfo.put("img", R.drawable.icon_symp_astriction);
        itemInfo.put("type", 5);
        symptomMap.put(5, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_diarrhea);
        itemInfo.put("img", R.drawable.icon_symp_diarrhea);
        itemInfo.put("type", 5);
        symptomMap.put(20, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_queasiness);
        itemInfo.put("img", R.drawable.icon_symp_queasiness);
        itemInfo.put("type", 5);
        symptomMap.put(39, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_abdominal_cramps);
        itemInfo.put("img", R.drawable.icon_symp_abdominal_cramps);
        itemInfo.put("type", 5);
        symptomMap.put(1, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_dyspepsia);
        itemInfo.put("img", R.drawable.icon_symp_dyspepsia);
        itemInfo.put("type", 5);
        symptomMap.put(22, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_gassy);
        itemInfo.put("img", R.drawable.icon_symp_gassy);
        itemInfo.put("type", 5);
        symptomMap.put(25, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_hungry);
        itemInfo.put("img", R.drawable.icon_symp_hungry);
        itemInfo.put("type", 5);
        symptomMap.put(29, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_cravings);
        itemInfo.put("img", R.drawable.icon_symp_cravings);
        itemInfo.put("type", 5);
        symptomMap.put(17, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_ovulation_pain);
        itemInfo.put("img", R.drawable.icon_symp_ovulation_pain);
        itemInfo.put("type", 5);
        symptomMap.put(60, itemInfo);

        // Last group of defaults; its entries close the iteration order, ending with id 15.
        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_anxiety); // 焦虑
        itemInfo.put("img", R.drawable.icon_symp_anxiety);
        itemInfo.put("type", 6);
        symptomMap.put(3, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_insomnia); // 失眠
        itemInfo.put("img", R.drawable.icon_symp_insomnia);
        itemInfo.put("type", 6);
        symptomMap.put(30, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_stress); // 紧张
        itemInfo.put("img", R.drawable.icon_symp_stress);
        itemInfo.put("type", 6);
        symptomMap.put(43, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_moody); // 情绪化
        itemInfo.put("img", R.drawable.icon_symp_moody);
        itemInfo.put("type", 6);
        symptomMap.put(34, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_tension); // 焦躁
        itemInfo.put("img", R.drawable.icon_symp_tension);
        itemInfo.put("type", 6);
        symptomMap.put(44, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_irritability); // 易怒
        itemInfo.put("img", R.drawable.icon_symp_irritability);
        itemInfo.put("type", 6);
        symptomMap.put(31, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_trouble_concentrating); // 注意力不集中
        itemInfo.put("img", R.drawable.icon_symp_trouble_concentrating);
        itemInfo.put("type", 6);
        symptomMap.put(45, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_fatigue); // 疲劳
        itemInfo.put("img", R.drawable.icon_symp_fatigue);
        itemInfo.put("type", 6);
        symptomMap.put(23, itemInfo);

        itemInfo = new HashMap<String, Integer>();
        itemInfo.put("name", R.string.symp_confused);
        itemInfo.put("img", R.drawable.icon_symp_confused);
        itemInfo.put("type", 6);
        symptomMap.put(15, itemInfo);

        // When the stored string is empty, the JSON pass is skipped and the defaults above are
        // returned unchanged.
        String symptomsJSONStr = AppSettings.getSymptomTypeSettings(context);
        if (!symptomsJSONStr.equals("")) {
            try {
                // The setting is an object whose "symp_retype_list" array holds objects mapping id
                // strings to new type numbers, e.g. {"symp_retype_list":[{"26":3}]} moves id 26
                // from type 1 to type 3.
                JSONObject symptomsJSONObj = new JSONObject(symptomsJSONStr);
                // getJSONArray throws JSONException when the key is absent or not an array, which
                // ends the whole override pass in the catch below.
                JSONArray symptomJSONArray = symptomsJSONObj.getJSONArray("symp_retype_list");
                // Elements are applied in array order, so if two elements name the same id the
                // later type wins; getJSONObject throws if an element is not an object.
                for (int i = 0; i < symptomJSONArray.length(); i++) {
                    JSONObject symptomJSONObj = symptomJSONArray.getJSONObject(i);
                    // Each key in the element names one symptom, so the order in which keys come
                    // out does not change the result.
                    Iterator<String> iterator = symptomJSONObj.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        // A key that is not an integer is skipped.
                        int index;
                        try {
                            // Each key is parsed on its own, so in {"x":2,"26":3} only "x" is
                            // dropped and id 26 still becomes type 3.
                            index = Integer.parseInt(key);
                        } catch (NumberFormatException e) {
                            continue;
                        }
                        // An id that is absent from the map, or a value that is not a JSON
                        // integer, such as 2.5 or "2", is skipped.
                        HashMap<String, Integer> info = symptomMap.get(index);
                        // The key comes from this object's own key set, so the lookup finds a
                        // value.
                        Object value = symptomJSONObj.get(key);
                        if (info != null && value instanceof Integer) {
                            // Updates the entry built above in place, so the returned map carries
                            // the new type while "name" and "img" stay as they were.
                            info.put("type", (Integer) value);
                        }
                    }
                }
            } catch (JSONException e) {
                // Any JSONException lands here after earlier overrides have already been written,
                // so a partly valid setting yields a partly overridden map, and the method still
                // returns normally.
                GaTracker.getInstance().logError(context, "SympAdapter", 3,
                        e, "");
                e.printStackTrace();
            }
        }

        // Returns the map built above, never null, with at most its "type" values changed from the
        // defaults.
        return symptomMap;
    }
}
