/*
 * Lets the user browse directories and pick one as the recording folder. initViews reads the
 * starting path from the fragment arguments and hands it to loadDirectory. loadDirectory lists
 * only subdirectories, sorts them and shows them under a parent entry. Tapping a row runs
 * loadDirectory again on that row's path and updates currentDir. The path button stores currentDir
 * under the recording-path setting and pops this fragment off the back stack.
 */
package com.callevio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.callevio.adapter.RecentCallsAdapter;
import com.callevio.gettersetters.RecordingItem;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class FileChooserFrag extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Directory now on screen; onItemClick changes it and onClick saves it.
	 */
	private File currentDir;
	private ListView fileList;
	private Button pathButton;
	private RecentCallsAdapter adapter;
	LegacyPreferenceStore settings;

	/**
	 * Rebuilds the list for dir, skipping plain files and turning each subdirectory into a row
	 * with its child count and last-modified time. If dir.listFiles() returns null, the loop
	 * throws, the catch shows a toast, and only the parent row is listed.
	 */
	private void loadDirectory(File dir) {
		final File[] dirs = dir.listFiles();
		pathButton.setText(dir.getName());
		getActivity().setTitle(dir.getAbsolutePath());
		List<RecordingItem> list = new ArrayList<RecordingItem>();
		List<RecordingItem> arrayFolderList = new ArrayList<RecordingItem>();
		try {

			for (File file : dirs) {

				String modifiedDate = DateFormat.getDateTimeInstance().format(
						new Date(file.lastModified()));

				if (file.isDirectory()) {
					File[] listFiles = file.listFiles();
					int itemCount;
					// listFiles() is null for an unreadable folder, so such a folder shows a count
					// of 0.
					if (listFiles != null)
						itemCount = listFiles.length;
					else
						itemCount = 0;

					String itemCountText = itemCount + "";
					if (itemCount == 0)
						itemCountText += " item";
					else
						itemCountText += " items";

					RecordingItem folder = new RecordingItem(file.getName(),
							itemCountText, modifiedDate,
							file.getAbsolutePath(), "directory_icon");
					list.add(folder);
				}

			}
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					getString(R.string.could_not_open_directory),
					Toast.LENGTH_SHORT).show();

		}

		// Order comes from RecordingItem's natural ordering; the parent row is inserted after
		// sorting so it always stays at index 0.
		Collections.sort(list);
		Collections.sort(arrayFolderList);

		list.addAll(arrayFolderList);

		// No parent row is offered from a folder named sdcard, in any letter case.
		if (!dir.getName().equalsIgnoreCase("sdcard"))
			list.add(0,
					new RecordingItem("...", getResources().getString(
							R.string.text_parent_directory), "", dir
							.getParent(), "directory_up"));

		adapter = new RecentCallsAdapter(getActivity(), R.layout.file_view,
				list);

		fileList.setAdapter(adapter);
	}

	public void initViews(View view) {
		fileList = (ListView) view.findViewById(R.id.lvFileExplorer);
		pathButton = (Button) view.findViewById(R.id.btnSelectPath);
		fileList.setOnItemClickListener(this);
		pathButton.setOnClickListener(this);
		FontManager.getInstance(getActivity()).applyBoldTypeface(pathButton);

		// Requires the arguments Bundle to hold "path"; new File throws NullPointerException on a
		// null path.
		String path = getArguments().getString("path");
		currentDir = new File(path);
		loadDirectory(currentDir);
	}

	@Override
	public void onClick(View v) {
		settings.putString("setting_recording_path", currentDir.toString());
		getActivity().getSupportFragmentManager().popBackStackImmediate();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SettingsManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_file_chooser, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		RecordingItem item = adapter.getRecordingItem(position);
		if (item.getType().equalsIgnoreCase("directory_icon")
				|| item.getType().equalsIgnoreCase("directory_up")) {
			File selectedDir = new File(item.getPath());
			Log.e("Absolute path is ", selectedDir.getAbsolutePath());
			// Folder rows and the parent row both navigate, except to /storage, where the tap is
			// ignored and the current listing stays.
			if (!selectedDir.getAbsolutePath().equals("/storage")) {
				currentDir = selectedDir;
				loadDirectory(currentDir);
			}
		}

	}
}
