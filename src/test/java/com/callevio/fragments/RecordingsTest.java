/*
 * Tests the Recordings screen and the home screen widget. It covers how Inbox rows are ordered and
 * headed, the inbox size limit, search, multi-select delete in both tabs, the permission request,
 * and the widget's counts and taps. Calls are stored with record before MainActivity starts, so
 * the lists load them; saved calls go to the Saved tab and the rest to the Inbox.
 */
package com.callevio.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.callevio.AppFixture;
import com.callevio.MainActivity;
import com.callevio.PasswordActivity;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.SettingsManager;
import com.callevio.widgets.CallRecorderWidget4x1;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecordingsTest extends AppFixture {

	@Test
	public void inboxListsUnsavedCallsNewestFirstWithDayHeaders() throws Exception {
		contacts.put("555", "Alice");
		record("555", false, "Monday", "10:00");
		record("666", false, "Monday", "11:00");
		record("777", false, "Tuesday", "09:00");
		record("888", true, "Tuesday", "12:00");

		InboxFrag inbox = page(startMain(), InboxFrag.class);
		// The saved 888 call is left out, so three rows remain, with later records first.
		assertEquals(3, inbox.adapter.getCount());
		View newest = inbox.adapter.getView(0, null, inbox.listView);
		// The first row shows its day header. Row 2 shares Monday with row 1, so its header is
		// gone.
		assertEquals(View.VISIBLE, newest.findViewById(R.id.llHeader).getVisibility());
		assertEquals("Tuesday", text(newest, R.id.tvCallDay));
		assertEquals("777", text(newest, R.id.tvUserName));
		assertEquals("09:00", text(newest, R.id.tvCallTime));
		assertEquals("00:01:05", text(newest, R.id.tvCallDuration));
		assertEquals("Monday", text(inbox.adapter.getView(1, null, inbox.listView), R.id.tvCallDay));
		View oldest = inbox.adapter.getView(2, null, inbox.listView);
		assertEquals(View.GONE, oldest.findViewById(R.id.llHeader).getVisibility());
		// A number found in contacts shows the contact's name instead of the number.
		assertEquals("Alice", text(oldest, R.id.tvUserName));
	}

	@Test
	public void inboxKeepsAtMostItsSizeAndDeletesOlderFiles() throws Exception {
		// An inbox size of 1 keeps only the last of the three calls.
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putString("setting_inbox_size", "1");
		ContactGetterSetters oldest = record("555", false, "Monday", "10:00");
		ContactGetterSetters fileGone = record("666", false, "Monday", "11:00");
		// The middle call's file is removed beforehand, so trimming has to go on past a file that
		// is already missing.
		new File(fileGone.getFilePath()).delete();
		record("777", false, "Monday", "12:00");

		InboxFrag inbox = page(startMain(), InboxFrag.class);
		assertEquals(1, inbox.adapter.getCount());
		assertEquals(1, DatabaseManager.getInstance(inbox.getActivity()).countRecordsByType("inbox"));
		// Trimming deletes the dropped call's audio file as well as its row.
		assertFalse(new File(oldest.getFilePath()).exists());
	}

	@Test
	public void widgetExtraOpensTheSavedTab() throws Exception {
		record("555", false, "Monday", "10:00");
		record("666", true, "Monday", "11:00");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("widget", "saved");

		MainActivity main = startMain(intent);
		// The extra widget=saved opens the pager on page 1, the Saved tab.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
		SavedFrag saved = page(main, SavedFrag.class);
		assertEquals(1, saved.adapter.getCount());
		assertEquals("666", saved.adapter.getItem(0).getPhoneNumber());
	}

	@Test
	public void searchKeepsRowsWhoseNameHoldsTheTextEvenOnesNeverDrawn() throws Exception {
		contacts.put("555", "Alice");
		record("555", false, "Monday", "10:00");
		for (int call = 1; call < 9; call++)
			record("60" + call, false, "Monday", "11:0" + call);
		MainActivity main = startMain();
		InboxFrag inbox = page(main, InboxFrag.class);
		// Nine rows are more than fit on screen, so some are never drawn; search has to filter the
		// adapter's data, not the visible rows.
		assertTrue(inbox.listView.getLastVisiblePosition() < 8);

		RoboMenu menu = new RoboMenu(main);
		// The options menu is built and prepared by hand. Selecting item id 1 opens the search
		// field held in that item's action view.
		main.onCreatePanelMenu(0, menu);
		main.onPreparePanel(0, null, menu);
		main.onMenuItemSelected(0, menu.findItem(1));
		EditText search = (EditText) menu.findItem(1).getActionView().findViewById(R.id.etSearch);
		// "ali" matches the capitalised contact name of 555 regardless of case; clearing the text
		// brings back all nine rows.
		search.setText("ali");
		assertEquals(1, inbox.adapter.getCount());
		assertEquals("555", inbox.adapter.getItem(0).getPhoneNumber());

		search.setText("");
		assertEquals(9, inbox.adapter.getCount());
	}

	@Test
	public void longPressSelectsAndDeleteRemovesFromInboxAndSaved() throws Exception {
		record("555", false, "Monday", "10:00");
		record("666", false, "Monday", "11:00");
		record("777", true, "Monday", "12:00");
		record("888", true, "Monday", "13:00");
		MainActivity main = startMain();

		InboxFrag inbox = page(main, InboxFrag.class);
		// A long press starts selection with one row, titled 1. The first action item deletes it,
		// leaving one unsaved call.
		inbox.listView.getOnItemLongClickListener().onItemLongClick(inbox.listView, null, 0, 0);
		assertEquals("1", inbox.actionMode.getTitle().toString());
		inbox.actionCallback.onActionItemClicked(inbox.actionMode, inbox.actionMode.getMenu().getItem(0));
		assertEquals(1, DatabaseManager.getInstance(main).countRecordsByType("inbox"));

		SavedFrag saved = page(main, SavedFrag.class);
		saved.listView.getOnItemLongClickListener().onItemLongClick(saved.listView, null, 0, 0);
		// Once selection is on, a plain click adds a row, so the title counts 2 and the delete
		// empties the Saved tab.
		saved.listView.performItemClick(null, 1, 1);
		assertEquals("2", saved.actionMode.getTitle().toString());
		saved.actionModeCallback.onActionItemClicked(saved.actionMode, saved.actionMode.getMenu().getItem(0));
		assertEquals(0, DatabaseManager.getInstance(main).countRecordsByType("saved"));
	}

	@Test
	public void recordingsAskForTheSevenPermissionsAndExplainADenial() {
		MainActivity main = startMain();
		ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
		// Seven permissions are asked for on start, in this order, and the results passed back
		// below follow the same order.
		assertArrayEquals(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_PHONE_STATE,
				Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
				Manifest.permission.PROCESS_OUTGOING_CALLS }, request.requestedPermissions);

		// Marking storage as needing a rationale makes a denial show the explaining dialog.
		shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(
				Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		// One result for each permission asked, all of them denied.
		int[] denied = new int[7];
		Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
		main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rationale.isShowing());
		rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		// The dialog's positive button asks for the same seven permissions again.
		assertArrayEquals(request.requestedPermissions, shadowOf(main).getLastRequestedPermission().requestedPermissions);
	}

	@Test
	public void widgetShowsCountsAndItsSavedTapOpensSavedRecordings() throws Exception {
		record("555", false, "Monday", "10:00");
		record("666", false, "Monday", "11:00");
		record("777", true, "Monday", "12:00");
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// Creating the widget runs its onUpdate, which fills in the counts: two inbox calls and
		// one saved call.
		int widget = shadowOf(manager).createWidget(CallRecorderWidget4x1.class, R.layout.widget_layout_4x1);

		View view = shadowOf(manager).getViewFor(widget);
		assertEquals("2", text(view, R.id.tvInbox));
		assertEquals("1", text(view, R.id.tvSaved));
		view.findViewById(R.id.llSaved).performClick();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		// The tap's intent opens MainActivity on the Saved page, index 1.
		assertEquals(1, ((ViewPager) startMain(tap).findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void widgetTapsGoToThePasswordWhileItIsOn() {
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("setting_enable_password", true);
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		int widget = shadowOf(manager).createWidget(CallRecorderWidget4x1.class, R.layout.widget_layout_4x1);

		shadowOf(manager).getViewFor(widget).findViewById(R.id.llInbox).performClick();
		Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// While the password is on, a widget tap leads to the password screen first.
		assertEquals(PasswordActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void closingTheAppWithinASecondOfOpeningItDoesNotCrash() {
		// The activity is destroyed right after it starts. Idling for one second then runs any
		// delayed work it posted, and the test passes if none of that work throws.
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
