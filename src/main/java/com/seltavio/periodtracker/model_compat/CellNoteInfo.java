/*
 * Builds per-cell note data once, in the constructor, from the cell's note and the app settings.
 * The note's mood string yields noteDays, and a leading "#" marks the note locked. The settings'
 * symptom id list yields allDays and up to eight visible ids. The loaded color map's keys yield
 * remainingDays. Ids in the hidden list are left out of the visible and remaining lists.
 */
package com.seltavio.periodtracker.model_compat;

import android.content.Context;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model.Cell;
import com.seltavio.periodtracker.view.ColorMapLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.StringTokenizer;

public class CellNoteInfo {
	public Cell cell;
	public String hiddenList;
	public ArrayList<Integer> noteDays;
	public ArrayList<Integer> allDays;
	public ArrayList<Integer> remainingDays;
	public ArrayList<Integer> visibleDays;
	public LinkedHashMap<Integer, HashMap<String, Integer>> colorMap;
	public String labelList;
	public boolean locked;

	public CellNoteInfo(Context context, Cell cell) {
		this.cell = cell;
		hiddenList = AppSettings.getHiddenList(context);
		labelList = AppSettings.getLabelList(context);
		noteDays = new ArrayList<>();
		String text = cell.getNote().getMoods();
		// A null mood string counts as empty and gives no noteDays.
		if (text == null) {
			text = "";
		}
		// A leading "#" sets locked and is stripped, and "#" alone leaves nothing to parse. For
		// example, "#3,7" gives locked with noteDays [3, 7].
		if (text.startsWith("#")){
			locked = true;
			if (text.length()>1) {
				text = text.substring(1);
			}
			else {
				text = "";
			}
		}
		StringTokenizer tokens = new StringTokenizer(text, ",");
		while (tokens.hasMoreElements()) {
			// Each comma-separated token must parse as an integer; otherwise Integer.valueOf
			// throws NumberFormatException.
			noteDays.add(Integer.valueOf(tokens.nextElement().toString()));
		}
		String visible = AppSettings.getAllSymptomIds(context);
		allDays = new ArrayList<Integer>();
		visibleDays = new ArrayList<Integer>();
		int count = 0;
		StringTokenizer tokensForVisible = new StringTokenizer(visible, ",");
		while (tokensForVisible.hasMoreElements()) {
			Integer v = Integer.valueOf(tokensForVisible.nextElement().toString());
			allDays.add(v);
			// Hidden ids are matched as ",id,", so ",12," hides 12 but not 1 or 2. Every id goes
			// to allDays, but only the first eight non-hidden ids become visible.
			if (count<8 && !hiddenList.contains(","+v+",")) {
				visibleDays.add(v);
				count++;
			}
		}
		ColorMapLoader mapLoader = new ColorMapLoader(context);
		colorMap = mapLoader.load();
		Set<Integer> mapKeys = colorMap.keySet();
		remainingDays = new ArrayList<Integer>();
		Iterator<Integer> mit = mapKeys.iterator();
		// Iterates in the LinkedHashMap's insertion order, so remainingDays keeps the color map's
		// order minus the hidden ids.
		while (mit.hasNext()) {
			int i = mit.next();
			if (!hiddenList.contains(","+i+",")) {
				remainingDays.add(i);
			}
		}
	}

}
