/*
 * Tests the call details screen reached from an Inbox row. It covers the labels, audio playback
 * and seeking, delete, save, notes, history, dialing, sharing, adding a contact, the do-not-record
 * and save-automatically toggles, and the inbox notification. Each test stores calls with record
 * before starting MainActivity, so the lists load them. openFromInbox assigns main, and database()
 * uses main as its context, so database() only works after a screen has been started.
 */
package com.callevio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import com.callevio.AppFixture;
import com.callevio.MainActivity;
import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CallDetailsTest extends AppFixture {

	MainActivity main;

	/**
	 * The Inbox lists later records first, so position 0 is the last unsaved call recorded.
	 */
	ContactDetailFrag openFromInbox(int position) {
		main = startMain();
		page(main, InboxFrag.class).listView.performItemClick(null, position, position);
		return (ContactDetailFrag) screen(main);
	}

	static String text(ContactDetailFrag details, int id) {
		return text(details.getView(), id);
	}

	void tap(ContactDetailFrag details, int id) {
		details.getView().findViewById(id).performClick();
		// Lets the work that click handlers post, and any fragment changes, finish before the test
		// inspects the screen.
		idle();
	}

	DatabaseHelper database() {
		return DatabaseManager.getInstance(main);
	}

	@Test
	public void detailsShowTheCallAndPlayItsAudio() throws Exception {
		contacts.put("555", "Alice");
		ContactGetterSetters call = record("555", false, "Monday", "10:00");
		// Gives the shadow player a 5000 ms duration for this file, since the shadow needs media
		// info for a path before it can play it; 5000 ms is why the end label reads 00:05.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(call.getFilePath()), new ShadowMediaPlayer.MediaInfo(5000, 0));

		ContactDetailFrag details = openFromInbox(0);
		assertEquals("Alice", text(details, R.id.tvUserName));
		assertEquals("2026/12/01", text(details, R.id.tvDate));
		assertEquals("10:00", text(details, R.id.tvTime));
		assertEquals("00:01:05", text(details, R.id.tvCallDuration));
		assertEquals("AMR", text(details, R.id.tAudioFileType));
		assertEquals("00:05", text(details, R.id.tvEndTime));
		// Playback starts as soon as the screen opens.
		assertTrue(details.mediaPlayer.isPlaying());

		tap(details, R.id.llPlayPause);
		// Pausing leaves mediaPlayer null; the next tap starts a new player from the position the
		// fragment keeps.
		assertNull(details.mediaPlayer);
		// The seek bar's listener is driven by hand. Progress 3 is in seconds, since after
		// resuming, the player's position divided by 1000 is 3.
		details.seekListener.onStartTrackingTouch(details.seekBar);
		details.seekBar.setProgress(3);
		details.seekListener.onStopTrackingTouch(details.seekBar);
		tap(details, R.id.llPlayPause);
		assertTrue(details.mediaPlayer.isPlaying());
		assertEquals(3, details.mediaPlayer.getCurrentPosition() / 1000);

		// Three more seconds run from 3 s to the 5 s end, so playback completes: the start label
		// shows the full 00:05 and playbackPosition is back at 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(details.mediaPlayer.isPlaying());
		assertEquals("00:05", text(details, R.id.tvStartTime));
		assertEquals(0, details.playbackPosition);

		MediaPlayer finished = details.mediaPlayer;
		tap(details, R.id.llPlayPause);
		// After completion, a tap ends the old player (state END) and plays a new one.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(finished).getState());
		assertTrue(details.mediaPlayer.isPlaying());
	}

	@Test
	public void aFileThatCannotBePlayedSaysSo() throws Exception {
		ContactGetterSetters call = record("555", false, "Monday", "10:00");
		// Makes preparing this file throw IOException, which the screen reports with a toast
		// instead of playing.
		ShadowMediaPlayer.addException(DataSource.toDataSource(call.getFilePath()), new java.io.IOException("bad file"));

		openFromInbox(0);
		assertEquals("Could not play the audio file", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteAfterConfirmingRemovesRecordAndFileThenGoesBack() throws Exception {
		ContactGetterSetters call = record("555", false, "Monday", "10:00");
		ContactDetailFrag details = openFromInbox(0);

		tap(details, R.id.llDelete);
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		// In this dialog, the negative button confirms the delete.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();

		assertEquals(0, database().countRecordsByType("inbox"));
		assertFalse(new File(call.getFilePath()).exists());
		// A second dialog titled "Call deleted" follows, and the screen returns to Recordings.
		assertEquals("Call deleted", shadowOf((Dialog) ShadowDialog.getLatestDialog()).getTitle());
		assertTrue(screen(main) instanceof RecordingFrag);
	}

	@Test
	public void saveMovesTheCallToSavedAndGoesBack() throws Exception {
		record("555", false, "Monday", "10:00");
		tap(openFromInbox(0), R.id.llSave);

		assertEquals(0, database().countRecordsByType("inbox"));
		assertEquals(1, database().countRecordsByType("saved"));
		assertTrue(screen(main) instanceof RecordingFrag);
	}

	@Test
	public void notesAreSavedAsTitleAndMessageAndShownAgain() throws Exception {
		record("555", false, "Monday", "10:00");
		ContactDetailFrag details = openFromInbox(0);

		tap(details, R.id.llCallNotes);
		Dialog notes = ShadowDialog.getLatestDialog();
		((EditText) notes.findViewById(R.id.etTitle)).setText("Order");
		((EditText) notes.findViewById(R.id.etMessage)).setText("two: blue");
		notes.findViewById(R.id.btnSave).performClick();
		// Notes are stored as the title, a colon, then the message, so "Order" and "two: blue"
		// become "Order:two: blue". Reopening gives back both parts even though the message holds
		// its own colon, so the split happens at the first colon.
		assertEquals("Order:two: blue", database().getRecordsByNumber("555").get(0).getCallNotes());

		tap(details, R.id.llCallNotes);
		Dialog again = ShadowDialog.getLatestDialog();
		assertEquals("Order", ((EditText) again.findViewById(R.id.etTitle)).getText().toString());
		assertEquals("two: blue", ((EditText) again.findViewById(R.id.etMessage)).getText().toString());
	}

	@Test
	public void historyListsTheNumbersCallsAndDeletesASelection() throws Exception {
		record("555", false, "Monday", "10:00");
		record("666", false, "Monday", "11:00");
		record("555", true, "Monday", "12:00");
		// Row 0 is the 11:00 call to 666, so row 1 is the 10:00 call to 555. Its history also
		// includes the saved 12:00 call, which makes two items.
		tap(openFromInbox(1), R.id.llCallHistory);

		HistoryFragment history = (HistoryFragment) screen(main);
		assertEquals(2, history.adapter.getCount());
		assertEquals("555", history.adapter.getItem(1).getPhoneNumber());
		history.listView.getOnItemLongClickListener().onItemLongClick(history.listView, null, 0, 0);
		assertEquals("1", history.actionMode.getTitle().toString());
		// The first action-mode item deletes the one selected row, leaving one call for 555.
		history.actionCallback.onActionItemClicked(history.actionMode, history.actionMode.getMenu().getItem(0));
		assertEquals(1, database().getRecordsByNumber("555").size());
	}

	@Test
	public void callShareAndAddContactStartTheirIntents() throws Exception {
		ContactGetterSetters call = record("555", false, "Monday", "10:00");
		ContactDetailFrag details = openFromInbox(0);

		tap(details, R.id.llCall);
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:555", dial.getDataString());

		tap(details, R.id.llShare);
		// The started intent is a chooser, and the share intent inside it carries the file as
		// EXTRA_STREAM. The bytes are written only after sharing, yet the URI still reads them, so
		// it points at the recording file itself rather than at a copy made when sharing.
		Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		Files.write(new File(call.getFilePath()).toPath(), "audio".getBytes());
		InputStream shared = main.getContentResolver().openInputStream((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("audio", new String(shared.readAllBytes()));
		// The share grants read permission on the URI, so the receiving app can open it.
		assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

		// 555 is not in contacts here, so the screen offers to add it and sends the number in the
		// insert intent's PHONE extra.
		assertEquals("Add to contacts", text(details, R.id.tvContactDetails));
		tap(details, R.id.llContact);
		Intent insert = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, insert.getAction());
		assertEquals("555", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void doNotRecordTogglesEveryCallOfTheNumber() throws Exception {
		contacts.put("555", "Alice");
		record("555", true, "Monday", "10:00");
		record("555", false, "Monday", "11:00");
		ContactDetailFrag details = openFromInbox(0);
		// The do-not-record row is shown here, where the number is a contact.
		assertEquals(View.VISIBLE, details.getView().findViewById(R.id.llDonotRecord).getVisibility());

		tap(details, R.id.llDonotRecord);
		// The toggle applies to every stored call of the number, saved or not, and its label then
		// offers Record to undo it.
		assertTrue(database().getRecordsByNumber("555").get(0).getDoNotRecord());
		assertTrue(database().getRecordsByNumber("555").get(1).getDoNotRecord());
		assertEquals("Calls with this contact will not be recorded", ShadowToast.getTextOfLatestToast());
		assertEquals("Record", text(details, R.id.tvDonotRecord));

		tap(details, R.id.llDonotRecord);
		assertFalse(database().isDoNotRecord("555"));
		assertEquals("Calls with this contact will be recorded", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void saveAutomaticallyOnlyForASavedCallOfAContact() throws Exception {
		contacts.put("555", "Alice");
		record("555", true, "Monday", "10:00");
		record("666", true, "Monday", "11:00");
		record("555", false, "Monday", "12:00");
		// Inbox row 0 is the unsaved 12:00 call to 555, where the option is disabled.
		ContactDetailFrag unsaved = openFromInbox(0);
		assertFalse(unsaved.getView().findViewById(R.id.llAutomaticallySave).isEnabled());
		main.onBackPressed();
		idle();

		SavedFrag saved = page(main, SavedFrag.class);
		// Saved lists later records first. Row 0 is 666, which is not a contact, so the option
		// stays disabled. Row 1 is the saved call to 555, the only case that enables it.
		saved.listView.performItemClick(null, 0, 0);
		assertFalse(((ContactDetailFrag) screen(main)).getView().findViewById(R.id.llAutomaticallySave).isEnabled());
		main.onBackPressed();
		page(main, SavedFrag.class).listView.performItemClick(null, 1, 1);
		ContactDetailFrag contact = (ContactDetailFrag) screen(main);
		assertTrue(contact.getView().findViewById(R.id.llAutomaticallySave).isEnabled());

		tap(contact, R.id.llAutomaticallySave);
		assertTrue(database().isSavedContactAutomatically("555"));
		assertEquals("Don't save automatically", text(contact, R.id.tvAutomaticallySave));
	}

	@Test
	public void notificationCountsTheInboxAndFollowsSaves() throws Exception {
		record("555", false, "Monday", "10:00");
		record("666", false, "Monday", "11:00");
		main = startMain();
		// Drawer item 2 is Settings; clicking the notification bar row turns the inbox
		// notification on.
		open(main, 2).getView().findViewById(R.id.rlNotificationBar).performClick();
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("2 calls in inbox", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());
		main.onBackPressed();

		ContactDetailFrag details = openFromInbox(0);
		tap(details, R.id.llSave);
		// Saving one call updates the count in the text, in its singular form; a second click of
		// the row removes the notification.
		assertEquals("1 call in inbox", shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentText());

		open(main, 2).getView().findViewById(R.id.rlNotificationBar).performClick();
		assertEquals(0, notifications.getActiveNotifications().length);
	}
}
