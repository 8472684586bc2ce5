/*
 * Lazily creates one shared PreferenceStore on first call; later calls return it and ignore the
 * context.
 */
package com.callevio.prefs;

import android.content.Context;

public class PreferenceStoreProvider{
	
	public static PreferenceStore instance = null;
	
	public static PreferenceStore getInstance(Context context){
		if(instance == null){
			instance = new PreferenceStore(context);
		}
		return instance; 
	}
}
