/*
 * Routes the user at launch and has no layout. It applies any saved language to the app resources,
 * then opens the password screen when that setting is on, or the main screen otherwise. It then
 * finishes, so Back never returns here.
 */
package com.callevio;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;

import java.util.Locale;

public class SplashScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LegacyPreferenceStore settings = SettingsManager.getInstance(this);

		// apply the language chosen in LanguageFrag before the first screen is inflated
		String language = settings.getString("setting_language");
		// An empty setting keeps the device locale; a value of "EN" becomes the locale "en".
		if (!language.equals("")) {
			Resources res = getApplicationContext().getResources();
			Configuration conf = res.getConfiguration();
			conf.locale = new Locale(language.toLowerCase());
			res.updateConfiguration(conf, res.getDisplayMetrics());
		}

		Class<?> next = settings.getBooleanOrFalse("setting_enable_password") ? PasswordActivity.class
				: MainActivity.class;
		startActivity(new Intent(this, next));
		finish();
	}
}
