/*
 * Checks the launch path with no password set. The splash screen starts MainActivity and finishes,
 * and MainActivity opens on the Recordings screen with Inbox and Saved tabs over a two-page pager.
 */
package com.callevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.callevio.fragments.RecordingFrag;
import com.mobitech.micallrecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensRecordingsWithInboxAndSavedTabs() {
		SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// The intent the splash screen started is passed on, so MainActivity gets the same extras
		// as on a real launch.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecordingFrag);
		assertEquals("Inbox", ((Button) main.findViewById(R.id.btnInbox)).getText().toString());
		assertEquals("Saved", ((Button) main.findViewById(R.id.btnSaved)).getText().toString());
		// Two pages, one per tab.
		assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getAdapter().getCount());
	}
}
