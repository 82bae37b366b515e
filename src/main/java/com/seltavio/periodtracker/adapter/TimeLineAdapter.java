/*
 * Binds a list of daily NoteCompat records to timeline rows, one row per record, and reuses
 * inflated rows through a ViewHolder stored in each row's tag. For each row, getView colors the
 * date column by the record's day type and shows or hides the period, intercourse, weight and
 * temperature icons. It then fills the note, ovulation, pill, mood and symptom sections, hiding
 * any section that has no data. Text sections go through setHighlightedText, which trims the text
 * around the first match of the search keyword and colors that match red. While the loadingMore
 * flag is set, the last row is replaced by a progress bar, and the pill list is loaded on the
 * first bind and kept for later rows.
 */
package com.seltavio.periodtracker.adapter;

import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.model_compat.NoteCompat;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.pill.PillUtils;
import com.seltavio.periodtracker.theme.ThemeColors;
import com.seltavio.periodtracker.util.GaTracker;
import com.dralavia.periodcalendar.util.UnitConverter;
import com.tiexin.smallyl.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeLineAdapter extends BaseAdapter{
	private BaseActivity activity;
	private ArrayList<NoteCompat> notes;
	/**
	 * Mood icon lookup: maps a mood id to a map whose "img" entry is the drawable used by
	 * loadIcons; every id in a record's moods must be present.
	 */
	private LinkedHashMap<Integer, HashMap<String, Integer>> iconMap;
	/**
	 * Symptom id to a map whose "name" entry is a string resource id; used when no rename JSON is
	 * stored or an id has no rename entry.
	 */
	private LinkedHashMap<Integer, HashMap<String, Integer>> symptomNames;
	/**
	 * Read by getView to swap the last row for a progress spinner; set by the constructor and by
	 * callers through setLoadingMore.
	 */
	private boolean loadingMore;
	/**
	 * Lazily filled on the first getView call and then reused for every later row; this adapter
	 * never reloads it.
	 */
	private ArrayList<Pill> pills;
	private Locale locale;
	/**
	 * Search text for highlighting; must be non-null, and an empty string turns highlighting off.
	 */
	private String keyword;
	/**
	 * Upper bound used to truncate the text that follows a keyword match in setHighlightedText.
	 */
	private final int maxTextLength = 10000;
	/**
	 * Number of characters kept before a keyword match; anything earlier is replaced by "...".
	 */
	private final int snippetRadius = 20;



	public TimeLineAdapter(BaseActivity activity, ArrayList<NoteCompat> notes, String keyword, LinkedHashMap<Integer, HashMap<String, Integer>> iconMap,
						   LinkedHashMap<Integer, HashMap<String, Integer>> symptomNames, Locale locale){
		this.activity = activity;
		this.notes = notes;
		this.keyword = keyword;
		this.iconMap = iconMap;
		this.symptomNames = symptomNames;
		this.locale = locale;
		// A size that is a multiple of 13 is treated as a full page, so more may exist: 26 notes
		// set the flag and 27 clear it. An empty list also counts as a multiple and sets it.
		if (getCount() % 13  == 0){
			//may need load more;
			setLoadingMore(true);
		}else{
			setLoadingMore(false);
		}
	}

	public boolean isLoadingMore() {
		return loadingMore;
	}

	public void setLoadingMore(boolean loadingMore) {
		this.loadingMore = loadingMore;
	}

	/**
	 * Caches every child view of a row once at inflation, so recycled rows skip findViewById;
	 * getView must reset every field it may have changed, because a holder carries the previous
	 * record's state.
	 */
	class ViewHolder{
		CardView contentLayout;
		LinearLayout timeLayout;
		LinearLayout periodIcon;
		TextView dayText;
		TextView weekText;
		TextView yearText;

		LinearLayout intercourseIcon;
		TextView intercourseValue;

		LinearLayout weightIcon;
		TextView weightValue;

		LinearLayout tempIcon;
		TextView tempValue;

		TextView noteText;
		ImageView noteLine;
		TextView noteKey;

		TextView ovulationText;
		ImageView ovulationLine;
		TextView ovulationKey;

		TextView pillText;
		ImageView pillLine;
		TextView pillKey;

		LinearLayout moodList;
		ImageView moodLine;
		TextView moodKey;

		ImageView symptomLine;
		TextView symptomText;
		TextView symptomKey;

		ProgressBar loadingProgress;
		FloatingActionButton addButton;

		ImageView weightTempLine;
		TextView weightTempKey;
	}

	/**
	 * The day number uses the "dd" pattern in the default locale, while week and year come from
	 * AppSettings.DateUtil with the resources' configured locale rather than the locale field.
	 */
	private void bindDate(ViewHolder holder, long time){
		SimpleDateFormat sdf = new SimpleDateFormat("dd");
		Date date = new Date();
		date.setTime(time);
		String day = sdf.format(date);
		holder.dayText.setText(day);
		holder.weekText.setText(AppSettings.DateUtil.formatWeek(activity, time, activity.getResources().getConfiguration().locale));
		holder.yearText.setText(AppSettings.DateUtil.formatYear(activity, time, activity.getResources().getConfiguration().locale));
	}

	@Override
	public int getCount() {
		return notes.size();
	}

	@Override
	public Object getItem(int position) {
		return notes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Order matters here: icon visibilities are set before the weight/temperature header reads
	 * them, and every show/hide is set explicitly on both branches so a recycled row never keeps
	 * the last record's sections.
	 */
	@SuppressWarnings("ConstantConditions")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null){
			// Inflated without a parent, and the FAB tint is applied only here, since recycled
			// rows keep it.
			convertView = LayoutInflater.from(activity).inflate(R.layout.npc_timeline_item, null);
			holder = new ViewHolder();

			holder.contentLayout = (CardView)convertView.findViewById(R.id.timeline_item_content_layout);
			holder.timeLayout = (LinearLayout)convertView.findViewById(R.id.timeline_item_time_layout);
			holder.dayText = (TextView)convertView.findViewById(R.id.timeline_item_time_day);
			holder.weekText = (TextView)convertView.findViewById(R.id.timeline_item_time_week);
			holder.yearText = (TextView)convertView.findViewById(R.id.timeline_item_time_year);
			holder.periodIcon = (LinearLayout)convertView.findViewById(R.id.timeline_item_icon_period);
			holder.intercourseIcon = (LinearLayout)convertView.findViewById(R.id.timeline_item_icon_intercourse);
			holder.intercourseValue = (TextView)convertView.findViewById(R.id.timeline_item_icon_intercourse_value);
			holder.weightTempLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_w_t_line);
			holder.weightTempKey = (TextView)convertView.findViewById(R.id.timeline_item_content_w_t_key);
			holder.weightIcon = (LinearLayout)convertView.findViewById(R.id.timeline_item_icon_weight);
			holder.weightValue = (TextView)convertView.findViewById(R.id.timeline_item_icon_weight_value);
			holder.tempIcon = (LinearLayout)convertView.findViewById(R.id.timeline_item_icon_temp);
			holder.tempValue = (TextView)convertView.findViewById(R.id.timeline_item_icon_temp_value);
			holder.noteKey = (TextView)convertView.findViewById(R.id.timeline_item_content_note_key);
			holder.noteLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_note_line);
			holder.noteText = (TextView)convertView.findViewById(R.id.timeline_item_content_note_text);
			holder.ovulationKey = (TextView)convertView.findViewById(R.id.timeline_item_content_ovulation_key);
			holder.ovulationLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_ovulation_line);
			holder.ovulationText = (TextView)convertView.findViewById(R.id.timeline_item_content_ovulation_text);
			holder.pillKey = (TextView)convertView.findViewById(R.id.timeline_item_content_pill_key);
			holder.pillLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_pill_line);
			holder.pillText = (TextView)convertView.findViewById(R.id.timeline_item_content_pill_text);
			holder.moodKey = (TextView)convertView.findViewById(R.id.timeline_item_content_mood_key);
			holder.moodLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_mood_line);
			holder.moodList = (LinearLayout)convertView.findViewById(R.id.timeline_item_content_mood_list);
			holder.symptomKey = (TextView)convertView.findViewById(R.id.timeline_item_content_sym_key);
			holder.symptomLine = (ImageView)convertView.findViewById(R.id.timeline_item_content_sym_line);
			holder.symptomText = (TextView)convertView.findViewById(R.id.timeline_item_content_sym_text);
			holder.loadingProgress = (ProgressBar)convertView.findViewById(R.id.timeline_item_more);
			holder.addButton = (FloatingActionButton)convertView.findViewById(R.id.timeline_add);
			holder.addButton.setBackgroundTintList(ThemeColors.getFabColorStateList(activity));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}

		// The loading row only hides the content card and shows the spinner; no other view is
		// touched, so everything else stays as the recycled row left it.
		if (position == notes.size() - 1 && isLoadingMore()){
			holder.contentLayout.setVisibility(View.GONE);
			holder.loadingProgress.setVisibility(View.VISIBLE);
		}else {
			// The last row keeps the add button INVISIBLE, which still takes up layout space,
			// while other rows use GONE; nothing in this adapter makes it VISIBLE.
			if (position == notes.size() - 1){
				holder.addButton.setVisibility(View.INVISIBLE);
			}else{
				holder.addButton.setVisibility(View.GONE);
			}
			holder.contentLayout.setVisibility(View.VISIBLE);
			// Reset for recycled rows; only a day type 1 record with a non-zero period mark shows
			// it again below.
			holder.periodIcon.setVisibility(View.GONE);
			holder.loadingProgress.setVisibility(View.GONE);

			NoteCompat note = (NoteCompat)getItem(position);

			switch (note.getDayType()){
				case 1: {
					// Symptoms are "#"-separated "id:level" tokens. The id is the text before the
					// last ':' and the level is the text after it. For "24:3#5:1", the token for
					// id 24 gives symptom 3, which picks menses_color_3. A missing id 24 or a
					// level outside 1 to 4 falls to menses_color_0. A token without ':' or with
					// non-numeric parts throws, and nothing here catches it.
					String detail = note.getSymptoms() == null ? ""
							: note.getSymptoms();
					int symptom = 0;

					//the level of symptom 24 picks the menses color
					int symptomId = 24;
					if (detail != null) {
						StringTokenizer st = new StringTokenizer(detail, "#");
						while (st.hasMoreElements()) {
							String s = st.nextElement().toString();
							int id = Integer
									.valueOf(s.substring(0, s.lastIndexOf(":")));
							if (id == symptomId) {
								symptom = Integer.valueOf(s.substring(s.lastIndexOf
										(":") + 1));
								break;
							}
						}
					}

					switch (symptom){
						case 1:
							holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_1));
							break;
						case 2:
							holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_2));
							break;
						case 3:
							holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_3));
							break;
						case 4:
							holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_4));
							break;
						default:
							holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_0));
							break;
					}

					holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_day_color));
					holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_week_color));
					holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_year_color));

					if (note.getPeriodMark() != 0){
						holder.periodIcon.setVisibility(View.VISIBLE);
					}
					break;
				}
				case 2:
					// Day type 2 uses the forecast color set; any type other than 1 or 2 uses the
					// normal colors.
					holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_pre));
					holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_day_color));
					holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_week_color));
					holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_forecase_year_color));
					break;
				default:
					holder.timeLayout.setBackgroundColor(activity.getResources().getColor(R.color.menses_color_default));
					holder.dayText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_day_color));
					holder.weekText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_week_color));
					holder.yearText.setTextColor(activity.getResources().getColor(R.color.timeline_normal_year_color));
					break;
			}

			//set date
			bindDate(holder, note.getDate());

			//show intercourse
			if (AppSettings.isShowIntercourse(activity)
					&& note.hasIntercourse()) {
				holder.intercourseIcon.setVisibility(View.VISIBLE);
				// A moods string that starts with "#" marks protected intercourse, and the mood
				// section below strips that marker before reading the mood ids.
				if (note.getMoods().startsWith("#")){
					holder.intercourseValue.setText(activity.getString(R.string.protected_text));
				}else{
					holder.intercourseValue.setText(activity.getString(R.string.unprotected));
				}
			}else{
				holder.intercourseIcon.setVisibility(View.GONE);
			}


			//show weight
			double nWeight = note.getWeight();
			// Zero means no weight was recorded. Unit 0 gets the lb suffix and any other unit gets
			// kg, after UnitConverter converts the stored value for that unit.
			if (nWeight != 0.0){
				holder.weightIcon.setVisibility(View.VISIBLE);
				int weightUnit = AppSettings.getWeightUnit(activity);
				holder.weightValue.setText(
						"" + UnitConverter.format(2, UnitConverter.convertWeight(nWeight, weightUnit))
								+ (weightUnit == 0 ? activity.getString(R.string.lb) : activity.getString(R.string.kg)));
			}else{
				holder.weightIcon.setVisibility(View.GONE);
			}

			//show temperature
			double temp = note.getTemperature();
			if (temp != 0.0){
				holder.tempIcon.setVisibility(View.VISIBLE);
				// Unit 0 shows the stored value rounded to two decimals HALF_UP, and any other
				// unit converts it to Fahrenheit. For 36.6: 36.6 times 9, divided by 5 at five
				// decimals, is 65.88000, plus 32 is 97.88. doubleValue drops trailing zeros, so a
				// Celsius 36.60 shows as "36.6".
				switch (AppSettings.getTemperatureUnit(activity)){
					case 0:
						BigDecimal c = new BigDecimal(temp).setScale(2, RoundingMode.HALF_UP);
						holder.tempValue.setText(c.doubleValue() + activity.getString(R.string.C));
						break;
					default:
						BigDecimal f = new BigDecimal(temp)
								.multiply(new BigDecimal(9)).divide(new BigDecimal(5), 5, RoundingMode.HALF_UP)
								.add(new BigDecimal(32)).setScale(2, RoundingMode.HALF_UP);
						holder.tempValue.setText(f.doubleValue() + activity.getString(R.string.F));
						break;
				}
			}else{
				holder.tempIcon.setVisibility(View.GONE);
			}

			//logic for showing w&t title and line
			boolean showIntercourseView = holder.periodIcon.getVisibility() == View.VISIBLE
					|| holder.intercourseIcon.getVisibility() == View.VISIBLE;
			boolean showWandTView = holder.weightIcon.getVisibility() == View.VISIBLE
					|| holder.tempIcon.getVisibility() == View.VISIBLE;
			if (showIntercourseView && showWandTView){
				//title and line only when both rows have content
				holder.weightTempLine.setVisibility(View.VISIBLE);
				holder.weightTempKey.setVisibility(View.VISIBLE);
			}else{
				holder.weightTempLine.setVisibility(View.GONE);
				holder.weightTempKey.setVisibility(View.GONE);
			}

			//get pills
			if (pills == null){
				this.pills = AppSettings.PillStore.loadPills(activity, AppSettings.getCurrentUserId(activity));
			}
			//show more info
			boolean isNoteHas = true, isPillsHas = true;
			// The note section holds both the free note text and the pill description, and is
			// hidden only when both are null or empty.
			String noteStr = note.getNote();
			if (noteStr == null || noteStr.equals("")){
				isNoteHas = false;
			}

			String pillStr = PillUtils.describePills(activity, pills, note, locale);
			if (pillStr == null || pillStr.equals("")){
				isPillsHas = false;
			}

			if (isNoteHas == false && isPillsHas == false){
				//no note and no pill
				holder.noteKey.setVisibility(View.GONE);
				holder.noteLine.setVisibility(View.GONE);
				holder.noteText.setVisibility(View.GONE);
			}else{
				holder.noteKey.setVisibility(View.VISIBLE);
				holder.noteLine.setVisibility(View.VISIBLE);
				holder.noteText.setVisibility(View.VISIBLE);
				if (isNoteHas){
					//has note
					if (isPillsHas){
						//have note and have pill
						pillStr = "\n" + pillStr;
					}

					setHighlightedText(note.getNote() + pillStr, holder.noteText);
				}else{
					//no note, has pill
					setHighlightedText(pillStr, holder.noteText);
				}
			}

			//ovulation test
			if (note.getOvulationTest() != 0){
				//has ovulation
				holder.ovulationKey.setVisibility(View.VISIBLE);
				holder.ovulationLine.setVisibility(View.VISIBLE);
				holder.ovulationText.setVisibility(View.VISIBLE);

				// A positive value shows the positive result, a negative value shows the negative
				// result, and zero hides the section.
				if (note.getOvulationTest() > 0){
					//positive
					setHighlightedText( activity.getString(R.string.result_position), holder.ovulationText);
				}else{
					//negative
					setHighlightedText( activity.getString(R.string.result_negative), holder.ovulationText);
				}
			}else{
				//no ovulation
				holder.ovulationKey.setVisibility(View.GONE);
				holder.ovulationLine.setVisibility(View.GONE);
				holder.ovulationText.setVisibility(View.GONE);
			}

			//pill
			String pills = note.getPillNames();
			if (pills == null || pills.equals("")){
				//no pill
				holder.pillKey.setVisibility(View.GONE);
				holder.pillLine.setVisibility(View.GONE);
				holder.pillText.setVisibility(View.GONE);
			}else{
				holder.pillKey.setVisibility(View.VISIBLE);
				holder.pillLine.setVisibility(View.VISIBLE);
				holder.pillText.setVisibility(View.VISIBLE);

				// Widens each comma and then drops the last character, which expects a trailing
				// comma: "A,B," becomes "A,  B,  ", trims to "A,  B," and shows as "A,  B".
				pills = note.getPillNames().replace(",", ",  ").trim();

				setHighlightedText( pills.substring(0, pills.length() - 1), holder.pillText);
			}

			//mood
			String moods = note.getMoods();
			if (moods == null || moods.equals("")){
				//no mood
				holder.moodKey.setVisibility(View.GONE);
				holder.moodLine.setVisibility(View.GONE);
				holder.moodList.setVisibility(View.GONE);
			}else{
				//have mood

				if (moods.startsWith("#")){
					// Strips the leading protected marker. A lone "#" becomes empty, so the
					// section is hidden just as if no moods were recorded.
					if (moods.length() > 1){
						moods = moods.substring(1);
					}else{
						moods = "";
					}
				}

				if (moods.equals("")){
					//no mood
					holder.moodKey.setVisibility(View.GONE);
					holder.moodLine.setVisibility(View.GONE);
					holder.moodList.setVisibility(View.GONE);
				}else{
					holder.moodKey.setVisibility(View.VISIBLE);
					holder.moodLine.setVisibility(View.VISIBLE);
					holder.moodList.setVisibility(View.VISIBLE);
					loadIcons(holder.moodList, moods);
				}
			}

			//symptom
			String symptomStr = note.getSymptoms();
			if (symptomStr == null || symptomStr.equals("")){
				//no symp
				holder.symptomKey.setVisibility(View.GONE);
				holder.symptomLine.setVisibility(View.GONE);
				holder.symptomText.setVisibility(View.GONE);
			}else{
				//have symp
				holder.symptomKey.setVisibility(View.VISIBLE);
				holder.symptomLine.setVisibility(View.VISIBLE);
				holder.symptomText.setVisibility(View.VISIBLE);

				holder.symptomKey.setText(activity.getString(R.string.notelist_symptom)
						+ ":");
				StringBuffer symptomBuffer = new StringBuffer();
				StringBuffer symps = new StringBuffer();
				StringBuffer levelA = new StringBuffer();
				StringBuffer levelB = new StringBuffer();
				StringBuffer levelC = new StringBuffer();
				StringBuffer levelD = new StringBuffer();

				String detail = note.getSymptoms();
				StringTokenizer st = new StringTokenizer(detail, "#");

				String symptomNamesString = AppSettings.getSymptomRenameJson(activity);
				// With no rename JSON stored, every name comes from symptomNames, so each id must
				// exist in that map.
				if (symptomNamesString.equals("")){
					while (st.hasMoreElements()) {
						String s = "" + st.nextElement();
						int id = Integer.valueOf(s.substring(0, s.lastIndexOf(":")));
						int level = Integer.valueOf(s.substring(s.lastIndexOf
								(":") + 1));
						switch (level) {
							case 1:
								levelA.append(activity.getResources().getString(symptomNames
										.get(id).get("name"))).append(",  ");
								break;
							case 2:
								levelB.append(activity.getResources().getString(symptomNames
										.get(id).get("name"))).append(",  ");
								break;
							case 3:
								levelC.append(activity.getResources().getString(symptomNames
										.get(id).get("name"))).append(",  ");
								break;
							case 4:
								levelD.append(activity.getResources().getString(symptomNames
										.get(id).get("name"))).append(",  ");
								break;
							default:
								break;
						}
					}
				}else{
					try {
						// Expected shape: {"symp_rename_list":[{"<id>":"name"}, ...]}. The first
						// object holding the id as a key supplies the name, and the labeled break
						// stops the scan there.
						JSONObject in = new JSONObject(symptomNamesString);
						JSONArray symptomNamesJson = in.getJSONArray("symp_rename_list");

						boolean isFind = false;
						while (st.hasMoreElements()) {
							String s = "" + st.nextElement();
							int id = Integer.valueOf(s.substring(0, s.lastIndexOf(":")));
							int level = Integer.valueOf(s.substring(s.lastIndexOf
									(":") + 1));

							cycle:for (int i = 0; i < symptomNamesJson.length(); i++){
								JSONObject ii = symptomNamesJson.getJSONObject(i);
								if (ii.has("" + id)) {
									isFind = true;
									switch (level) {
										case 1:
											levelA.append(ii.get("" + id).toString()).append(",  ");
											break;
										case 2:
											levelB.append(ii.get("" + id).toString()).append(",  ");
											break;
										case 3:
											levelC.append(ii.get("" + id).toString()).append(",  ");
											break;
										case 4:
											levelD.append(ii.get("" + id).toString()).append(",  ");
											break;
										default:
											break;
									}
									break cycle;
								}
							}

							// No rename entry was found, so the built-in resource name is used.
							// isFind is reset after each token so the next token starts unmatched.
							if (!isFind){
								switch (level) {
									case 1:
										levelA.append(activity.getResources().getString(symptomNames
												.get(id).get("name"))).append(",  ");
										break;
									case 2:
										levelB.append(activity.getResources().getString(symptomNames
												.get(id).get("name"))).append(",  ");
										break;
									case 3:
										levelC.append(activity.getResources().getString(symptomNames
												.get(id).get("name"))).append(",  ");
										break;
									case 4:
										levelD.append(activity.getResources().getString(symptomNames
												.get(id).get("name"))).append(",  ");
										break;
									default:
										break;
								}
							}else{
								isFind = false;
							}
						}

					} catch (JSONException e) {
						GaTracker.getInstance().logError(activity, "TimeLineAdapter", 1, e, "");
						e.printStackTrace();
					}
				}



				// Lines go from level 4 down to level 1, each prefixed with as many "+" as its
				// level. Each bucket ends in ",  ", so trim leaves a trailing comma that substring
				// removes: "Cramps,  Acne,  " becomes "++++ Cramps,  Acne". symps only records
				// whether an earlier line was written, so a newline goes before each later line.
				String levelDStr = levelD.toString().trim();
				if (levelDStr.length() > 0) {
					symps.append(levelDStr);
					symptomBuffer.append("++++ ").append(levelDStr.substring(0, levelDStr.length() - 1));
				}
				String levelCStr = levelC.toString().trim();
				if (levelCStr.length() > 0) {
					if (symps.length() > 0){
						symptomBuffer.append("\n");
					}
					symps.append(levelCStr);
					symptomBuffer.append("+++ ").append(levelCStr.substring(0, levelCStr.length() - 1));
				}
				String levelBStr = levelB.toString().trim();
				if (levelBStr.length() > 0) {
					if (symps.length() > 0){
						symptomBuffer.append("\n");
					}
					symps.append(levelBStr);
					symptomBuffer.append("++ ").append(levelBStr.substring(0, levelBStr.length() - 1));
				}
				String levelAStr = levelA.toString().trim();
				if (levelAStr.length() > 0) {
					if (symps.length() > 0){
						symptomBuffer.append("\n");
					}
					symptomBuffer.append("+ ").append(levelAStr.substring(0, levelAStr.length() - 1));
				}
				holder.symptomKey.setText(activity.getString(R.string.notelist_symptom) + ":");

				setHighlightedText( symptomBuffer.toString(), holder.symptomText);

			}
		}

		return convertView;
	}

	/**
	 * A moods string without commas is treated as a single value. Values 0 to 4 are remapped to
	 * fixed icon ids, and any other single value is parsed as one id.
	 */
	private void loadIcons(LinearLayout parent, String moods) {
		//check if is old data
		if (!moods.contains(",")){
			if (moods.equals("0")){
				moods = "23,";
			}else if (moods.equals("1")){
				moods = "2,";
			}else if (moods.equals("2")){
				moods = "43,";
			}else if (moods.equals("3")){
				moods = "27,";
			}else if (moods.equals("4")){
				moods = "13,";
			}
		}
		// Clears the icons of a recycled row before adding this record's icons.
		parent.removeAllViews();
		StringTokenizer st = new StringTokenizer(moods, ",");

		int i = 1;
		while (st.hasMoreElements()) {
			// Shows at most six icons: the counter is checked before a token is consumed, so a
			// seventh id and beyond are ignored.
			if (i++ > 6) {
				break;
			}
			int index = Integer.valueOf("" + st.nextElement());
			HashMap<String, Integer> map = iconMap.get(index);

			ImageView iv = new ImageView(activity);
			// Each icon is a 32dp square, converted to pixels with the stored density; an id
			// missing from iconMap fails at the map lookup below.
			float density = AppSettings.getDensity(activity);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					(int) (32 * density),
					(int) (32 * density));
			iv.setLayoutParams(lp);
			iv.setBackgroundResource(map.get("img"));
			parent.addView(iv);
		}
	}

	/**
	 * Finds the first case-insensitive match of the keyword. The text after the match is kept up
	 * to maxTextLength minus the prefix and keyword lengths, then cut with "...". With no match,
	 * the content is shown unchanged.
	 */
	private void setHighlightedText(String content, TextView view){
		if (keyword.equals("")){
			view.setText(content);
		}else{
			SpannableString highlightString;

			int index = content.toLowerCase().indexOf(keyword.toLowerCase());
			String snippet = "";
			String snippetMid;
			String snippetEnd;
			if (index > -1){
				if (index == 0){
					snippetMid = content.substring(index, index + keyword.length());
					snippetEnd = content.substring(index + keyword.length());
				}else{
					// Example: a match at index 30 keeps "..." plus characters 10 to 29, a
					// 23-character prefix. The red span then covers positions 23 to 27 for a
					// four-letter keyword. A match at index 0 leaves the prefix empty, so the span
					// starts at 0.
					if (index > snippetRadius){
						snippet = "..." + content.substring(index - snippetRadius, index);
					}else{
						snippet = content.substring(0, index);
					}

					snippetMid = content.substring(index, index + keyword.length());
					snippetEnd = content.substring(index + keyword.length());
				}

				int maxLength = maxTextLength - snippet.length() - keyword.length();
				if (snippetEnd.length() > maxLength){
					snippetEnd = snippetEnd.substring(0, maxLength) + "...";
				}

				highlightString = new SpannableString(snippet + snippetMid + snippetEnd);

				// The span length is the keyword's length, and that equals snippetMid's length
				// because snippetMid is cut from content using that same length.
				highlightString.setSpan(new ForegroundColorSpan(Color.RED),
						snippet.length(), (snippet + keyword).length(),
						Spannable.SPAN_INCLUSIVE_INCLUSIVE);
				view.setText(highlightString);
			}else{
				view.setText(content);
			}
		}
	}
}
