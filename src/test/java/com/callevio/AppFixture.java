/*
 * Base for the app's Robolectric tests. Before each test it clears the cached singletons and the
 * contact map, then registers a fake contacts provider, so no state crosses tests. record stores a
 * call through the database manager, with a real temporary audio file. startMain, screen, open and
 * page drive MainActivity and fetch its fragments, idling the main looper first so posted work and
 * fragment transactions have finished. The Contacts provider answers phone lookups from the static
 * map, which tests fill before starting the screens that query it.
 */
package com.callevio;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * What the tests share: fresh singletons, records put in through DatabaseHelper.insertRecord,
 * a contacts provider that knows the numbers a test names, and the app's screens.
 */
public abstract class AppFixture {

	/**
	 * Static, so the provider instance Robolectric builds can read what the test put in; keys are
	 * phone numbers and values are display names.
	 */
	public static final Map<String, String> contacts = new HashMap<String, String>();

	@Before
	public void resetApp() {
		ReflectionHelpers.setStaticField(DatabaseManager.class, "instance", null);
		PreferenceStoreProvider.instance = null;
		SettingsManager.instance = null;
		FontManager.instance = null;
		contacts.clear();
		// Registered under the contacts authority, so the app's ContactsContract queries reach
		// Contacts below.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
	}

	/** Inserts a call as the recorder would, with an audio file of its own. */
	public static ContactGetterSetters record(String number, boolean saved, String day, String time) throws Exception {
		// A real file, so tests can check that it is deleted or write bytes into it; the .amr
		// suffix is what the details screen reports as the file type.
		File file = File.createTempFile("call", ".amr");
		ContactGetterSetters call = new ContactGetterSetters(file.getPath(), saved, "", false, false, day, "2026/12/01",
				"incomming", number, time, "00:01:05");
		call.setStatus("0");
		// The returned id is stored on the object, so later lookups made with this call match the
		// inserted row.
		call.setId(DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insertRecord(call));
		return call;
	}

	public static MainActivity startMain(Intent intent) {
		// setup() takes the activity through create, start and resume; idle() then runs the work
		// those steps posted.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return main;
	}

	public static MainActivity startMain() {
		return startMain(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Fragment screen(MainActivity main) {
		idle();
		return main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	/** Opens a screen from the drawer: 0 Recordings, 1 Cloud, 2 Settings, 3 Help, 4 About. */
	public static Fragment open(MainActivity main, int item) {
		((ListView) main.findViewById(R.id.lvMenu)).performItemClick(null, item, item);
		return screen(main);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The page of the Recordings screen of the given class (InboxFrag or SavedFrag). */
	public static <T extends Fragment> T page(MainActivity main, Class<T> type) {
		for (Fragment fragment : screen(main).getChildFragmentManager().getFragments()) {
			if (type.isInstance(fragment))
				return type.cast(fragment);
		}
		// Null when the current screen has no child fragment of that class, for example when it is
		// not the Recordings screen.
		return null;
	}

	/** The phone's contacts, as far as the app asks them: a number's name and id. */
	public static class Contacts extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME,
					ContactsContract.PhoneLookup._ID });
			String number = uri.getLastPathSegment();
			// Only paths under /phone_lookup whose last segment is a known number match. For a map
			// entry 555, a lookup ending in /555 gets one row with that name and the fixed id 7.
			// Anything else gets an empty cursor with the same two columns, so the app sees no
			// match rather than null.
			if (uri.getPath().startsWith("/phone_lookup") && contacts.containsKey(number))
				cursor.addRow(new Object[] { contacts.get(number), 7 });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
