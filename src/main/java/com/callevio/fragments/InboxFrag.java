/*
 * Shows inbox call records, keeps their number within the configured inbox size, and filters them
 * by contact name. loadContacts queries the inbox records into filteredContacts, trims them with
 * trimInbox, copies the result into allContacts and binds a new adapter. It runs on every resume
 * and when the Callback's onComplete fires. The search menu item attaches a watcher that rebuilds
 * filteredContacts from allContacts on each edit. Selection, deletion and opening of rows all work
 * on filteredContacts, so they act on what is currently shown.
 */
package com.callevio.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.callevio.MainActivity;
import com.callevio.adapter.ContactAdapter;
import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.callevio.interfaces.Callback;
import com.callevio.prefs.LegacyPreferenceStore;
import com.callevio.prefs.SettingsManager;
import com.callevio.settings.RefreshViewRegistrar;
import com.callevio.util.AppUtils;
import com.mobitech.micallrecorder.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InboxFrag extends Fragment implements Callback {

	DatabaseHelper database;
	/**
	 * Unfiltered copy kept separately so clearing filteredContacts during a search never loses
	 * rows.
	 */
	List<ContactGetterSetters> allContacts = new ArrayList<ContactGetterSetters>();
	List<ContactGetterSetters> filteredContacts = new ArrayList<ContactGetterSetters>();
	ListView listView;
	ContactAdapter adapter;
	RefreshViewRegistrar observer;
	ActionMode actionMode;
	EditText searchField;
	LegacyPreferenceStore settings;

	ActionMode.Callback actionCallback = new ContactActionCallback();

	AdapterView.OnItemClickListener itemClickListener = new ContactClickListener();
	AdapterView.OnItemLongClickListener itemLongClickListener = new ContactLongClickListener();
	TextWatcher searchWatcher = new SearchTextWatcher();

	@Override
	public void onComplete() {
		loadContacts();

	}

	// Removes records and recordings beyond the configured inbox size
	public void trimInbox() {
		// An empty stored value falls back to the defaultInboxSize string; Integer.parseInt throws
		// NumberFormatException if the value is not a whole number.
		String sizeText = settings.getString("setting_inbox_size");
		if (sizeText.equals(""))
			sizeText = getString(R.string.defaultInboxSize);
		int inboxSize = Integer.parseInt(sizeText);

		if (filteredContacts.size() > inboxSize) {
			// Each pass deletes the row at index inboxSize and decrements loop to cancel the
			// increment, so the loop stays on that index until the list shrinks to inboxSize.
			// Example: 12 rows and a size of 10 delete the rows at positions 10 and 11, both read
			// from index 10.
			for (int loop = inboxSize; loop < filteredContacts.size(); loop++) {
				ContactGetterSetters contact = filteredContacts.get(loop);
				String id = contact.getCallId();
				String filePath = contact.getFilePath();
				// Removes both the database record and its recording file, not just the list
				// entry.
				database.deleteRecord(id);
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();
				}
				filteredContacts.remove(loop);
				loop--;
			}
		}
	}

	public void loadContacts() {
		allContacts.clear();
		filteredContacts = database.getRecordsByType("inbox");
		// Trimming runs before the copy, so allContacts never holds the deleted overflow rows.
		trimInbox();
		allContacts.addAll(filteredContacts);
		adapter = new ContactAdapter(getActivity(), R.layout.layout_row_contact,
				filteredContacts);
		listView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		database = DatabaseManager.getInstance(getActivity());
		settings = SettingsManager.getInstance(getActivity());
		observer = new RefreshViewRegistrar(getActivity(), this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_inbox_frag, container,
				false);
		listView = (ListView) view.findViewById(R.id.lvContactsInbox);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		// Id 1 is the search item added in onPrepareOptionsMenu.
		if (item.getItemId() == 1) {
			searchField = (EditText) item.getActionView().findViewById(
					R.id.etSearch);
			searchField.addTextChangedListener(searchWatcher);
			searchField.requestFocus();
			InputMethodManager inputManager = (InputMethodManager) getActivity()
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Forces the keyboard open for the search field that just took focus.
			inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Clearing first stops the search item being added again each time the menu is prepared.
		menu.clear();
		menu.add(0, 1, 0, getString(R.string.text_search))
		.setIcon(R.drawable.ic_search_black)
		.setActionView(R.layout.collapsible_edittext)
		.setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS
				| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadContacts();
	}

	class ContactActionCallback implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getTitle().equals(getString(R.string.text_delete))) {
				AppUtils.deleteSelectedRecords(getActivity(), filteredContacts);
				actionMode.finish();
			}
			return true;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			menu.clear();
			menu.add(getString(R.string.text_delete))
			.setIcon(R.drawable.ic_delete_black)
			.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
			return true;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			AppUtils.clearSelection(filteredContacts);
			adapter.notifyDataSetChanged();
			actionMode = null;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			actionMode = mode;
			int selected = AppUtils.countSelected(filteredContacts);
			actionMode.setTitle(selected + "");
			// The title is the number of selected rows; once it drops to zero the mode ends
			// itself.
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
			// Only the first long press starts the mode; later ones are ignored while it is
			// active.
			if (actionMode == null) {
				filteredContacts.get(position).setSelected(
						!filteredContacts.get(position).getSelected());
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
			// During an action mode a tap toggles the row, and invalidate refreshes the count
			// title.
			if (actionMode != null) {
				filteredContacts.get(position).setSelected(
						!filteredContacts.get(position).getSelected());
				actionMode.invalidate();
				adapter.notifyDataSetChanged();
			} else {
				Bundle data = new Bundle();
				// Otherwise the tapped record is passed to ContactDetailFrag as a Parcelable under
				// "contact".
				data.putParcelable("contact", filteredContacts.get(position));
				MainActivity mainActivity = (MainActivity) getActivity();
				ContactDetailFrag frag = new ContactDetailFrag();
				frag.setArguments(data);
				mainActivity.showFragment(frag);
			}
		}
	}

	class SearchTextWatcher implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			// Matching is a case-insensitive substring test on contact name. Rows with a null name
			// never match, even an empty keyword, which keeps every other row. Example: keyword
			// "an" keeps Dan and ANNA.
			String keyword = searchField.getText().toString().toLowerCase();
			filteredContacts.clear();
			for (int loop = 0; loop < allContacts.size(); loop++) {
				ContactGetterSetters contact = allContacts.get(loop);
				if (contact.getContactName() != null
						&& contact.getContactName().toLowerCase().contains(keyword))
					filteredContacts.add(contact);
			}
			// The list is refilled in place rather than reassigned, then the adapter is told to
			// redraw.
			adapter.notifyDataSetChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}
	}
}
