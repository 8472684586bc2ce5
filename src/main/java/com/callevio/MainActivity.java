/*
 * Hosts the app's navigation: a left drawer listing five screens and a content area that shows one
 * fragment at a time. onCreate fills the drawer from NameCount rows. On a fresh start it shows the
 * recordings screen, passing the launch intent's extras when the intent carries a "widget" extra.
 * Drawer taps go through showFragment, which adds each change to the back stack, and the action
 * bar home button opens the drawer.
 */
package com.callevio;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callevio.adapter.MenuAdapter;
import com.callevio.fragments.AboutFrag;
import com.callevio.fragments.CloudFrag;
import com.callevio.fragments.HelpFrag;
import com.callevio.fragments.RecordingFrag;
import com.callevio.fragments.SettingFrag;
import com.callevio.gettersetters.NameCount;
import com.mobitech.micallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

	DrawerLayout drawerLayout;
	ListView menuList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The up arrow shown here is handled in onOptionsItemSelected, which opens the drawer
		// instead of navigating up.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		menuList = (ListView) findViewById(R.id.lvMenu);
		List<NameCount> items = new ArrayList<NameCount>();
		items.add(new NameCount(getString(R.string.text_recordings), R.drawable.ic_menu_recordings));
		items.add(new NameCount(getString(R.string.text_cloud), R.drawable.ic_menu_cloud));
		items.add(new NameCount(getString(R.string.text_settings), R.drawable.ic_menu_settings));
		items.add(new NameCount(getString(R.string.text_help), R.drawable.ic_menu_help));
		items.add(new NameCount(getString(R.string.text_about), R.drawable.ic_menu_about));
		menuList.setAdapter(new MenuAdapter(this, R.layout.layout_menu_row, items));
		menuList.setOnItemClickListener(new MenuClickListener());

		// On recreation the fragment manager restores the shown screen itself, so this keeps it
		// from being replaced by a fresh one.
		if (savedInstanceState == null) {
			RecordingFrag recordingFrag = new RecordingFrag();
			if (getIntent().hasExtra("widget")) {
				recordingFrag.setArguments(getIntent().getExtras());
			}
			// No back stack entry here, so Back on this first screen leaves the activity.
			getSupportFragmentManager().beginTransaction().replace(R.id.content, recordingFrag).commit();
		}
	}

	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment)
				.addToBackStack(null).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			drawerLayout.openDrawer(GravityCompat.START);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	class MenuClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The array order must match the items list in onCreate; for example, position 2 gives
			// SettingFrag.
			Fragment[] screens = { new RecordingFrag(), new CloudFrag(), new SettingFrag(), new HelpFrag(),
					new AboutFrag() };
			showFragment(screens[position]);
			drawerLayout.closeDrawer(GravityCompat.START);
		}
	}
}
