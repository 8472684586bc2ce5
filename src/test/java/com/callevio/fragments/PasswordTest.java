/*
 * Tests the four-digit password keypad in each place it appears. It covers turning the password on
 * from Settings, changing the password and email, logging in from the splash screen, closing after
 * wrong attempts, wiping recordings after repeated failures, and deleting a digit. password()
 * writes the password and its enable flag straight into SettingsManager, as if they had been set
 * earlier. type() clicks the keypad buttons one digit at a time.
 */
package com.callevio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.callevio.AppFixture;
import com.callevio.MainActivity;
import com.callevio.PasswordActivity;
import com.callevio.SplashScreenActivity;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AppFixture {

	/**
	 * Indexed by digit value: digit - '0' maps '7' to 7 and so to R.id.btn7; any character other
	 * than 0 to 9 falls outside the array.
	 */
	static final int[] KEYS = { R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
			R.id.btn8, R.id.btn9 };

	static void type(Fragment keypad, String digits) {
		for (char digit : digits.toCharArray())
			keypad.getView().findViewById(KEYS[digit - '0']).performClick();
		// One idle after all the clicks, so work posted by a full entry runs before the test
		// checks.
		idle();
	}

	static String shown(Fragment keypad) {
		// Joins the four digit views, so typing 123 and then deleting one digit shows 12.
		String shown = "";
		for (int id : new int[] { R.id.tvPasswordDigit0, R.id.tvPasswordDigit1, R.id.tvPasswordDigit2, R.id.tvPasswordDigit3 })
			shown += ((TextView) keypad.getView().findViewById(id)).getText();
		return shown;
	}

	static void enterEmail(String email) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etEmail)).setText(email);
		dialog.findViewById(R.id.btnOk).performClick();
		idle();
	}

	static MainActivity openSettings() {
		MainActivity main = startMain();
		open(main, 2);
		return main;
	}

	static void password(String password) {
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putString("setting_password", password);
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("setting_enable_password", true);
	}

	@Test
	public void enablePasswordAsksAnEmailThenTheSameFourDigitsTwice() {
		MainActivity main = openSettings();
		// The password is turned on only after an email is given. An invalid one is refused with a
		// toast, and a valid one opens the keypad.
		screen(main).getView().findViewById(R.id.rlEnablePassword).performClick();
		enterEmail("not an address");
		assertEquals("Please enter a valid email address", ShadowToast.getTextOfLatestToast());
		enterEmail("me@example.com");

		Fragment keypad = screen(main);
		assertTrue(keypad instanceof PasswordFrag);
		type(keypad, "1234");
		// 1235 does not match 1234, so the keypad starts over. 4321 is then asked again under the
		// "Re-enter password" heading and saved when it matches.
		type(keypad, "1235");
		assertEquals("Passwords do not match", ShadowToast.getTextOfLatestToast());
		type(keypad, "4321");
		assertEquals("Re-enter password", ((TextView) keypad.getView().findViewById(R.id.tvHeading)).getText().toString());
		type(keypad, "4321");

		assertEquals("4321", SettingsManager.getInstance(main).getString("setting_password"));
		assertTrue(SettingsManager.getInstance(main).getBooleanOrFalse("setting_enable_password"));
		// A successful set returns to Settings with the checkbox ticked.
		assertTrue(screen(main) instanceof SettingFrag);
		assertTrue(((android.widget.CheckBox) screen(main).getView().findViewById(R.id.cbEnablePassword)).isChecked());
	}

	@Test
	public void changePasswordAndChangeEmail() {
		// The email lives in PreferenceStoreProvider under the key email, apart from the password
		// settings.
		PreferenceStoreProvider.getInstance(RuntimeEnvironment.getApplication()).putString("email", "me@example.com");
		password("1111");
		MainActivity main = openSettings();
		screen(main).getView().findViewById(R.id.rlChangePassword).performClick();
		idle();
		Fragment keypad = screen(main);
		// Changing the password asks for the current 1111 first, then the new 2222 twice.
		type(keypad, "1111");
		type(keypad, "2222");
		type(keypad, "2222");
		assertEquals("Password changed successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("2222", SettingsManager.getInstance(main).getString("setting_password"));

		screen(main).getView().findViewById(R.id.rlChangeEmail).performClick();
		enterEmail("new@example.com");
		assertEquals("Email changed successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("new@example.com", PreferenceStoreProvider.getInstance(main).getString("email"));
	}

	@Test
	public void loginWithTheRightDigitsOpensRecordingsAndThreeWrongOnesClose() {
		password("1234");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// With a password on, the splash screen goes to the keypad activity rather than straight
		// to MainActivity.
		assertEquals(PasswordActivity.class.getName(), next.getComponent().getClassName());

		PasswordActivity login = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
		Fragment keypad = login.getSupportFragmentManager().findFragmentById(android.R.id.content);
		type(keypad, "1234");
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());

		// The same intent starts a new login. Each wrong entry gives a toast, and the third one
		// closes the activity.
		PasswordActivity again = Robolectric.buildActivity(PasswordActivity.class, next).setup().get();
		keypad = again.getSupportFragmentManager().findFragmentById(android.R.id.content);
		type(keypad, "0000");
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		type(keypad, "0000");
		assertFalse(again.isFinishing());
		type(keypad, "0000");
		assertTrue(again.isFinishing());
	}

	@Test
	public void theTenthFailureInARowDeletesEveryRecording() throws Exception {
		password("1234");
		// With this setting on, repeated failures wipe the recordings.
		SettingsManager.getInstance(RuntimeEnvironment.getApplication()).putBoolean("settings_delete_all_recordings", true);
		ContactGetterSetters inbox = record("555", false, "Monday", "10:00");
		record("666", true, "Monday", "11:00");

		// attempt advances by 3 because each pass types twelve zeros, which is three wrong
		// four-digit entries, and the third of them closes that activity. Three passes make nine
		// failures while the records remain, so the failure count outlives each PasswordActivity.
		for (int attempt = 0; attempt < 9; attempt += 3) {
			PasswordActivity login = Robolectric.buildActivity(PasswordActivity.class).setup().get();
			type(login.getSupportFragmentManager().findFragmentById(android.R.id.content), "000000000000");
		}
		assertEquals(1, DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).countRecordsByType("inbox"));

		PasswordActivity login = Robolectric.buildActivity(PasswordActivity.class).setup().get();
		type(login.getSupportFragmentManager().findFragmentById(android.R.id.content), "0000");
		// The tenth wrong entry deletes every record from both tabs, along with its audio file,
		// and then closes the activity.
		assertEquals(0, DatabaseManager.getInstance(login).getAllRecords().size());
		assertFalse(new File(inbox.getFilePath()).exists());
		assertTrue(login.isFinishing());
	}

	@Test
	public void deleteRemovesTheLastDigitTyped() {
		MainActivity main = startMain();
		PasswordFrag keypad = new PasswordFrag();
		// The keypad is shown inside MainActivity to test digit entry on its own.
		main.showFragment(keypad);
		idle();
		type(keypad, "123");
		assertEquals("123", shown(keypad));
		keypad.getView().findViewById(R.id.btnDelete).performClick();
		assertEquals("12", shown(keypad));
		type(keypad, "45");
		// newPassword keeps the digits left after the delete: 12 plus 45 gives 1245.
		assertEquals("1245", keypad.newPassword);
	}
}
