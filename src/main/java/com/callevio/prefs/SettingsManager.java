/*
 * Lazily creates one shared LegacyPreferenceStore from the first caller's context.
 */
package com.callevio.prefs;

import android.content.Context;

public class SettingsManager{
	
	public static LegacyPreferenceStore instance = null;
	
	public static LegacyPreferenceStore getInstance(Context context){
		if(instance == null){
			instance = new LegacyPreferenceStore(context);
		}
		return instance; 
	}
}
