/*
 * Keeps the bookkeeping for the daily reminder and widget check in the private "AutoCheck"
 * preferences file, reached through one lazily created shared instance. The stored items are
 * wall-clock timestamps plus JSON strings: today's pill reminder settings as an array of {id,
 * hour, min}, today's delivered pill ids, and "yesterday" copies of both. savePill and removePill
 * maintain the settings array, addResultPillId records ids, and when the day from
 * DateUtil.formatDate changes, today's lists are copied into the yesterday keys. updateResults
 * counts reminders that fell between the stored shutdown and boot times as delivered, then starts
 * AutoCheckService if auto-check is enabled. The mutating methods are synchronized on the instance
 * so their read-modify-write of a JSON string cannot interleave.
 */
package com.seltavio.periodtracker.autocheck;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.seltavio.periodtracker.database.AppSettings;
import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.pill.Pill;
import com.seltavio.periodtracker.util.GaTracker;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class AutoCheckData {
	/**
	 * No instance fields are kept, since all state is in preferences, so sharing one object across
	 * callers carries no per-object state.
	 */
	private AutoCheckData() {
		
	}
	
	private static AutoCheckData instance;
	
	/**
	 * Synchronized so that two threads calling at once cannot each create their own instance.
	 */
	public synchronized static AutoCheckData getInstance() {
		if (instance == null) {
			instance = new AutoCheckData();
		}
		return instance;
	}
	
	/**
	 * On a NullPointerException the error is logged with code 0 and the same call is made once
	 * more; a second failure propagates to the caller.
	 */
	public SharedPreferences getPrefs(Context context) {
		SharedPreferences p;
		try {
			p = context.getSharedPreferences(
					"AutoCheck", Context.MODE_PRIVATE);
		} catch (NullPointerException e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 0, e, "");
			e.printStackTrace();
			p = context.getSharedPreferences(
					"AutoCheck", Context.MODE_PRIVATE);
		}
		return p;
	}
	
	/**
	 * Each timestamp setter stores the current time, not a passed value, and commit() writes
	 * synchronously before returning.
	 */
	public void setLastBootTime(Context context) {
		getPrefs(context).edit().putLong("last_boot_time",
				System.currentTimeMillis()).commit();
	}
	
	/**
	 * Timestamp getters return 0 when the key was never written, so a first day comparison against
	 * today never matches and takes the new-day path.
	 */
	public Long getLastBootTime(Context context) {
		return getPrefs(context).getLong("last_boot_time", 0);
	}
	
	public void setLastShutdownTime(Context context) {
		getPrefs(context).edit().putLong("last_shutdown_time",
				System.currentTimeMillis()).commit();
	}
	
	public Long getLastShutdownTime(Context context) {
		return getPrefs(context).getLong("last_shutdown_time", 0);
	}
	
	public void setLastCheckTime(Context context) {
		getPrefs(context).edit().putLong("last_check_time",
				System.currentTimeMillis()).commit();
	}
	
	public Long getLastCheckTime(Context context) {
		return getPrefs(context).getLong("last_check_time", 0);
	}
	
	public void setLastUpdateSettingTime(Context context) {
		getPrefs(context).edit().putLong(
				"last_update_setting_time",
				System.currentTimeMillis()).commit();
	}
	
	public Long getLastUpdateSettingTime(Context context) {
		return getPrefs(context).getLong(
				"last_update_setting_time", 0);
	}
	
	public void setLastResultTime(Context context) {
		getPrefs(context).edit().putLong("last_result_time",
				System.currentTimeMillis()).commit();
	}
	
	public Long getLastResultTime(Context context) {
		return getPrefs(context).getLong("last_result_time", 0);
	}
	
	/**
	 * Callers test startsWith("[") to tell a stored JSON array from the empty-string default.
	 */
	public void setPreSettingData(Context context, String v) {
		getPrefs(context).edit().putString("pre_setting_data", v)
				.commit();
	}
	
	public String getPreSettingData(Context context) {
		return getPrefs(context).getString("pre_setting_data",
				"");
	}
	
	/**
	 * Filled when a new day is detected and cleared by AutoCheckService after it has compared it
	 * against the yesterday results.
	 */
	public void setPreSettingDataYesterday(Context context, String v) {
		getPrefs(context).edit().putString(
				"pre_setting_data_yestoday", v).commit();
	}
	
	public String getPreSettingDataYesterday(Context context) {
		return getPrefs(context).getString(
				"pre_setting_data_yestoday", "");
	}
	
	/**
	 * Holds a JSON array of pill ids whose reminders count as delivered today.
	 */
	public void setPreResultData(Context context, String v) {
		getPrefs(context).edit().putString("pre_result_data", v)
				.commit();
	}
	
	public String getPreResultData(Context context) {
		return getPrefs(context).getString("pre_result_data", "");
	}
	
	public void setPreResultDataYesterday(Context context, String v) {
		getPrefs(context).edit().putString(
				"pre_result_data_yestoday", v).commit();
	}
	
	public String getPreResultDataYesterday(Context context) {
		return getPrefs(context).getString(
				"pre_result_data_yestoday", "");
	}
	
	/**
	 * AutoCheckService parses this, when it starts with "[", as an array of objects carrying an
	 * "id" and compares it with the result widget ids.
	 */
	public void setWidgetId(Context context, String v) {
		getPrefs(context).edit().putString("widget_id", v)
		.commit();
	}
	
	public String getWidgetId(Context context) {
		return getPrefs(context).getString("widget_id", "");
	}
	
	public void setShowHuaweiDialog(Context context, boolean v) {
		getPrefs(context).edit().putBoolean("show_huawei_dialog", v)
		.commit();
	}
	
	/**
	 * A missing key counts as true, so the flag reads as set until false is stored explicitly.
	 */
	public boolean isShowHuaweiDialog(Context context) {
		if (!getPrefs(context).contains("show_huawei_dialog")) {
			return true;
		} else {
			return getPrefs(context).getBoolean("show_huawei_dialog", false);
		}		
	}
	
	public void setResultWidgetId(Context context, String v) {
		getPrefs(context).edit().putString("result_widget_id", v)
		.commit();
	}
	
	public String getResultWidgetId(Context context) {
		return getPrefs(context).getString("result_widget_id", "");
	}
	
	public void recordEarlyTakePill(Context context) {
		getPrefs(context).edit().putLong("early_take_pill", System.currentTimeMillis())
				.commit();
	}
	
	/**
	 * The window is 48*60*60*1000 = 172,800,000 ms, which fits in an int. A call made before the
	 * first record sees a time of 0, so the difference is huge and the result is false. For a
	 * record at 10:00 Monday, a call at 09:59 Wednesday returns true and one at 10:00 Wednesday
	 * returns false.
	 */
	public boolean isEarlyTakePill(Context context) {
		long earlyTakePillTime = getPrefs(context).getLong(
				"early_take_pill", 0);
		if (System.currentTimeMillis() - earlyTakePillTime < 48 * 60 * 60 * 1000) {
			return true;
		}
		return false;
	}
	
	/**
	 * Rebuilds today's settings array without any entry whose id matches, so duplicates all go. No
	 * day check or rollover happens here, and a stored value that is not an array is left as it
	 * is. Parse errors are logged with code 1.
	 */
	public synchronized void removePill(Context context, Pill pill) {
		try {
			String setting = getPreSettingData(context);
			if (setting.startsWith("[")) {
				JSONArray settingArray = new JSONArray(setting);
				JSONArray array = new JSONArray();
				for (int i = 0; i < settingArray.length(); i ++) {
					JSONObject object = settingArray.getJSONObject(i);
					if (object.getLong("id") != pill.getId()) {
						array.put(object);
					}
				}
				setPreSettingData(context, array.toString());
			}	
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 1, e, "");
			e.printStackTrace();
		}				
	}
	
	/**
	 * When the last settings update was today, the first entry with the pill's id gets new hour
	 * and min values, or a new entry is appended. Otherwise this is the first save of a new day:
	 * today's settings and results are copied to the yesterday keys and the settings array
	 * restarts with only this pill. Example: pills 3 and 5 saved Monday, then pill 5 saved
	 * Tuesday, gives Monday's array as yesterday and [{id 5}] for Tuesday.
	 */
	public synchronized void savePill(Context context, Pill pill) {
		try {
			boolean isModify = false;	
			JSONArray array = null;
			String lastDay = DateUtil.formatDate(getLastUpdateSettingTime(context));
			String today = DateUtil.formatDate(System.currentTimeMillis());
			String setting = getPreSettingData(context);
			if (lastDay.equals(today)) {
				// Refreshing the timestamp on every save keeps the day comparison pinned to the
				// latest update.
				setLastUpdateSettingTime(context);
				if (setting.startsWith("[")) {
					array = new JSONArray(setting);
					for (int i = 0; i < array.length(); i ++) {
						JSONObject object = array.getJSONObject(i);
						if (object.getLong("id") == pill.getId()) {
							object.put("hour", pill.getHour());
							object.put("min", pill.getMinute());
							array.put(i, object);
							isModify = true;
							break;
						}
					}	
					if (!isModify) {
						JSONObject object = new JSONObject();
						object.put("id", pill.getId());
						object.put("hour", pill.getHour());
						object.put("min", pill.getMinute());
						array.put(object);
					}		
				} else {
					array = new JSONArray();
					JSONObject object = new JSONObject();
					object.put("id", pill.getId());
					object.put("hour", pill.getHour());
					object.put("min", pill.getMinute());
					array.put(object);
				}
			} else {
				// The results key itself is not cleared here; addResultPillId starts a fresh list
				// by checking its own last_result_time.
				setLastUpdateSettingTime(context);
				setPreSettingDataYesterday(context, setting);
				setPreResultDataYesterday(context, getPreResultData(context));
				array = new JSONArray();
				JSONObject object = new JSONObject();
				object.put("id", pill.getId());
				object.put("hour", pill.getHour());
				object.put("min", pill.getMinute());
				array.put(object);
			}
			setPreSettingData(context, array.toString());
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 2, e, "");
			e.printStackTrace();
		} catch (Error e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 3, e, "");
			e.printStackTrace();
		}		
	}
	
	/**
	 * Uses last_result_time, not the settings timestamp, to tell whether the stored results belong
	 * to today. The id is added at most once, and on a new day the list restarts as [id], dropping
	 * the previous day's ids.
	 */
	public synchronized void addResultPillId(Context context, long id) {
		try {
			JSONArray array = null;
			String lastDay = DateUtil.formatDate(getLastResultTime(context));
			String today = DateUtil.formatDate(System.currentTimeMillis());
			String result = getPreResultData(context);
			if (lastDay.equals(today)) {
				setLastResultTime(context);
				if (result.startsWith("[")) {
					array = new JSONArray(result);
					boolean find = false;
					for (int i = 0; i < array.length(); i ++) {
						if (array.getLong(i) == id) {
							find = true;
							break;
						}
					}
					if (!find) {
						array.put(id);
					}
				} else {
					array = new JSONArray();
					array.put(id);
				}		
			} else {
				setLastResultTime(context);
				array = new JSONArray();
				array.put(id);
			}
			setPreResultData(context, array.toString());
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 4, e, "");
			e.printStackTrace();
		} catch (Error e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 5, e, "");
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs the same day rollover as savePill while keeping today's lists, then uses the distance
	 * from the last shutdown to credit reminders missed while the device was off, then starts the
	 * service when enabled.
	 */
	public synchronized void updateResults(Context context) {
		try {
			String lastDay = DateUtil.formatDate(getLastUpdateSettingTime(context));
			String today = DateUtil.formatDate(System.currentTimeMillis());
			// Same rollover as savePill, except that today's lists are kept.
			if (!lastDay.equals(today)) {				
				setLastUpdateSettingTime(context);
				setPreSettingDataYesterday(context, getPreSettingData(context));
				setPreResultDataYesterday(context, getPreResultData(context));
			}
			long lastShutdown = getLastShutdownTime(context);
			// If no shutdown was ever recorded, lastShutdown is 0 and the distance is large, so
			// none of the branches that credit reminders runs.
			int distanceDay = DateUtil.daysBetween(lastShutdown, System.currentTimeMillis());
			// When the shutdown was today, each reminder is placed at today's hour:min. Its id
			// goes into today's results when that time lies strictly between the shutdown and the
			// last boot. Example: shutdown 08:00, boot 09:30, reminder 09:00 gives the id, and a
			// reminder at 10:00 gives nothing.
			if (distanceDay == 0) {
				String setting = getPreSettingData(context);
				if (setting.startsWith("[")) {
					JSONArray settingArray = new JSONArray(setting);
					long lastBoot = getLastBootTime(context);
					for (int i = 0; i < settingArray.length(); i ++) {
						JSONObject object = settingArray.getJSONObject(i);
						int hour = object.getInt("hour");
						int min = object.getInt("min");
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, min);
						c.set(Calendar.MILLISECOND, 0);
						long remindTime = c.getTimeInMillis();
						// Re-read on each pass so ids added by earlier iterations of this loop are
						// kept.
						String result = getPreResultData(context);
						if (remindTime > lastShutdown
								&& remindTime < lastBoot) {					
							int pillID = object.getInt("id");
							JSONArray array = null;
							if (result.startsWith("[")) {
								array = new JSONArray(result);
								boolean find = false;
								for (int j = 0; j < array.length(); j ++) {
									if (array.getLong(j) == pillID) {
										find = true;
										break;
									}
								}
								if (!find) {
									array.put(pillID);
								}
							} else {
								array = new JSONArray();
								array.put(pillID);
							}
							setPreResultData(context, array.toString());
						}
					}
				}
			} else if (distanceDay == 1) {
				String setting = getPreSettingData(context);
				if (setting.startsWith("[")) {
					JSONArray settingArray = new JSONArray(setting);
					long lastBoot = getLastBootTime(context);
					for (int i = 0; i < settingArray.length(); i ++) {
						JSONObject object = settingArray.getJSONObject(i);
						int hour = object.getInt("hour");
						int min = object.getInt("min");
						Calendar c = Calendar.getInstance();
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, min);
						c.set(Calendar.MILLISECOND, 0);
						long remindTime = c.getTimeInMillis();
						// Start of today, obtained by parsing back the formatted date string.
						long todayFirst = DateUtil.parseDate(today);
						String result = getPreResultData(context);
						if (remindTime >= todayFirst
								&& remindTime <= lastBoot) {					
							int pillID = object.getInt("id");
							JSONArray array = null;
							if (result.startsWith("[")) {
								array = new JSONArray(result);
								boolean find = false;
								for (int j = 0; j < array.length(); j ++) {
									if (array.getLong(j) == pillID) {
										find = true;
										break;
									}
								}
								if (!find) {
									array.put(pillID);
								}
							} else {
								array = new JSONArray();
								array.put(pillID);
							}
							setPreResultData(context, array.toString());
						}
						// Moves the same calendar to yesterday at the same hour and minute.
						c.add(Calendar.DAY_OF_MONTH, -1);
						remindTime = c.getTimeInMillis();
						result = getPreResultDataYesterday(context);
						if (remindTime < todayFirst
								&& remindTime >= lastShutdown) {
							int pillID = object.getInt("id");
							JSONArray array = null;
							if (result.startsWith("[")) {
								array = new JSONArray(result);
								boolean find = false;
								for (int j = 0; j < array.length(); j ++) {
									if (array.getLong(j) == pillID) {
										find = true;
										break;
									}
								}
								if (!find) {
									array.put(pillID);
								}
							} else {
								array = new JSONArray();
								array.put(pillID);
							}
							setPreResultDataYesterday(context, array.toString());
						}
					}
				}
			} else if (distanceDay < 21) {
				setPreSettingDataYesterday(context, "");
				setPreResultDataYesterday(context, "");
			}
			// The service is started only when auto-check is enabled in AppSettings.
			if (AppSettings.isAutoCheckEnabled(context)) {
				Intent intent = new Intent(context, AutoCheckService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startService(intent);
			}
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 6, e, "");
			e.printStackTrace();
		} catch (Error e) {
			GaTracker.getInstance().logError(context, "AutoCheckData", 7, e, "");
			e.printStackTrace();
		}
	}
}
