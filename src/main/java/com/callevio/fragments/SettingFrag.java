/*
 * Settings screen for a call recorder: it inflates a layout of tappable rows, shows the stored
 * preference values, and writes changes back when a row is tapped. onCreate obtains the preference
 * store, dialog helper and font manager. onCreateView binds every view, wires all rows to one
 * click listener and applies fonts. onResume refreshes the displayed values from the store. Each
 * tap either flips a boolean preference and redraws its check box, or hands off to a dialog or
 * another fragment shown through MainActivity, whose results are picked up on the next onResume.
 */
package com.callevio.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import com.callevio.MainActivity;
import com.callevio.dialogs.EmailDialog;
import com.callevio.dialogs.FileTypeDialog;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.callevio.settings.SettingsDialogs;
import com.callevio.util.AppUtils;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

public class SettingFrag extends Fragment {

	//settings
	TextView recordCallsHeading;
	TextView recordCallTitle;
	TextView recordCallSummary;
	TextView mediaSettingsHeading;
	TextView audioSourceTitle;
	TextView fileTypeTitle;
	// never bound to a view
	TextView unassignedSummaryB;
	TextView recordingPathTitle;
	TextView resetRecordingPathTitle;
	TextView resetRecordingPathSummary;
	TextView notificationBarTitle;
	TextView notificationBarSummary;
	TextView newCallTitle;
	TextView newCallSummary;
	TextView passwordHeading;
	// never bound to a view
	TextView unassignedTitle;
	// never bound to a view
	TextView unassignedSummary;
	TextView settingsTitle;
	TextView inboxTitle;
	TextView recordingVolumeTitle;
	TextView recordingVolumeSummary;
	TextView viewHeading;
	TextView languageTitle;
	TextView languageSummary;
	TextView shakeSettingsHeading;
	TextView shakeToRecordTitle;
	TextView shakeToRecordSummary;
	CheckBox deleteRecordingsCheckBox;
	TextView enablePasswordTitle;
	TextView enablePasswordSummary;
	TextView changePasswordTitle;
	TextView changeEmailTitle;
	TextView deleteRecordingsTitle;
	TextView deleteRecordingsSummary;
	TextView shakeSensitivityValue;
	TextView shakeSensitivityTitle;

	/**
	 * Check boxes mirror boolean preferences. The show* methods set them from the store, and the
	 * click handler reads their current state to decide which value to write.
	 */
	CheckBox recordCallsCheckBox;
	CheckBox notificationBarCheckBox;
	CheckBox newCallCheckBox;
	CheckBox bluetoothCheckBox;
	CheckBox recordVolumeCheckBox;
	CheckBox enablePasswordCheckBox;
	CheckBox shakeToRecordCheckBox;

	/**
	 * Value labels show the current choice. Their text is read back as the current selection
	 * handed to the matching dialog, or to FileChooserFrag for the path.
	 */
	TextView audioSourceValue;
	TextView fileTypeValue;
	TextView recordingPathValue;
	TextView inboxSizeValue;
	
	/**
	 * Tappable rows. bindViews gives each one clickListener, and the row's view id selects the
	 * case in ItemClickListener.onClick.
	 */
	RelativeLayout recordCallsLayout;
	RelativeLayout audioSourceLayout;
	RelativeLayout fileTypeLayout;
	RelativeLayout recordingPathLayout;
	RelativeLayout resetRecordingPathLayout;
	RelativeLayout notificationBarLayout;
	RelativeLayout newCallLayout;
	RelativeLayout inboxSizeLayout;
	RelativeLayout shakeToRecordLayout;
	RelativeLayout shakeSensitivityLayout;
	RelativeLayout bluetoothLayout;
	RelativeLayout languagesLayout;
	RelativeLayout enablePasswordLayout;
	RelativeLayout recordVolumeLayout;
	RelativeLayout changePasswordLayout;
	RelativeLayout changeEmailLayout;
	RelativeLayout deleteRecordingsLayout;
	
	
	/**
	 * Assigned in onCreate and again in onCreateView. bindViews reads it, so it must be set before
	 * the views are bound.
	 */
	LegacyPreferenceStore settings;
	SettingsDialogs dialogHelper;
	FontManager textStyler;
	
