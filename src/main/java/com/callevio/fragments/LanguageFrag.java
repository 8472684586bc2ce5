/*
 * Lists the languages from a string array and switches the app to the one tapped. The click saves
 * that language's code, applies it to the activity's resource configuration, and restarts
 * MainActivity so screens are rebuilt with the new locale.
 */
package com.callevio.fragments;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.callevio.MainActivity;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.LanguageList;
import com.mobitech.micallrecorder.R;

import java.util.Locale;

public class LanguageFrag extends Fragment {

	ListView listView;
	String languageNames[];
	LegacyPreferenceStore settings;

	/**
	 * Sets the locale on the shared Resources configuration; the code is lower-cased before the
	 * Locale is built.
	 */
	public void setLocale(String lang) {
		Resources res = getActivity().getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		conf.locale = new Locale(lang.toLowerCase());

		res.updateConfiguration(conf, dm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SettingsManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(
				R.string.text_language);
		View view = inflater.inflate(R.layout.layout_language, container, false);
		listView = (ListView) view.findViewById(R.id.lvLanguage);
		// Row order must match LanguageList.languageCodes, since the tapped position indexes that
		// array directly.
		languageNames = getActivity().getResources().getStringArray(
				R.array.selected_language);
		listView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_1, languageNames));
		listView.setOnItemClickListener(new LanguageClickListener());
		return view;
	}

	class LanguageClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Saving the code keeps the choice in settings, while setLocale applies it right away.
			settings.putString("setting_language", LanguageList.languageCodes[position]);
			setLocale(LanguageList.languageCodes[position]);
			Intent intent = new Intent(getActivity(), MainActivity.class);
			// CLEAR_TOP removes activities above an existing MainActivity, so the restarted one is
			// shown with the new locale.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			getActivity().startActivity(intent);

		}

	}
}
