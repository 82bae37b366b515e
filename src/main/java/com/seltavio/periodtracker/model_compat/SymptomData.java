/*
 * Builds the symptom state for one calendar cell. It reads the cell note's symptom values into
 * noteValues, filling in ids 51 to 55 from the note's separate fields when they are missing. It
 * splits the configured symptom order into allTypes and an at most eight-long shownTypes list. It
 * then sorts every catalog id that is not hidden into one of six lists by its "type" entry. The
 * constructor does all of this, and the public fields hold the results for callers to read.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.SymptomCatalog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * The hidden-id string is matched as ",id,", so it must carry a comma before and after every id;
 * for example ",7,12," hides ids 7 and 12 from shownTypes and from all six type lists.
 */
public class SymptomData {
	/**
	 * Maps symptom id to value in parse order. A repeated id keeps its first position but takes
	 * the last value parsed.
	 */
	public LinkedHashMap<Integer, Integer> noteValues;
	public ArrayList<Integer> shownTypes;
	public ArrayList<Integer> allTypes;
	public LinkedHashMap<Integer, HashMap<String, Integer>> typeMap;
	public String tagPrefix;
	public String renameListJson;
	public ArrayList<Integer> typeOneIds;
	public ArrayList<Integer> typeTwoIds;
	public ArrayList<Integer> typeThreeIds;
	public ArrayList<Integer> typeFourIds;
	public ArrayList<Integer> typeFiveIds;
	public ArrayList<Integer> typeSixIds;
	public Cell cell;

	/**
	 * A null symptom string counts as empty. A token without a colon or with non-numeric parts
	 * makes Integer.valueOf or substring throw, and construction fails.
	 */
	public SymptomData(Context context, Cell cell) {
		tagPrefix = AppSettings.getHiddenSymptomIds(context);
		renameListJson = AppSettings.getTagSuffix(context);
		this.cell = cell;
		noteValues = new LinkedHashMap<Integer, Integer>();
		String k = cell.getNote().getSymptoms();
		if (k == null) k = "";
		// entries are "id:value" separated by '#'
		StringTokenizer st = new StringTokenizer(k, "#");
		while (st.hasMoreElements()) {
			String str = st.nextElement() + "";
			// Splitting at the last colon turns "12:3" into id 12 and value 3.
			noteValues.put(Integer.valueOf(str.substring(0, str.lastIndexOf(":"))),
					Integer.valueOf(str.substring(str.lastIndexOf(":") + 1)));
		}
		// fall back to the note's separate values for ids 51-55
		if (!noteValues.containsKey(51) && cell.getNote().getLegacySymptom51() != 0) {
			// Only a nonzero legacy value is added, and it goes after the parsed entries, so
			// parsed values always win.
			noteValues.put(51, cell.getNote().getLegacySymptom51());
		}
		if (!noteValues.containsKey(52) && cell.getNote().getLegacySymptom52() != 0) {
			noteValues.put(52, cell.getNote().getLegacySymptom52());
		}
		if (!noteValues.containsKey(53) && cell.getNote().getLegacySymptom53() != 0) {
			noteValues.put(53, cell.getNote().getLegacySymptom53());
		}
		if (!noteValues.containsKey(54) && cell.getNote().getLegacySymptom54() != 0) {
			noteValues.put(54, cell.getNote().getLegacySymptom54());
		}
		if (!noteValues.containsKey(55) && cell.getNote().getLegacySymptom55() != 0) {
			noteValues.put(55, cell.getNote().getLegacySymptom55());
		}
		String visibleTypes = AppSettings.getSymptomOrder(context);
		shownTypes = new ArrayList<Integer>();
		allTypes = new ArrayList<Integer>();
		StringTokenizer stringTokenizer = new StringTokenizer(visibleTypes, ",");
		int i = 0;
		// every id goes to allTypes, the first 8 not hidden also to shownTypes
		while (stringTokenizer.hasMoreElements()) {
			int id = Integer.valueOf(stringTokenizer.nextElement().toString());
			allTypes.add(id);
			// The counter rises only when an id is shown, so hidden ids don't use up the eight
			// slots; order "3,5,9" with hidden ",5," gives allTypes [3,5,9] and shownTypes [3,9].
			if (i < 8 && !tagPrefix.contains("," + id + ",")) {
				shownTypes.add(id);
				i++;
			}
		}
		typeMap = new SymptomCatalog(context).getSymptomMap();
		Set<Integer> keys = typeMap.keySet();
		Iterator<Integer> iterator = keys.iterator();
		typeOneIds = new ArrayList<Integer>();
		typeTwoIds = new ArrayList<Integer>();
		typeThreeIds = new ArrayList<Integer>();
		typeFourIds = new ArrayList<Integer>();
		typeFiveIds = new ArrayList<Integer>();
		typeSixIds = new ArrayList<Integer>();
		while (iterator.hasNext()) {
			int id = iterator.next();
			if (tagPrefix.contains("," + id + ",")) {
				continue;
			}
			// The "type" value is unboxed for the switch. Ids whose type is not 1 through 6 land
			// in no list.
			switch (typeMap.get(id).get("type")) {
			case 1:
				typeOneIds.add(id);
				break;
			case 2:
				typeTwoIds.add(id);
				break;
			case 3:
				typeThreeIds.add(id);
				break;
			case 4:
				typeFourIds.add(id);
				break;
			case 5:
				typeFiveIds.add(id);
				break;
			case 6:
				typeSixIds.add(id);
				break;
			}
		}
	}
}
