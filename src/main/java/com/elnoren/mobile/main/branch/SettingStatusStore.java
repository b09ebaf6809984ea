/*
 * Saves and reads per-key integer flags in a private SharedPreferences file; checkedState is a
 * static field shared by all callers.
 */
package com.elnoren.mobile.main.branch;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingStatusStore {
	private static String prefName="sp_setting_status";
	
	public static int checkedState=0;

	public static void putStatus(Context con,String key,int value){

		SharedPreferences sp=con.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		
		SharedPreferences.Editor edit=sp.edit();
		edit.putInt(key, value);
		// commit writes synchronously before putStatus returns.
		edit.commit();

	}
	
	public static int getStatus(Context con,String key){
		SharedPreferences sp=con.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		
		
		
		// A key never stored reads as 0.
		return sp.getInt(key,0);
	}
	
}
