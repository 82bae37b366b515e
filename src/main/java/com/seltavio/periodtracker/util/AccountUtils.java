/*
 * Reads the device's accounts through AccountManager and returns their names: either the first
 * name containing "@gmail" or every account of the "com.google" type. Failures are sent to
 * GaTracker with a code for each catch site and turned into a fallback value instead of being
 * thrown.
 */
package com.seltavio.periodtracker.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.ECLAIR)
public class AccountUtils {
	
	public static String getGmailAccount(Context context){
        try{
            Account[] accounts = AccountManager.get(context).getAccounts();
            for (Account a : accounts){
                String name = a.name;
                if (name.toLowerCase().contains("@gmail")){
                    return name;
                }
            }
        }
        catch (SecurityException e){
			GaTracker.getInstance().logError(context,"AccountUtils", 0,  e, "");
            e.printStackTrace();
        }
		return "";
	}
	
	/**
	 *	获取google帐号列表
	 */
	public static String[] getGoogleAccounts(Context context){
		// Returns an empty array when no such accounts exist. The three catch blocks log codes 1,
		// 2 and 3 for SecurityException, other exceptions and Errors.
		try{
			Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
			String[] arr = new String[accounts.length];
			for(int i = 0; i < accounts.length; i++){
				arr[i] = accounts[i].name;
			}
			
			return arr;
		}
		catch (SecurityException e){
			GaTracker.getInstance().logError(context,"AccountUtils", 1,  e, "");
			e.printStackTrace();
		}
		catch (Exception e){
			GaTracker.getInstance().logError(context,"AccountUtils", 2,  e, "");
			e.printStackTrace();
		}
		catch (Error error){
			GaTracker.getInstance().logError(context,"AccountUtils", 3,  error, "");
			error.printStackTrace();
		}
		// Reached only after a caught failure, so callers must tell null (failure) apart from an
		// empty array (no accounts).
		return null;
	}
	
}
