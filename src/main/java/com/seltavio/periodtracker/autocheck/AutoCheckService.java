/*
 * Runs the check at most once per calendar day on each start command, recording the check time
 * first. It compares yesterday's reminder settings with delivered pill ids, and stored widget ids
 * with result widget ids, then sends pass or fail events through GaTracker. On failure it also
 * sends a report through CrashLogger. Each comparison clears its stored inputs afterwards so the
 * same data is judged once. The service stops itself by posting message 0 to AutoCheckHandler,
 * which the notification check or the already-checked path does.
 */
package com.seltavio.periodtracker.autocheck;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.seltavio.periodtracker.database.AppSettings.DateUtil;
import com.seltavio.periodtracker.log.CrashLogger;
import com.seltavio.periodtracker.util.CrashInfoHelper;
import com.seltavio.periodtracker.util.GaTracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AutoCheckService extends Service {
	
	/**
	 * The message code that AutoCheckHandler treats as a stop request.
	 */
	private final int initialValue = 0;
	private Handler handler;

	public AutoCheckService() {
		super();
		// The handler binds to the Looper of the thread that constructs the service, so stopSelf
		// runs on that thread.
		handler = new AutoCheckHandler(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		Log.e("AutoCheckService", "start.....");
		runAutoCheck();
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * The check time is stored before the checks run, so a failure partway through does not repeat
	 * the check the same day. The widget check never posts the stop message, so stopping relies on
	 * the notification check that follows it.
	 */
	public void runAutoCheck() {
		String lastCheckDay = DateUtil.formatDate(AutoCheckData.getInstance()
				.getLastCheckTime(AutoCheckService.this));
		String today = DateUtil.formatDate(System.currentTimeMillis());
		// 是否已经检测过
		if (!lastCheckDay.equals(today)) {
			AutoCheckData.getInstance().setLastCheckTime(AutoCheckService.this);
			// 检测widget
			checkWidgetResult();
			// 检测提醒
			checkNotificationResult();
		} else {
			handler.sendEmptyMessage(initialValue);
		}
	}
	
	/**
	 * Empty yesterday settings mean there is nothing to judge: the service stops with no event.
	 * Settings with empty results count as a fail. Otherwise every setting id must appear in the
	 * results; ids 3 and 5 against results [5] fail. After an inner JSON parse error, isPassed
	 * keeps whatever value the loop had reached.
	 */
	private void checkNotificationResult() {
		try {
			boolean isPassed = true;
			String settingData = AutoCheckData.getInstance()
					.getPreSettingDataYesterday(this);
			String resultData = AutoCheckData.getInstance()
					.getPreResultDataYesterday(this);
			if (settingData.equals("")) {
				handler.sendEmptyMessage(initialValue);
			} else {
				if (resultData.equals("")) {
					isPassed = false;				
				} else {
					// If either value is not a JSON array, the service stops and both stored
					// values are left in place.
					if (!settingData.startsWith("[")) {
						handler.sendEmptyMessage(initialValue);
						return;
					} 
					if (!resultData.startsWith("[")) {
						handler.sendEmptyMessage(initialValue);
						return;
					}
					try {
						JSONArray settingArray = new JSONArray(settingData);
						JSONArray resultArray = new JSONArray(resultData);
						for (int i = 0; i < settingArray.length(); i ++) {
							JSONObject object = settingArray.getJSONObject(i);
							boolean find = false;
							for (int j = 0; j < resultArray.length(); j ++) {
								if (resultArray.getInt(j) == object.getInt("id")) {
									find = true;
									break;
								}
							}
							if (!find) {
								isPassed = false;
								break;
							}
						}
					} catch (JSONException e) {
						GaTracker.getInstance().logError(this, "AutoCheckService", 0, e, "");
						e.printStackTrace();
					}
				}
				// Both yesterday lists are cleared before reporting, whatever the outcome.
				AutoCheckData.getInstance().setPreSettingDataYesterday(this, "");
				AutoCheckData.getInstance().setPreResultDataYesterday(this, "");				
				if (isPassed) {
					GaTracker.getInstance().sendEventUa18(this,
							"通知检测", "通过", "", null);
					// Message 0 is sent on both the passing and the failing path.
					handler.sendEmptyMessage(initialValue);
				} else {				
					// A failed check sets the dialog flag in AutoCheckData back to true before
					// reporting.
					AutoCheckData.getInstance().setShowHuaweiDialog(this, true);
					GaTracker.getInstance().sendEventUa18(this,
							"通知检测", "不通过", "", null);
					CrashLogger.getInstance().sendReportAsync(this, CrashInfoHelper.getInstance(this).getReminderInfo(this), true);
					handler.sendEmptyMessage(initialValue);
				}
			}
		}  catch (Exception e) {
			GaTracker.getInstance().logError(this, "AutoCheckService", 3, e, "");
			e.printStackTrace();
			handler.sendEmptyMessage(initialValue);
		} catch (Error e) {
			GaTracker.getInstance().logError(this, "AutoCheckService", 4, e, "");
			e.printStackTrace();
			handler.sendEmptyMessage(initialValue);
		}
	}
	
	/**
	 * Has the same shape as the notification check, but result entries are objects compared by
	 * their "id". An empty stored widget id skips everything, and non-array values return without
	 * clearing. No stop message is posted on any path.
	 */
	private void checkWidgetResult() {
		try {
			boolean isPassed = true;
			String settingData = AutoCheckData.getInstance()
					.getWidgetId(this);
			String resultData = AutoCheckData.getInstance()
					.getResultWidgetId(this);
			if (!settingData.equals("")) {
				if (resultData.equals("")) {
					isPassed = false;				
				} else {
					if (!settingData.startsWith("[")) {
						return;
					} 
					if (!resultData.startsWith("[")) {
						return;
					}
					try {
						JSONArray settingArray = new JSONArray(settingData);
						JSONArray resultArray = new JSONArray(resultData);
						for (int i = 0; i < settingArray.length(); i ++) {
							JSONObject object = settingArray.getJSONObject(i);
							boolean find = false;
							for (int j = 0; j < resultArray.length(); j ++) {
								if (resultArray.getJSONObject(j)
										.getInt("id") == object.getInt("id")) {
									String standWidgetType = object.optString("type",
											"default");
									find = true;
									break;
								}
							}
							if (!find) {
								isPassed = false;
								break;
							}
						}
					} catch (JSONException e) {
						GaTracker.getInstance().logError(this, "AutoCheckService", 5, e, "");
						e.printStackTrace();
					}
				}
				// Cleared whether the check passed or failed, so the next run needs freshly stored
				// ids.
				AutoCheckData.getInstance().setWidgetId(this, "");
				AutoCheckData.getInstance().setResultWidgetId(this, "");				
				if (isPassed) {
					GaTracker.getInstance().sendEventUa18(this,
							"widget检测", "通过", "", null);
				} else {
					GaTracker.getInstance().sendEventUa18(this,
							"widget检测", "不通过", "", null);
					CrashLogger.getInstance().sendReportAsync(this, "桌面插件问题", true);
				}
			} 			
		} catch (Exception e) {
			GaTracker.getInstance().logError(this, "AutoCheckService", 8, e, "");
			e.printStackTrace();
		} catch (Error e) {
			GaTracker.getInstance().logError(this, "AutoCheckService", 9, e, "");
			e.printStackTrace();
		}	
	}
}
