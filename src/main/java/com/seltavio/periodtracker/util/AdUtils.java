/*
 * Keeps ad-related state in the private "Global" preferences file and in static fields that last
 * for the process. hasFanAdError reads a stored error code once, caches it, and lets codes 1 and 2
 * lapse after seven days. isFacebookInstalled caches a package check the same way. The two
 * nextPlacementId methods hand out the entries of their arrays in turn.
 */
package com.seltavio.periodtracker.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class AdUtils {

	private static int lastErrorCode = -1;
	/**
	 * -1 means the stored code has not been read yet in this process; hasFanAdError replaces it
	 * with the stored value.
	 */
	private static int fanAdErrorCode = -1;
	public static final String[] placementIdsA = {"FAN_PLACEMENT_ID_A_1", 
		"FAN_PLACEMENT_ID_A_2", "FAN_PLACEMENT_ID_A_3", 
		"FAN_PLACEMENT_ID_A_4", "FAN_PLACEMENT_ID_A_5"};
	public static final String[] placementIdsB = {"FAN_PLACEMENT_ID_B_1", 
		"FAN_PLACEMENT_ID_B_2", "FAN_PLACEMENT_ID_B_3", 
		"FAN_PLACEMENT_ID_B_4", "FAN_PLACEMENT_ID_B_5"};
	/**
	 * Index of the next entry nextPlacementIdA returns; it can equal the array length until the
	 * next call wraps it back to 0.
	 */
	private static int placementIndexA = 0;
	private static int rotationIndex = 0;
	private static int placementIndexB = 0;
	private static int facebookInstalled = -1;

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences("Global",
				Context.MODE_PRIVATE);
	}

	public static boolean hasFanAdError(Context context) {
		boolean hasError = false;
		try {
			if(fanAdErrorCode == -1) {
				fanAdErrorCode = getPreferences(context).getInt("fan_ad_error_code", 0);
				if(fanAdErrorCode == 1 || fanAdErrorCode == 2) {
					long saveTime = getPreferences(context).getLong("fan_ad_error_time", 0);
					// Seven days in milliseconds is 604,800,000, which fits in an int. Example: a
					// code 2 saved eight days ago is cleared and counts as no error, while codes
					// above 2 never lapse.
					if(System.currentTimeMillis() - saveTime > 7 * 24 * 60 * 60 * 1000) {
						clearFanAdError(context);
						fanAdErrorCode = 0;
					}
				}
			}
			// Any positive code counts as an error; 0, the default when nothing is stored, does
			// not.
			return fanAdErrorCode > 0;
		} catch (Exception e) {
			GaTracker.getInstance().logError(context, "AdUtils", 2, e, "");
			e.printStackTrace();
		} catch (Error e) {
			GaTracker.getInstance().logError(context, "AdUtils", 3, e, "");
			e.printStackTrace();
		}
		return hasError;
	}

	public static void saveAdErrorCode(Context context, int code) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("ad_error_code", code);
		editor.putLong("ad_error_time", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * Resets the stored code to 0 and stamps the current time; a code that hasFanAdError has
	 * already cached stays in memory.
	 */
	public static void clearFanAdError(Context context) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		editor.putInt("fan_ad_error_code", 0);
		editor.putLong("fan_ad_error_time", System.currentTimeMillis());
		editor.commit();
	}

	public static boolean isAdsPurchased(Context context) {
		return getPreferences(context).getBoolean("purchase_ads", false);
	}
	
	public static boolean isFacebookInstalled(Context context) {
		// At API 13 or below, false is returned without a check. Above it, the package lookup runs
		// once and its result is cached as 1 or 0.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			if(facebookInstalled == -1) {
				if(AppUtils.isPackageInstalled(context, "com.facebook.katana")) {
					facebookInstalled = 1;
				} else {
					facebookInstalled = 0;
				}
			}
			if(facebookInstalled == 1) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	
	public static String nextPlacementIdA() {
		// Wraps before reading, so after the fifth call the index is 5, and the sixth call returns
		// the first ID again.
		if(placementIndexA >= placementIdsA.length) {
			placementIndexA = 0;
		}
		String id = placementIdsA[placementIndexA];
		placementIndexA++;
		return id;
	}

	public static String nextPlacementIdB() {
		if(placementIndexB >= placementIdsB.length) {
			placementIndexB = 0;
		}
		String id = placementIdsB[placementIndexB];
		placementIndexB++;
		return id;
	}
	
}
