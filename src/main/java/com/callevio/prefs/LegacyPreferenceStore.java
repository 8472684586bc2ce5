/*
 * Opens a private SharedPreferences file named after PreferenceStore, so it reads and writes the
 * same file PreferenceStore does. Each put goes through one editor created in the constructor and
 * commits at once. Getters return fixed defaults for absent keys.
 */
package com.callevio.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LegacyPreferenceStore{
	
	String tag = PreferenceStore.class.getSimpleName();
	SharedPreferences prefs ;
	public static PreferenceStore instance = null;
	SharedPreferences.Editor editor;
	
	public LegacyPreferenceStore(Context context){
		prefs = context.getSharedPreferences(this.tag, Context.MODE_PRIVATE);
		editor= prefs.edit();
	}
	
	public String getString(String name){
		return prefs.getString(name, "");
	}
	public void putString(String name,String value){
		editor.putString(name, value);
		editor.commit();
	}
	
	public void putBoolean(String name,boolean value){
		editor.putBoolean(name, value);
		editor.commit();
	}
	
	public void putInt(String name,int value){
		editor.putInt(name, value);
		editor.commit();
	}
	
	/**
	 * A missing key reads as -1, so a stored -1 looks the same as an absent key.
	 */
	public int getInt(String name){
		return prefs.getInt(name, -1);
	}
	
	public boolean getBooleanOrTrue(String name){
		return prefs.getBoolean(name, true);
	}
	
	public boolean getBooleanOrFalse(String name){
		return prefs.getBoolean(name, false);
	}
}
