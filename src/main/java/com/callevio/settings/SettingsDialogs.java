/*
 * Builds the settings screen's confirmation and single-choice dialogs, writes each answer to the
 * shared settings store and updates the view the caller passed in. The confirmations change a
 * value only on Yes. The pickers map the tapped row through a parallel value array, store the
 * result, update the label and close themselves through a field that holds the dialog. Each call
 * builds and shows a new dialog.
 */
package com.callevio.settings;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.TextView;

import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.mobitech.micallrecorder.R;

/**
 * Shows dialog for re-setting the path and also changes inbox size
 *
 */
public class SettingsDialogs {
	private Context context;
	LegacyPreferenceStore preferences;
	/**
	 * These fields let the item listeners dismiss their own dialog; each is assigned right after
	 * create() and before show(), so it is set before any tap can arrive.
	 */
	AlertDialog inboxDialog = null;
	AlertDialog audioSourceDialog = null;
	AlertDialog shakeDialog = null;
	
	public SettingsDialogs(Context context) {
		this.context = context;
		preferences = SettingsManager.getInstance(context);
	}
	
	/**
	 * Both listeners only cancel the dialog, leaving the setting and the view unchanged.
	 */
	class NoClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}

	class CancelClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		}
	}

	public void confirmDisableAutoRecord(final CheckBox callSwitch){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.text_turn_off_automatic_recording));
		builder.setPositiveButton(context.getString(R.string.text_Yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The checkbox is cleared here rather than by the caller, so choosing No
						// leaves it as it was.
						callSwitch.setChecked(false);
						preferences.putBoolean("setting_record_calls", false);
					}
				});

		builder.setNegativeButton(context.getString(R.string.text_no), new NoClickListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Displays a dialog asking he user to confirm of recording path setting should be reset or not
	 */
	public void confirmResetPath(final TextView pathText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(context.getString(R.string.text_reset_recording_folder_path));
		builder.setPositiveButton(context.getString(R.string.text_Yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
						// The default path is a fixed folder name under the primary external
						// storage directory, and the label is updated to match the stored value.
						String path = Environment.getExternalStorageDirectory().getPath() + "/" + "Mi Recorder";
						preferences.putString("setting_recording_path", path);
						pathText.setText(path);
					}
				});
		builder.setNegativeButton(context.getString(R.string.text_no), new CancelClickListener());
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	public void showAudioSourceDialog(final TextView sourceText, final String currentSource){
		String audioSource[] = context.getResources().getStringArray(R.array.audioSource);
		final CharSequence[] audioSourceValue = context.getResources().getStringArray(R.array.audioSourceValue);		
		// Defaults to the first row when currentSource matches no display name; if names repeat,
		// the last match wins.
		int checkedItem = 0;
		for(int i = 0; i < audioSource.length; i++){
			if(audioSource[i].equals(currentSource)){
				checkedItem = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_audio_source));
		builder.setSingleChoiceItems(audioSource, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						// The stored and shown text comes from audioSourceValue at the tapped
						// index, so the two arrays must list the same sources in the same order.
						String source = audioSourceValue[index].toString();
						sourceText.setText(source);
						preferences.putString("setting_audio_source", source);
						audioSourceDialog.dismiss();
					}
				});
		audioSourceDialog = builder.create();
		audioSourceDialog.show();
	}
	
	/**
	 * Displays a dialog showing different size options
	 */
	public void showInboxSizeDialog(final TextView inboxSizeText, final String currentSize) {
		String inboxSize[] = context.getResources().getStringArray(R.array.inboxSize);
		final CharSequence[] inboxSizeValue = context.getResources().getStringArray(R.array.inboxSizeValue);
		// Here -1 means no row starts checked when the current size is not found.
		int checkedItem = -1;
		for(int i = 0; i < inboxSize.length; i++){
			if(inboxSize[i].equals(currentSize)){
				checkedItem = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_inbox_size));
		builder.setSingleChoiceItems(inboxSize, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						String size = inboxSizeValue[index].toString();
						inboxSizeText.setText(size);
						preferences.putString("setting_inbox_size", size);
						inboxDialog.dismiss();
					}
				});
		inboxDialog = builder.create();
		inboxDialog.show();
	}
	
	public void showShakeSensitivityDialog(final TextView sensitivityView, final String currentValue){
		final String sensitivityName[] = context.getResources().getStringArray(R.array.shakeSensitivity);
		final CharSequence[] sensitivityValue = context.getResources().getStringArray(R.array.shakeSensitivityValue);
		int checkedItem = 0;
		for(int i = 0; i < sensitivityName.length; i++){
			if(sensitivityName[i].equals(currentValue)){
				checkedItem = i;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.text_shake_sensitivity));
		builder.setSingleChoiceItems(sensitivityName, checkedItem,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int index) {
						// The label shows the readable name while the preference stores the
						// matching value as an int; a value that is not a decimal number makes
						// parseInt throw NumberFormatException.
						sensitivityView.setText(sensitivityName[index]);
						preferences.putInt("shake_sensitivity",
								Integer.parseInt(sensitivityValue[index].toString()));
						shakeDialog.dismiss();
					}
				});
		shakeDialog = builder.create();
		shakeDialog.show();
	}
}
