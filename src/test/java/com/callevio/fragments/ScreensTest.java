/*
 * Robolectric tests that drive the main activity through its side-menu screens and check what each
 * screen shows or starts. Each test builds the activity with the fixture's startMain, opens a
 * screen by menu position with open, and reads back views, saved settings, started intents and
 * toasts through Robolectric shadows. The language test also checks that a language choice
 * survives a fresh start through the splash activity after the device qualifiers are set back to
 * English.
 */
package com.callevio.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.callevio.AppFixture;
import com.callevio.MainActivity;
import com.callevio.SplashScreenActivity;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppFixture {

	/**
	 * Reads one side-menu label by asking the menu's adapter to build that row's view directly, so
	 * the row need not be laid out or scrolled into view; position must be within the adapter's
	 * count.
	 */
	static String menuLabel(MainActivity main, int position) {
		ListView menu = (ListView) main.findViewById(R.id.lvMenu);
		View row = menu.getAdapter().getView(position, null, menu);
		return ((TextView) row.findViewById(R.id.tvMenu)).getText().toString();
	}

	@Test
	public void choosingArabicRestartsInArabicAndTheNextStartKeepsIt() {
		MainActivity main = startMain();
		assertEquals("Recordings", menuLabel(main, 0));
		// Menu position 2 holds the language row; idle runs the click's pending work before
		// screen(main) is asked for the screen it opened.
		open(main, 2).getView().findViewById(R.id.rlLanguages).performClick();
		idle();
		ListView languages = (ListView) screen(main).getView().findViewById(R.id.lvLanguage);
		// List position 1 is expected to store the code ar in the settings.
		languages.performItemClick(null, 1, 1);
		assertEquals("ar", SettingsManager.getInstance(main).getString("setting_language"));

		// Choosing a language restarts the main activity rather than redrawing in place, so the
		// next started intent is passed to startMain to read the menu in the new language.
		Intent restart = shadowOf(main).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
		assertEquals("التسجيلات", menuLabel(startMain(restart), 0));

		// With the qualifiers back to English, an Arabic menu on the next start can only come from
		// the saved setting carried through the splash screen, not from the device locale.
		RuntimeEnvironment.setQualifiers("en");
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		MainActivity next = startMain(shadowOf(splash).getNextStartedActivity());
		assertEquals("الإعدادات", menuLabel(next, 2));
	}

	@Test
	public void aboutShowsItsTextAndItsButtonsOpenTheirPagesOrSayOffline() {
		MainActivity main = startMain();
		// Position 4 opens the about screen; its text is a WebView, so the shadow's last loaded
		// data is checked instead of a text view, and an alpha of 255 means the background is
		// opaque.
		View about = open(main, 4).getView();
		ShadowWebView text = shadowOf((WebView) about.findViewById(R.id.tvAboutUs));
		assertTrue(text.getLastLoadData().data.contains("records your phone calls"));
		assertEquals(255, Color.alpha(text.getBackgroundColor()));

		// The page button starts a view intent with the page address as its data, the share button
		// a chooser wrapping a send intent, and the contact button a chooser whose wrapped intent
		// carries a mailto address.
		about.findViewById(R.id.btnFacebook).performClick();
		assertEquals("https://www.facebook.com/", shadowOf(main).getNextStartedActivity().getDataString());
		about.findViewById(R.id.btnFriend).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		about.findViewById(R.id.btnContactus).performClick();
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto", mail.getScheme());
		assertEquals("support@example.com", mail.getData().getSchemeSpecificPart());

		ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(network).setActiveNetworkInfo(null);
		// Intents started by the earlier clicks are cleared so the null check below sees only what
		// the web button started with no active network.
		shadowOf(main).clearNextStartedActivities();
		about.findViewById(R.id.btnWeb).performClick();
		assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void helpShowsEveryHeadingAndSummary() {
		// The help screen's root holds one container whose 26 children must all be TextViews with
		// text, so changing their count or type breaks this test.
		ViewGroup help = (ViewGroup) ((ViewGroup) open(startMain(), 3).getView()).getChildAt(0);
		assertEquals(26, help.getChildCount());
		for (int i = 0; i < help.getChildCount(); i++)
			assertFalse(((TextView) help.getChildAt(i)).getText().toString().isEmpty());
		assertEquals("Microphone", ((TextView) help.findViewById(R.id.tvMicHeading)).getText().toString());
	}

	@Test
	public void cloudHidesDropboxWhileGoogleDriveIsConnected() {
		MainActivity main = startMain();
		View cloud = open(main, 1).getView();
		assertEquals(View.VISIBLE, cloud.findViewById(R.id.btnSyncWithDropBox).getVisibility());
		assertEquals(View.VISIBLE, cloud.findViewById(R.id.btnSyncWithGoogleDrive).getVisibility());

		// The cloud screen reads the connected flag when it is opened, so it is opened again after
		// the flag is stored.
		PreferenceStoreProvider.getInstance(main).putBoolean("is_google_drive_connected", true);
		cloud = open(main, 1).getView();
		assertEquals(View.GONE, cloud.findViewById(R.id.btnSyncWithDropBox).getVisibility());
	}
}
