/*
 * Robolectric tests for the settings screen, reached at menu position 2, and the folder chooser it
 * opens. Small helpers start the main activity on the first open of a test and then act on
 * whatever screen the fixture reports as current, and each tap is followed by idle so dialogs or
 * new screens exist before the next lookup. Tests change rows by tapping them or answering the
 * dialogs they raise, then check both the row's view and the value in the settings store, and
 * reopen the screen to show the value is read back. The last test checks the free-space helper
 * against faked file system stats.
 */
package com.callevio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.callevio.AppFixture;
import com.callevio.MainActivity;
import com.callevio.gettersetters.RecordingItem;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.AppUtils;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AppFixture {

	/**
	 * Set by open and shared by the other helpers, which rely on open having been called first in
	 * the test.
	 */
	MainActivity main;

	/**
	 * Starts the main activity only on the first call, so later calls reopen screens in the same
	 * activity and see settings it has already saved.
	 */
	Fragment open(int item) {
		if (main == null)
			main = startMain();
		return open(main, item);
	}

	void tap(int id) {
		screen(main).getView().findViewById(id).performClick();
		idle();
	}

	boolean checked(int id) {
		return ((CheckBox) screen(main).getView().findViewById(id)).isChecked();
	}

	String text(int id) {
		return text(screen(main).getView(), id);
	}

	/**
	 * Values written here before a screen is opened again are what that screen reads when it is
	 * built.
	 */
	LegacyPreferenceStore settings() {
		return SettingsManager.getInstance(main);
	}

	@Test
	public void onOffRowsSaveTheirValueAndShowItWhenOpenedAgain() {
		open(2);
		// Each pair is a clickable row and the checkbox it drives; all four start checked and one
		// tap turns each off.
		int[][] rows = { { R.id.rlNewCall, R.id.cbNewCall }, { R.id.rlBluetooth, R.id.cbBluetooth },
				{ R.id.rlIncreaseRecordVolume, R.id.cbRecordVolume }, { R.id.rlShakeToRecord, R.id.cbShakeToRecord } };
		for (int[] row : rows) {
			assertTrue(checked(row[1]));
			tap(row[0]);
			assertFalse(checked(row[1]));
		}
		assertFalse(settings().getBooleanOrTrue("setting_new_call_notification"));
		assertFalse(settings().getBooleanOrTrue("setting_bluetooth"));
		assertFalse(settings().getBooleanOrTrue("setting_recording_volume"));
		// Turning shake-to-record off disables the sensitivity row that depends on it.
		assertFalse(screen(main).getView().findViewById(R.id.rlShakeSensitivity).isEnabled());

		// This row asks for confirmation first: its box stays checked until the dialog's positive
		// button is pressed.
		tap(R.id.rlRecordCalls);
		assertTrue(checked(R.id.cbRecordCalls));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertFalse(checked(R.id.cbRecordCalls));
		assertFalse(settings().getBooleanOrTrue("setting_record_calls"));

		// Reopening rebuilds the screen from stored values, so boxes staying unchecked shows the
		// taps were saved and not only drawn.
		open(2);
		assertFalse(checked(R.id.cbRecordCalls));
		assertFalse(checked(R.id.cbBluetooth));
		assertFalse(checked(R.id.cbShakeToRecord));
	}

	@Test
	public void deleteRecordingsRowWorksOnlyWhileThePasswordIsOn() {
		open(2);
		// The delete row is disabled until the password setting is on, and the screen only sees
		// that change when opened again.
		assertFalse(screen(main).getView().findViewById(R.id.rlDeleteRecordings).isEnabled());
		settings().putBoolean("setting_enable_password", true);
		open(2);
		assertTrue(screen(main).getView().findViewById(R.id.rlDeleteRecordings).isEnabled());
		tap(R.id.rlDeleteRecordings);
		assertTrue(checked(R.id.cbDeleteRecordings));
		assertTrue(settings().getBooleanOrFalse("settings_delete_all_recordings"));
	}

	@Test
	public void choiceDialogsSaveTheChoiceAndTheRowShowsIt() {
		open(2);
		tap(R.id.rlAudioSource);
		// Audio item 3 is Microphone and inbox item 1 is 20; for shake sensitivity item 2 is
		// stored as 3 and shown as High.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("Microphone", text(R.id.tvAudioSource));
		assertEquals("Microphone", settings().getString("setting_audio_source"));

		tap(R.id.rlInboxSize);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("20", text(R.id.tvInboxSize));

		tap(R.id.rlShakeSensitivity);
		AlertDialog shake = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Shake sensitivity", shadowOf(shake).getTitle());
		shadowOf(shake).clickOnItem(2);
		assertEquals(3, settings().getInt("shake_sensitivity"));

		open(2);
		assertEquals("Microphone", text(R.id.tvAudioSource));
		assertEquals("20", text(R.id.tvInboxSize));
		assertEquals("High", text(R.id.tvShakeSensitivity));

		// A stored Speaker is shown as Voice call, so the row maps the stored value to a label
		// rather than copying it.
		settings().putString("setting_audio_source", "Speaker");
		open(2);
		assertEquals("Voice call", text(R.id.tvAudioSource));
	}

	@Test
	public void fileTypeSliderSnapsAndOkSavesWhileCancelKeeps() {
		open(2);
		assertEquals("3GP", text(R.id.tvFileType));
		tap(R.id.rlFileType);
		Dialog dialog = ShadowDialog.getLatestDialog();
		SeekBar slider = (SeekBar) dialog.findViewById(R.id.seekBar);
		// Releasing the slider snaps it to a step, 44 to 50 and 5 to 0; OK saves the mapped type,
		// while Cancel leaves the row at WAV though the slider showed 0.
		slider.setProgress(44);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(50, slider.getProgress());
		dialog.findViewById(R.id.btnOk).performClick();
		assertEquals("WAV", text(R.id.tvFileType));
		assertEquals("WAV", settings().getString("setting_file_type"));

		tap(R.id.rlFileType);
		dialog = ShadowDialog.getLatestDialog();
		slider = (SeekBar) dialog.findViewById(R.id.seekBar);
		slider.setProgress(5);
		shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
		assertEquals(0, slider.getProgress());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertEquals("WAV", text(R.id.tvFileType));
	}

	@Test
	public void recordingPathIsChosenFromTheFoldersAndResetRestoresTheDefault() throws Exception {
		// Builds a temporary tree where Calls holds one folder and one file, so its entry reports
		// 2 items, and Empty reports 0 item; the screen is opened once so settings() has an
		// activity, then again to read the saved path.
		File root = Files.createTempDirectory("sd").toFile();
		File calls = new File(root, "Calls");
		new File(calls, "old").mkdirs();
		new File(calls, "a.amr").createNewFile();
		new File(root, "Empty").mkdir();
		open(2);
		settings().putString("setting_recording_path", root.getPath());
		open(2);

		tap(R.id.rlRecordingPath);
		FileChooserFrag chooser = (FileChooserFrag) screen(main);
		ListView folders = (ListView) chooser.getView().findViewById(R.id.lvFileExplorer);
		// Entry 0 of the chooser list is the parent folder and the folders follow from entry 1.
		RecordingItem parent = (RecordingItem) folders.getAdapter().getItem(0);
		assertEquals(root.getParent(), parent.getPath());
		RecordingItem first = (RecordingItem) folders.getAdapter().getItem(1);
		assertEquals("Calls", first.getName());
		assertEquals("2 items", first.getExtraInfo());
		assertEquals("0 item", ((RecordingItem) folders.getAdapter().getItem(2)).getExtraInfo());

		// Clicking a folder enters it and the select button takes its name; selecting returns the
		// full path to the settings row.
		folders.performItemClick(null, 1, 1);
		assertEquals("Calls", ((TextView) chooser.getView().findViewById(R.id.btnSelectPath)).getText().toString());
		tap(R.id.btnSelectPath);
		assertEquals(calls.getPath(), text(R.id.tvRecordingPath));

		// Reset asks for confirmation, then stores and shows the default folder under external
		// storage.
		tap(R.id.rlResetRecordingPath);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String defaultPath = Environment.getExternalStorageDirectory().getPath() + "/Mi Recorder";
		assertEquals(defaultPath, text(R.id.tvRecordingPath));
		assertEquals(defaultPath, settings().getString("setting_recording_path"));
	}

	@Test
	public void aFolderThatCannotBeReadSaysSo() {
		open(2);
		// A saved folder that does not exist makes the chooser show a toast as soon as it opens.
		settings().putString("setting_recording_path", "/storage/no-such-folder");
		open(2);
		tap(R.id.rlRecordingPath);
		assertEquals("Could not open the directory", ShadowToast.getTextOfLatestToast());

		// the storage root itself is not opened, so the folder shown stays the one chosen
		((ListView) screen(main).getView().findViewById(R.id.lvFileExplorer)).performItemClick(null, 0, 0);
		tap(R.id.btnSelectPath);
		assertEquals("/storage/no-such-folder", text(R.id.tvRecordingPath));
	}

	@Test
	public void freeSpaceCountsOnlyTheBlocksStillAvailable() {
		File storage = Environment.getExternalStorageDirectory();
		// Stats are total, free and available blocks; with no available blocks there is no free
		// space, and with 2000 available there is.
		ShadowStatFs.registerStats(storage, 10000, 0, 0);
		assertFalse(AppUtils.hasFreeSpace());
		ShadowStatFs.registerStats(storage, 10000, 2000, 2000);
		assertTrue(AppUtils.hasFreeSpace());
	}
}
