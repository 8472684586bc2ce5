/*
 * Lists the recorded calls for one phone number and lets the user open or bulk-delete them.
 * onCreateView reads the number from the arguments, and both onResume and the Callback's
 * onComplete rebuild the list from the database by that number. A long press toggles a row and
 * starts an action mode. While that mode is active, taps toggle selection and the Delete action
 * removes the selected records; otherwise a tap opens ContactDetailFrag for that row.
 */
package com.callevio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.callevio.MainActivity;
import com.callevio.adapter.ContactAdapter;
import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.interfaces.Callback;
import com.callevio.settings.RefreshViewRegistrar;
import com.callevio.util.AppUtils;
import com.mobitech.micallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends Fragment implements Callback {

	DatabaseHelper database;
	/**
	 * Rows shown by adapter; positions from the list view index into it.
	 */
	List<ContactGetterSetters> contacts = new ArrayList<ContactGetterSetters>();
	String phoneNumber;
	ListView listView;
	ContactAdapter adapter;
	RefreshViewRegistrar observer;
	/**
	 * Non-null only while the selection action mode is running; the click listeners test it to
	 * choose between selecting and opening.
	 */
	ActionMode actionMode;

	ActionMode.Callback actionCallback = new ContactActionCallback();

	AdapterView.OnItemClickListener itemClickListener = new ContactClickListener();
	AdapterView.OnItemLongClickListener itemLongClickListener = new ContactLongClickListener();

	/**
	 * Replaces contacts with a fresh query result and builds a new adapter, so any row selection
	 * is dropped; phoneNumber must already be set by onCreateView.
	 */
	private void loadContacts() {
		contacts = database.getRecordsByNumber(phoneNumber);
		adapter = new ContactAdapter(getActivity(), R.layout.layout_row_contact,
				contacts);
		listView.setAdapter(adapter);
	}

	@Override
	public void onComplete() {
		loadContacts();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		database = DatabaseManager.getInstance(getActivity());
		// The registrar gets this fragment as its Callback and is unregistered in onDestroy.
		observer = new RefreshViewRegistrar(getActivity(), this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_inbox_frag, container,
				false);
		listView = (ListView) view.findViewById(R.id.lvContactsInbox);
		phoneNumber = getArguments().getString("phoneNumber");
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnItemLongClickListener(itemLongClickListener);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		observer.unregister();
	}

	@Override
	public void onResume() {
		super.onResume();
		loadContacts();
	}

	class ContactActionCallback implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// The action is matched by its title text, the same string used when the item is added
			// in onCreateActionMode.
			if (item.getTitle().equals(getString(R.string.text_delete))) {
				AppUtils.deleteSelectedRecords(getActivity(), contacts);
				actionMode.finish();
			}
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.clear();
			menu.add(getString(R.string.text_delete))
					.setIcon(R.drawable.ic_menu_delete)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs however the mode ends, so selections are cleared and actionMode is reset for
			// the next long press.
			AppUtils.clearSelection(contacts);
			adapter.notifyDataSetChanged();
			actionMode = null;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Called after each invalidate, so the title tracks the selection count; deselecting
			// the last row ends the mode.
			actionMode = mode;
			int selected = AppUtils.countSelected(contacts);
			actionMode.setTitle(selected + "");
			if (selected == 0) {
				actionMode.finish();
			}
			return true;
		}

	}

	class ContactLongClickListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A long press during an active mode does nothing; selection changes then go through
			// single taps.
			if (actionMode == null) {
				contacts.get(position).setSelected(
						!contacts.get(position).getSelected());
				actionMode = getActivity().startActionMode(actionCallback);
				if (actionMode != null)
					actionMode.invalidate();
				adapter.notifyDataSetChanged();
			}
			return true;
		}
	}

	class ContactClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (actionMode != null) {
				contacts.get(position).setSelected(
						!contacts.get(position).getSelected());
				actionMode.invalidate();
				adapter.notifyDataSetChanged();
			} else {
				Bundle data = new Bundle();
				data.putParcelable("contact", contacts.get(position));
				MainActivity mainActivity = (MainActivity) getActivity();
				ContactDetailFrag frag = new ContactDetailFrag();
				frag.setArguments(data);
				mainActivity.showFragment(frag);
			}
		}
	}

}
