/*
 * Static helpers that work out what a pill schedule means for a given timestamp: a text listing of
 * the pills for a note's day, whether a day is a birth-control, injection or patch day, and a
 * PillVRing state. Most schedules count whole days from the pill's start date and take that count
 * modulo a cycle length. Settings come from the pill's type JSON or from the wrapper objects. Only
 * getVRingState reads stored records, through PillRecordDao.
 */
package com.seltavio.periodtracker.pill;

import android.content.Context;

import com.seltavio.periodtracker.BaseActivity;
import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.PillRecordDao;
import com.seltavio.periodtracker.model_compat.NoteCompat;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PillUtils {
	
	/**
	 * Builds one entry per included pill: its name, then its description in parentheses on the
	 * next line when that is non-empty. Types 3, 5 and 7 are handled and other types are skipped,
	 * so an empty list yields an empty string.
	 */
	public static String describePills(BaseActivity activity,
			ArrayList<Pill> pills, NoteCompat note, Locale loc) {

		StringBuilder sb = new StringBuilder();
		// Every pill check compares against the start of the note's day, not the note's exact
		// time.
		long time = AppSettings.DateUtil.startOfDay(note.getDate());
		for (int i = 0; i < pills.size(); i++) {
			Pill pill = pills.get(i);
			switch (pill.getPillType()) {
			// Type 3 is listed only when the note's pill string contains the pill's name, as a
			// substring match.
			case 3:
				if (time >= pill.getStartDate()
						&& note.getPillsString().contains(pill.getName())) {
					sb.append(pill.getName());
					String description = pill.getDescription(activity, time).trim();
					if (!description.equals(""))
						sb.append("\n(" + description + ")");
					sb.append("\n");
				}
				break;
			case 5:
			case 7:
				// Types 5 and 7 need no note entry; any day from the start date up to now
				// qualifies.
				if (time >= pill.getStartDate()
						&& time <= System.currentTimeMillis()) {
					sb.append(pill.getName());
					if (!pill.getDescription(activity, time).equals(""))
						sb.append("\n(" + pill.getDescription(activity, time) + ")");
					sb.append("\n");
				}
				break;
			default:
				break;
			}
		}

		String str = sb.toString();
		return str;
	}
	
	// Days before the start date count as pill days.
	public static boolean isBirthControlDay(PillBirthControl birthControl,
			long time) {
		boolean result = true;
		int continue_pill_days = 21;
		int break_days = 7;
		boolean everydayPill = false;

		long startDate = birthControl.getPill().getStartDate();
		if (time >= startDate) {
			if (birthControl.getPill().getPillTypeJson() != null
					&& !birthControl.getPill().getPillTypeJson().equals("")) {
				// Unparsable JSON keeps the 21/7 defaults and a non-everyday pill.
				try {
					JSONObject json = new JSONObject(birthControl.getPill()
							.getPillTypeJson());
					continue_pill_days = json.optInt("continue_pill_days", 21);
					break_days = json.optInt("break_days", 7);

					everydayPill = json.optBoolean("everyday_pill", false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (everydayPill) {
				return true;
			}

			long zeroTime = AppSettings.DateUtil.getDayStart(time, 0);
			// Half-up rounding absorbs a gap that is not an exact multiple of 24 hours, so each
			// day gets a whole-number index.
			BigDecimal bd = new BigDecimal(
					(double)(zeroTime - startDate) / (double) (24 * 60 * 60 * 1000));
			int days = bd.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
			// With 21 and 7, day 23 gives 23 % 28 = 23, a break day, so the result is false unless
			// the placebo switch is set; day 30 gives 2, a pill day.
			if (days % (continue_pill_days + break_days) >= continue_pill_days
					&& !birthControl.isPlaceboSwitch()) {
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * Dates before the start date count as injection days. Unit 0 repeats every getWeek() weeks,
	 * and any other unit repeats every getWeek() months.
	 */
	public static boolean isInjectionDay(
			PillInjection pillInjection, long time){
		boolean result = false;
		if(time < pillInjection.getPill().getStartDate()){
			result = true;
		}else{
			int unit = pillInjection.getWeek();
			if(pillInjection.getUnit() == 0){
				long startZeroTime = pillInjection.getPill().getStartDate();
				long time0 = AppSettings.DateUtil.getDayStart(time, 0);
				BigDecimal bd = new BigDecimal(
						(double) (time0 - startZeroTime) / (24 * 60 * 60 * 1000));
				int days = bd.setScale(0,
						BigDecimal.ROUND_HALF_UP).intValue();
				// With getWeek() 2, days 0, 14 and 28 match.
				if(days % (unit * 7) == 0){
					result = true;
				}
			}else{
				long startZeroTime = pillInjection.getPill().getStartDate();
				Calendar calendar = Calendar.getInstance();
				int months = 0;
				long tempTime = startZeroTime;
				// Steps to start plus unit, 2×unit and so on months until it reaches or passes
				// time; only an exact millisecond match marks the day, because time is not moved
				// to day start in this branch.
				while(time > tempTime){
					months++;
					
					calendar.setTimeInMillis(startZeroTime);
					calendar.add(Calendar.MONTH, months * unit);
					tempTime = calendar.getTimeInMillis();
					if(tempTime == time){
						result = true;
						break;
					}
				}
			}
		}
		return result;
	}
	
	/**
	 * Before the start date every day counts. Patches are worn in fixed 21-day blocks, each
	 * followed by getBreakDays() days off.
	 */
	public static boolean isPatchDay(
			PillPatch pillPatch, long time){
		boolean result = true;
		if(time >= pillPatch.getPill().getStartDate()){
			long startZeroTime = pillPatch.getPill().getStartDate();
			long time0 = AppSettings.DateUtil.getDayStart(time, 0);

			BigDecimal bd = new BigDecimal((double) (time0 - startZeroTime)
					/ (24 * 60 * 60 * 1000));
			int days = bd.setScale(0,
					BigDecimal.ROUND_HALF_UP).intValue();
			
			int continueDays = 21;
			int breakDays = pillPatch.getBreakDays();
			// With 7 break days, days 0, 7, 14 and 28 are patch days, and day 22 falls in the
			// break.
			int dayWithinPeriod = days % (continueDays + breakDays);
			// A new patch is applied every 7 days within the wearing period
			if(dayWithinPeriod >= continueDays || dayWithinPeriod % 7 != 0){
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Returns 0, 1 or -1, where 1 and -1 mirror the state values stored on records. Days after
	 * today and times before the start date give 0. The branches treat index 0 as the newest
	 * record and the last index as the oldest.
	 */
	public static int getVRingState(Context context, PillVRing pillVRing, long time){
		int result = 0;
		long zeroTime = AppSettings.DateUtil.getDayStart(time, 0);
		if (zeroTime > AppSettings.DateUtil.getToday())
			return result;
		
		PillRecordDao dao = new PillRecordDao();
		ArrayList<PillRecord> list = dao.getRecords(context,
				pillVRing.getPill().getId(), true);
		if (time < pillVRing.getPill().getStartDate())
			return result;
		
		// With no records, any eligible day gives 1.
		if(list.size() == 0){
			result = 1;
		}else{
			if(time >= list.get(list.size() - 1).getTime()){
				if(time >= list.get(0).getTime()){
					int sinceLastRecord = AppSettings.DateUtil.daysBetween(list.get(0).getTime(), time);
					// After a -1 record: the same day gives -1, days inside the break give 0, and
					// later days give 1.
					if(list.get(0).getState() == -1){
						if(sinceLastRecord == 0){
							result = -1;
						}else if(sinceLastRecord < pillVRing.getBreakDays()){
							result = 0;
						}else{
							result = 1;
						}
					}else{
						// After any other record: the same day gives 1, then -1 until continue
						// plus break days pass. With 21 and 7, ten days later gives -1 and 28 days
						// later gives 1.
						if(sinceLastRecord == 0){
							result = 1;
						}else if(sinceLastRecord >= pillVRing.getContinueDays() + pillVRing.getBreakDays()){
							result = 1;
						}else{
							result = -1;
						}
						
					}
				}else{
					// Here time lies between the oldest and newest records, so the first record at
					// or before time has index at least 1, and nearestIndex - 1 is the next newer
					// record.
					int nearestIndex = 0;
					for(int index = 0; index < list.size(); index ++){
						if(list.get(index).getTime() <= time){
							nearestIndex = index;
							break;
						}
					}
					PillRecord record = list.get(nearestIndex);
					if(AppSettings.DateUtil.daysBetween(record.getTime(), time) == 0){
						result = record.getState();
					}else{
						// Off a record day, the result is -1 only when the nearest earlier record
						// and the next newer one both have state 1; otherwise it is 0.
						if(record.getState() == 1 && list.get(nearestIndex - 1).getState() == 1){
							result = -1;
						}else{
							result = 0;
						}
					}
				}
			}else{
				// Applies when time is before the oldest record. The distance is measured to the
				// oldest record.
				int sinceNexAppointment = AppSettings.DateUtil.daysBetween(time, list.get(list.size() - 1).getTime());
				if(sinceNexAppointment <= pillVRing.getBreakDays()){
					result = 0;
				}else{
					result = 1;
				}
			}
		}
		return result;
	}
}