	/**
	 * One listener instance serves every row. It tells rows apart only by the id of the clicked
	 * view.
	 */
	View.OnClickListener clickListener = new ItemClickListener();
	
	class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// A row id with no matching case falls through silently.
			switch (v.getId()) {

			case R.id.rlRecordCalls:
				// Turning recording off is routed through a confirmation owned by SettingsDialogs,
				// which receives the check box. Turning it on needs no confirmation: the box is
				// checked and true is stored directly.
				if (recordCallsCheckBox.isChecked()) {
					dialogHelper.confirmDisableAutoRecord(recordCallsCheckBox);
				} else {
					recordCallsCheckBox.setChecked(true);
					settings.putBoolean("setting_record_calls", true);
				}
				break;

			case R.id.rlAudioSource:
				// The label's current text is passed as the preselected entry, so the dialog opens
				// on what the screen shows.
				dialogHelper.showAudioSourceDialog(audioSourceValue,audioSourceValue.getText().toString());
				break;

			case R.id.rlFileType:
				// The dialog receives the label view. The label is also refreshed from settings on
				// every onResume.
				FileTypeDialog dialog = new FileTypeDialog(getActivity(),
						fileTypeValue);
				dialog.show();
				break;

			case R.id.rlRecordingPath:
				// Navigation goes through MainActivity.showFragment, so under any other host
				// activity the tap does nothing. The path currently on screen travels to the
				// chooser under the "path" argument.
				if (getActivity() instanceof MainActivity) {
					MainActivity act = (MainActivity) getActivity();
					FileChooserFrag frag = new FileChooserFrag();
					Bundle bundle = new Bundle();
					bundle.putString("path", recordingPathValue.getText().toString());
					frag.setArguments(bundle);
					act.showFragment(frag);
				}
				break;

			case R.id.rlResetRecordingPath:
				dialogHelper.confirmResetPath(recordingPathValue);
				break;

			case R.id.rlNotificationBar:
				// Toggles relative to what the check box shows, then lets
				// setNotificationBarEnabled update the box, the preference and the notification
				// together.
				boolean enable = !notificationBarCheckBox.isChecked();
				setNotificationBarEnabled(enable);
				break;

			case R.id.rlNewCall:
				// Same toggle pattern as the rows below: store the inverse of the box's current
				// state, then redraw the box from the store. If the box was checked, false is
				// written and the box is cleared.
				settings.putBoolean("setting_new_call_notification",
						!newCallCheckBox.isChecked());
				showNewCallNotification();
				break;

			case R.id.rlInboxSize:
				// Passes the shown inbox size as the current selection, as for audio source.
				dialogHelper.showInboxSizeDialog(inboxSizeValue,inboxSizeValue.getText().toString());
				break;

			case R.id.rlShakeToRecord:
				settings.putBoolean("shake_to_record_calls",
						!shakeToRecordCheckBox.isChecked());
				showShakeToRecord();
				break;

			case R.id.rlShakeSensitivity:
				dialogHelper.showShakeSensitivityDialog(shakeSensitivityValue,shakeSensitivityValue.getText().toString());
				break;

			case R.id.rlBluetooth:
				settings.putBoolean("setting_bluetooth",
						!bluetoothCheckBox.isChecked());
				showBluetooth();
				break;

			case R.id.rlIncreaseRecordVolume:
				settings.putBoolean("setting_recording_volume",
						!recordVolumeCheckBox.isChecked());
				showRecordVolume();
				break;

			case R.id.rlLanguages:
				openLanguages();
				break;

			case R.id.rlEnablePassword:
				// An absent key counts as false, so password protection starts off.
				boolean enabled = settings
						.getBooleanOrFalse("setting_enable_password");

				if (!enabled) {

					// Enabling requires a stored email first. When none is stored, the email
					// dialog opens and the method returns without touching the preference, so the
					// user has to tap the row again once an email exists. Disabling skips this
					// check.
					if (PreferenceStoreProvider.getInstance(getActivity()).getString("email").equals("")) {
						// not set email, user must set the email address first
						// then set password
						EmailDialog dial = new EmailDialog(getActivity(), false);
						dial.show();
						return;
					}
				}
				// Flips the stored flag. showPasswordState then redraws the check box and enables
				// or greys out the dependent rows.
				settings.putBoolean("setting_enable_password", !enabled);
				// Widgets are refreshed after every change to the password flag.
				AppUtils.updateWidgets(getActivity());
				showPasswordState();
				break;

			case R.id.rlChangePassword:
				if (getActivity() instanceof MainActivity) {
					MainActivity mainAct = (MainActivity) getActivity();
					Bundle bundle = new Bundle();
					// The "change_password" flag tells PasswordFrag it was opened from this row.
					// As with the path row, this only works when hosted by MainActivity.
					bundle.putBoolean("change_password", true);
					PasswordFrag frag = new PasswordFrag();
					frag.setArguments(bundle);
					mainAct.showFragment(frag);
				}
				break;

			case R.id.rlChangeEmail:
				// Opened with true here, whereas the enable-password path opens EmailDialog with
				// false.
				EmailDialog changeEmailDialog = new EmailDialog(getActivity(),true);
				changeEmailDialog.show();
				break;

			case R.id.rlDeleteRecordings:
				settings.putBoolean("settings_delete_all_recordings",
						!deleteRecordingsCheckBox.isChecked());
				showDeleteRecordings();
				break;
			}

		}
		
	}
	
	/**
	 * Headings and titles get the bold typeface; summaries and value labels get the regular one.
	 * Needs textStyler from onCreate and the views from bindViews, so it runs after bindViews in
	 * onCreateView.
	 */
	public void applyTextStyles(){
		textStyler.applyBoldTypeface( recordCallsHeading);
		textStyler.applyBoldTypeface( recordCallTitle);
		textStyler.applyRegularTypeface( recordCallSummary);
		textStyler.applyBoldTypeface( mediaSettingsHeading);
		textStyler.applyBoldTypeface( audioSourceTitle);
		textStyler.applyBoldTypeface( fileTypeTitle);
		textStyler.applyRegularTypeface( unassignedSummaryB);
		textStyler.applyBoldTypeface( recordingPathTitle);
		textStyler.applyBoldTypeface( resetRecordingPathTitle);
		textStyler.applyRegularTypeface( resetRecordingPathSummary);
		textStyler.applyBoldTypeface( notificationBarTitle);
		textStyler.applyRegularTypeface( notificationBarSummary);
		textStyler.applyBoldTypeface( newCallTitle);
		textStyler.applyRegularTypeface( newCallSummary);
		textStyler.applyBoldTypeface( passwordHeading);
		textStyler.applyBoldTypeface( unassignedTitle);
		textStyler.applyRegularTypeface( unassignedSummary);
		textStyler.applyBoldTypeface( settingsTitle);
		textStyler.applyBoldTypeface( inboxTitle);
		textStyler.applyBoldTypeface( recordingVolumeTitle);
		textStyler.applyRegularTypeface( recordingVolumeSummary);
		textStyler.applyBoldTypeface( viewHeading);
		textStyler.applyBoldTypeface( languageTitle);
		textStyler.applyRegularTypeface( languageSummary);
		textStyler.applyBoldTypeface( shakeSettingsHeading);
		textStyler.applyBoldTypeface( shakeToRecordTitle);
		textStyler.applyRegularTypeface( shakeToRecordSummary);
		textStyler.applyRegularTypeface( audioSourceValue);
		textStyler.applyRegularTypeface( fileTypeValue);
		textStyler.applyRegularTypeface( recordingPathValue);
		textStyler.applyRegularTypeface( inboxSizeValue);
		textStyler.applyBoldTypeface( enablePasswordTitle);
		textStyler.applyRegularTypeface( enablePasswordSummary);
		textStyler.applyBoldTypeface( changePasswordTitle);
		textStyler.applyBoldTypeface( changeEmailTitle);
		textStyler.applyBoldTypeface( deleteRecordingsTitle);
		textStyler.applyRegularTypeface( deleteRecordingsSummary);
		textStyler.applyRegularTypeface( shakeSensitivityValue);
		textStyler.applyBoldTypeface( shakeSensitivityTitle);
	}
	
	/**
	 * Looks up every view in the inflated layout and wires the rows. It needs settings to be
	 * assigned because it sets the record-calls box here.
	 */
	public void bindViews(View view){
		recordCallsHeading = (TextView) view.findViewById(R.id.tvRecordCallsHeading);
		recordCallTitle = (TextView) view.findViewById(R.id.tvRecordCallTitle);
		recordCallSummary = (TextView) view.findViewById(R.id.tvRecordCallSummary);
		mediaSettingsHeading = (TextView) view.findViewById(R.id.tvMediaSettingsHeading);
		audioSourceTitle = (TextView) view.findViewById(R.id.tvAudioSourceTitle);
		fileTypeTitle = (TextView) view.findViewById(R.id.tvFileTypeTitle);
		recordingPathTitle = (TextView) view.findViewById(R.id.tvRecordingPahtTitle);
		resetRecordingPathTitle = (TextView) view.findViewById(R.id.tvResetRecordingPathTitle);
		resetRecordingPathSummary = (TextView) view.findViewById(R.id.tvResetRecordingPathSummary);
		notificationBarTitle = (TextView) view.findViewById(R.id.tvNotificationbarTitle);
		notificationBarSummary = (TextView) view.findViewById(R.id.tvNotificationBarSummary);
		newCallTitle = (TextView) view.findViewById(R.id.tvNewCallTitle);
		newCallSummary = (TextView) view.findViewById(R.id.tvNewCallSummary);
		passwordHeading = (TextView) view.findViewById(R.id.tvPasswordHeading);
		settingsTitle = (TextView) view.findViewById(R.id.tvSettingsTitle);
		inboxTitle = (TextView) view.findViewById(R.id.tvInboxTitle);
		recordingVolumeTitle = (TextView) view.findViewById(R.id.tvRecordingVolumeTitle);
		recordingVolumeSummary = (TextView) view.findViewById(R.id.tvRecordingVolumeSummary);
		languageTitle = (TextView) view.findViewById(R.id.tvLanguageTitle);
		languageSummary = (TextView) view.findViewById(R.id.tvLanguageSummary);
		shakeSettingsHeading = (TextView) view.findViewById(R.id.tvShakeSettingsHeading);

		shakeToRecordTitle = (TextView) view.findViewById(R.id.tvShakeToRecordTitle);
		shakeToRecordSummary = (TextView) view.findViewById(R.id.tvShakeToRecrodSummary);
		viewHeading = (TextView) view.findViewById(R.id.tvViewHeading);
		audioSourceValue = (TextView) view.findViewById(R.id.tvAudioSource);
		fileTypeValue = (TextView) view.findViewById(R.id.tvFileType);
		recordingPathValue = (TextView) view.findViewById(R.id.tvRecordingPath);
		inboxSizeValue = (TextView) view.findViewById(R.id.tvInboxSize);
		enablePasswordTitle = (TextView) view.findViewById(R.id.tvEnablePassword);
		enablePasswordSummary = (TextView) view.findViewById(R.id.tvEnablePasswordDetails);
		changePasswordTitle = (TextView) view.findViewById(R.id.tvChangePassword);
		changeEmailTitle = (TextView) view.findViewById(R.id.tvChangeEmail);
		deleteRecordingsTitle = (TextView) view.findViewById(R.id.tvDeleteRecordings);
		deleteRecordingsSummary = (TextView) view.findViewById(R.id.tvDeleteRecordingDetail);
		shakeSensitivityValue = (TextView) view.findViewById(R.id.tvShakeSensitivity);
		shakeSensitivityTitle = (TextView) view.findViewById(R.id.tvShakeSensitivityTitle);
		recordCallsCheckBox = (CheckBox) view.findViewById(R.id.cbRecordCalls);
		// The record-calls box is set only at bind time, not in onResume, and an absent key counts
		// as true.
		recordCallsCheckBox.setChecked(settings.getBooleanOrTrue("setting_record_calls"));
		notificationBarCheckBox = (CheckBox) view.findViewById(R.id.cbNotificationBar);
		newCallCheckBox = (CheckBox) view.findViewById(R.id.cbNewCall);
		bluetoothCheckBox = (CheckBox) view.findViewById(R.id.cbBluetooth);
		recordVolumeCheckBox = (CheckBox) view.findViewById(R.id.cbRecordVolume);
		shakeToRecordCheckBox = (CheckBox) view.findViewById(R.id.cbShakeToRecord);
		enablePasswordCheckBox = (CheckBox) view.findViewById(R.id.cbEnablePassword);
		deleteRecordingsCheckBox = (CheckBox) view.findViewById(R.id.cbDeleteRecordings);
		recordCallsLayout = (RelativeLayout) view.findViewById(R.id.rlRecordCalls);
		audioSourceLayout = (RelativeLayout) view.findViewById(R.id.rlAudioSource);
		fileTypeLayout = (RelativeLayout) view.findViewById(R.id.rlFileType);
		recordingPathLayout = (RelativeLayout) view.findViewById(R.id.rlRecordingPath);
		resetRecordingPathLayout = (RelativeLayout) view.findViewById(R.id.rlResetRecordingPath);
		notificationBarLayout = (RelativeLayout) view.findViewById(R.id.rlNotificationBar);
		newCallLayout = (RelativeLayout) view.findViewById(R.id.rlNewCall);
		inboxSizeLayout = (RelativeLayout) view.findViewById(R.id.rlInboxSize);
		bluetoothLayout = (RelativeLayout) view.findViewById(R.id.rlBluetooth);
		recordVolumeLayout = (RelativeLayout) view.findViewById(R.id.rlIncreaseRecordVolume);
		languagesLayout = (RelativeLayout) view.findViewById(R.id.rlLanguages);
		shakeToRecordLayout = (RelativeLayout) view.findViewById(R.id.rlShakeToRecord);
		shakeSensitivityLayout = (RelativeLayout) view.findViewById(R.id.rlShakeSensitivity);
		enablePasswordLayout = (RelativeLayout) view.findViewById(R.id.rlEnablePassword);
		changePasswordLayout = (RelativeLayout) view.findViewById(R.id.rlChangePassword);
		changeEmailLayout = (RelativeLayout) view.findViewById(R.id.rlChangeEmail);
		deleteRecordingsLayout = (RelativeLayout) view.findViewById(R.id.rlDeleteRecordings);
		
		// Every row shares clickListener. A row bound to an id missing from the layout would be
		// null here.
		recordCallsLayout.setOnClickListener(clickListener);
		audioSourceLayout.setOnClickListener(clickListener);
		fileTypeLayout.setOnClickListener(clickListener);
		recordingPathLayout.setOnClickListener(clickListener);
		resetRecordingPathLayout.setOnClickListener(clickListener);
		notificationBarLayout.setOnClickListener(clickListener);
		newCallLayout.setOnClickListener(clickListener);
		inboxSizeLayout.setOnClickListener(clickListener);
		bluetoothLayout.setOnClickListener(clickListener);
		recordVolumeLayout.setOnClickListener(clickListener);
		languagesLayout.setOnClickListener(clickListener);
		shakeToRecordLayout.setOnClickListener(clickListener);
		shakeSensitivityLayout.setOnClickListener(clickListener);
		enablePasswordLayout.setOnClickListener(clickListener);
		changePasswordLayout.setOnClickListener(clickListener);
		changeEmailLayout.setOnClickListener(clickListener);
		deleteRecordingsLayout.setOnClickListener(clickListener);
		
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Creates the helpers once per fragment instance, before any view exists, so bindViews and
		// applyTextStyles can use them.
		super.onCreate(savedInstanceState);
		settings = SettingsManager.getInstance(getActivity());
		dialogHelper = new SettingsDialogs(getActivity());
		textStyler=FontManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.layout_setting_frag, container, false);
		settings = SettingsManager.getInstance(getActivity());
		 
		//initialize views
		bindViews(view);
		// Fonts are applied after binding, because styling needs the bound views.
		applyTextStyles();
		return view;
	}

	@Override
	public void onResume() {
		// Runs on first display and on each return, for example back from the folder chooser,
		// password or language fragments. Changes made there then show up here. The record-calls
		// box is not refreshed here.
		super.onResume();
		
		//show audio source
		showAudioSource();

		//show file type
		showFileType();

		//show recording path
		showRecordingPath();

		//show shake sensitivity
		showShakeSensitivity();

		//show notification status
		showNotificationBarState();
		
		//show bluetooth status
		showBluetooth();
		
		//show record volume
		showRecordVolume();
		
		//show inbox size
		showInboxSize();
		
		//show password state
		showPasswordState();
		
		//show delete recording state
		showDeleteRecordings();
		
		//show new call notification
		showNewCallNotification();
		
		//show shake to record
		showShakeToRecord();
	}
	
	/**
	 * Keeps three things in step: the check box, the stored flag and the notification shown by
	 * AppUtils.showNotification.
	 */
	public void setNotificationBarEnabled(boolean enable){
		notificationBarCheckBox.setChecked(enable);
		settings.putBoolean("setting_show_in_notification", enable);

		AppUtils.showNotification(getActivity(), enable);
	}
	
	/**
	 * Maps the stored audio source value to its display name by position. The two resource arrays
	 * must be parallel, since the index found in the value array is used to index the name array.
	 */
	public void showAudioSource(){
		String[] audioNames = getActivity().getResources().getStringArray(R.array.audioSource);
		String[] audioValues = getActivity().getResources().getStringArray(R.array.audioSourceValue);
		int selectedIndex = 0;

		String selectedAudioSource = settings
				.getString("setting_audio_source");
		// With nothing stored, index 0 is used. Example: stored "X" against a 3-entry value array
		// finishes the loop with index 3, which is then reset to 0, so the first name is shown.
		if (!selectedAudioSource.equals("")) {
			for (selectedIndex = 0; selectedIndex < audioValues.length; selectedIndex++)
				if (audioValues[selectedIndex].equals(selectedAudioSource))
					break;
			// stored value not in the list: show the first source
			if (selectedIndex == audioValues.length)
				selectedIndex = 0;
		}
		audioSourceValue.setText(audioNames[selectedIndex]);

	}
	
	public void showFileType(){
		String fileType = settings
				.getString("setting_file_type");

		// With nothing stored, the label shows entry 1 of the fileType array, not entry 0.
		if (fileType.equals(""))
			fileType = getActivity().getResources().getStringArray(
					R.array.fileType)[1];

		fileTypeValue.setText(fileType);
	}
	
	public void showRecordingPath(){
		File file = Environment.getExternalStorageDirectory();
		// Default is a fixed folder directly under the external storage root. It is only
		// displayed, not stored, until the user picks a path.
		String defaultPath = file.getPath() + "/" + "Mi Recorder";

		String path = settings
				.getString("setting_recording_path");

		if (path.equals(""))
			path = defaultPath;

		recordingPathValue.setText(path);
	}
	
	/**
	 * Like showAudioSource, but the stored value is an int. It is matched by parsing each entry of
	 * the value array, and the name at the same position is shown.
	 */
	public void showShakeSensitivity(){
		String[] names = getActivity().getResources().getStringArray(
				R.array.shakeSensitivity);
		String[] values = getActivity().getResources().getStringArray(
				R.array.shakeSensitivityValue);

		int defaultIndex = 0;

		int sensitivity = settings
				.getInt("shake_sensitivity");

		// -1 is treated as "nothing stored" and shows the first name. A stored number that matches
		// no entry also leaves index 0. Example: stored 5 with values {"2","5","9"} matches at i=1
		// and shows names[1].
		if (sensitivity != -1) {
			for (int i = 0; i < names.length; i++) {
				if (Integer.parseInt(values[i]) == sensitivity) {
					defaultIndex = i;
					break;
				}
			}
		}

		shakeSensitivityValue.setText(names[defaultIndex]);
	}
	
	/**
	 * An absent key counts as false, so the notification bar option starts off.
	 */
	public void showNotificationBarState(){
		notificationBarCheckBox.setChecked(settings
				.getBooleanOrFalse("setting_show_in_notification"));
	}
	
	/**
	 * An absent key counts as true, unlike the notification bar option.
	 */
	public void showBluetooth(){
		bluetoothCheckBox.setChecked(settings
				.getBooleanOrTrue("setting_bluetooth"));
	}
	
	/**
	 * An absent key counts as true.
	 */
	public void showRecordVolume(){
		recordVolumeCheckBox.setChecked(settings
				.getBooleanOrTrue("setting_recording_volume"));
	}
	
	/**
	 * With nothing stored, the label shows entry 3 of the inboxSizeValue array. That is a value
	 * array, not a name array.
	 */
	public void showInboxSize(){
		String inboxSize = settings
				.getString("setting_inbox_size");

		if (inboxSize.equals(""))
			inboxSize = getActivity().getResources().getStringArray(
					R.array.inboxSizeValue)[3];

		inboxSizeValue.setText(inboxSize);
	}
	
	/**
	 * An absent key counts as true.
	 */
	public void showNewCallNotification(){
		newCallCheckBox.setChecked(settings
				.getBooleanOrTrue("setting_new_call_notification"));
	}
	
	@SuppressLint("NewApi")
	public void showPasswordState(){
		boolean enabled = settings
				.getBooleanOrFalse("setting_enable_password");

		if (enabled) {
			Log.e("if is called", "yes");
			changePasswordLayout.setEnabled(true);
			deleteRecordingsLayout.setEnabled(true);
			changeEmailLayout.setEnabled(true);

			changePasswordTitle.setTextColor(getResources().getColor(R.color.black));
			changeEmailTitle.setTextColor(getResources().getColor(R.color.black));

			deleteRecordingsTitle.setTextColor(getResources().getColor(R.color.black));
			deleteRecordingsSummary.setTextColor(getResources().getColor(R.color.black));

			// The selector background is applied to the delete check box only in the enabled
			// branch.
			deleteRecordingsCheckBox.setBackgroundResource(R.drawable.checkbox_selector);
			
		} else {
			Log.e("else is called", "yes");
			int color = getResources().getColor(R.color.color_disable);
			changePasswordLayout.setEnabled(false);
			deleteRecordingsLayout.setEnabled(false);
			changeEmailLayout.setEnabled(false);

			changePasswordTitle.setTextColor(color);
			changeEmailTitle.setTextColor(color);

			deleteRecordingsTitle.setTextColor(color);
			deleteRecordingsSummary.setTextColor(color);

		}

		// The check box is updated last, in both branches, from the same stored value.
		enablePasswordCheckBox.setChecked(enabled);
	}
	
	public void showDeleteRecordings(){
		deleteRecordingsCheckBox.setChecked(settings
				.getBooleanOrFalse("settings_delete_all_recordings"));
	}
	
	public void showShakeToRecord(){
		
		// An absent key counts as true. The sensitivity row follows this flag: it is clickable
		// with black text when the flag is on, and disabled with the disable colour when it is
		// off.
		boolean enabled = settings
				.getBooleanOrTrue("shake_to_record_calls");
		shakeToRecordCheckBox.setChecked(enabled);
		if (enabled) {
			shakeSensitivityLayout.setEnabled(true);

			shakeSensitivityValue.setTextColor(getResources().getColor(R.color.black));
			shakeSensitivityTitle.setTextColor(getResources().getColor(R.color.black));
		} else {
			int color = getResources().getColor(R.color.color_disable);
			shakeSensitivityLayout.setEnabled(false);

			shakeSensitivityValue.setTextColor(color);
			shakeSensitivityTitle.setTextColor(color);

		}
	}
	
	/**
	 * Opens LanguageFrag through MainActivity. Under any other host activity nothing happens.
	 */
	public void openLanguages(){
		if (getActivity() instanceof MainActivity) {
			MainActivity act = (MainActivity) getActivity();
			act.showFragment(new LanguageFrag());
		}
	}
	
	
	
}
