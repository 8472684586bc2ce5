/*
 * Lists the database records of type "saved", filters them by contact name as text is typed into a
 * search box in the options menu, and supports multi-select deletion through a contextual action
 * mode. Two lists are kept: allContacts holds the full load, while filteredContacts is what the
 * adapter displays and what list positions index into, so a search can rebuild the shown list
 * without querying again. Data reloads on resume and whenever onComplete is called back through
 * the registrar. A plain tap opens the record's detail page when no selection is in progress.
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
import com.callevio.settings.RefreshViewRegistrar;
import com.callevio.util.AppUtils;
import com.mobitech.micallrecorder.R;

import java.util.ArrayList;
import java.util.List;

public class SavedFrag extends Fragment implements Callback
{
    ListView listView;
    ContactAdapter adapter;

    EditText searchField;
    /**
     * Created with this fragment as its Callback, so onComplete reloads the list; unregistered in
     * onDestroy.
     */
    RefreshViewRegistrar monitor;

    ActionMode.Callback actionModeCallback = new ActionModeCallback();
    /**
     * Non-null only while the selection bar is open; while it is set, taps toggle selection
     * instead of opening details.
     */
    ActionMode actionMode;
    /**
     * The list shown by the adapter; the search watcher refills this same object in place, and
     * click positions index into it.
     */
    List<ContactGetterSetters> filteredContacts = new ArrayList<>();

    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener();
    AdapterView.OnItemLongClickListener itemLongClickListener = new ItemLongClickListener();

    DatabaseHelper contactDao;

    @Override
    public void onComplete()
    {
        loadContacts();
    }

    /**
     * allContacts is refilled as a separate list, so clearing filteredContacts during a search
     * never loses the full set. A new adapter is built on each load, and any search text already
     * typed is not reapplied here.
     */
    public void loadContacts()
    {
        allContacts.clear();
        filteredContacts = contactDao.getRecordsByType("saved");
        allContacts.addAll(filteredContacts);

        adapter = new ContactAdapter(getActivity(), R.layout.layout_row_contact, filteredContacts);
        listView.setAdapter(adapter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        contactDao = DatabaseManager.getInstance(getActivity());
        monitor = new RefreshViewRegistrar(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_inbox_frag, container, false);
        listView = (ListView) view.findViewById(R.id.lvContactsInbox);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(itemLongClickListener);
        return view;
    }

    class ItemClickListener implements AdapterView.OnItemClickListener
    {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
        {

            // During selection a tap toggles the row and invalidates the action mode, whose
            // prepare step recounts the title and ends the mode when nothing is selected.
            if (actionMode != null)
            {
                filteredContacts.get(position).setSelected(!filteredContacts.get(position).getSelected());
                actionMode.invalidate();
                adapter.notifyDataSetChanged();
            }
            else
            {
                Bundle bundle = new Bundle();
                // The record is handed over as a Parcelable, and the host is cast to MainActivity,
                // so this fragment must live in that activity.
                bundle.putParcelable("contact", filteredContacts.get(position));
                MainActivity activity = (MainActivity) getActivity();

                ContactDetailFrag frag = new ContactDetailFrag();
                frag.setArguments(bundle);
                activity.showFragment(frag);
            }

        }
    }

    class ItemLongClickListener implements AdapterView.OnItemLongClickListener
    {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
        {
            // A long press starts selection only when none is active; returning true consumes the
            // press, so no click follows it.
            if (actionMode == null)
            {

                filteredContacts.get(position).setSelected(!filteredContacts.get(position).getSelected());

                actionMode = getActivity().startActionMode(actionModeCallback);
                if (actionMode != null)
                {
                    actionMode.invalidate();
                }
                adapter.notifyDataSetChanged();
            }

            return true;
        }
    }

    class ActionModeCallback implements ActionMode.Callback
    {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            // A single Delete item is added without an id, so onActionItemClicked matches it by
            // its title.
            menu.clear();
            MenuItem deleteItem = menu.add(getString(R.string.text_delete));

            deleteItem.setIcon(R.drawable.ic_menu_delete);

            deleteItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            actionMode = mode;
            // The title shows the selected count; for example, two ticked rows show "2", and a
            // count of zero ends the mode.
            int selected = AppUtils.countSelected(filteredContacts);
            actionMode.setTitle(selected + "");

            if (selected == 0)
            {
                actionMode.finish();
            }
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item)
        {
            if (item.getTitle().equals(getString(R.string.text_delete)))
            {

                // The shown list goes to deleteSelectedRecords; finishing the mode afterwards runs
                // onDestroyActionMode.
                AppUtils.deleteSelectedRecords(getActivity(), filteredContacts);
                actionMode.finish();
            }

            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode)
        {
            // Clearing selection and nulling actionMode make taps open details again.
            AppUtils.clearSelection(filteredContacts);
            adapter.notifyDataSetChanged();
            actionMode = null;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        monitor.unregister();
    }

    List<ContactGetterSetters> allContacts = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        int itemId = item.getItemId();
        switch (itemId)
        {
            case 1:
                // Id 1 is the search item added in onPrepareOptionsMenu; its action view holds the
                // EditText that drives the filter, and the keyboard is forced open after focusing
                // it.
                View view = item.getActionView();
                searchField = (EditText) view.findViewById(R.id.etSearch);

                searchField.addTextChangedListener(searchWatcher);
                searchField.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        // Clearing first drops any items already in the menu, leaving the search item as the only
        // one added here.
        menu.clear();

        MenuItem searchItem = menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.text_search));
        searchItem.setIcon(R.drawable.ic_search_black);
        searchItem.setActionView(R.layout.collapsible_edittext);

        // Always shown in the action bar, with its text field collapsing back into the icon when
        // closed.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reloaded on every resume so the list is current each time the fragment returns to the
        // foreground.
        loadContacts();
    }

    TextWatcher searchWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
        {

        }

        @Override
        public void afterTextChanged(Editable editable)
        {
            // Matching is case-insensitive by lower-casing both sides; for example "an" keeps
            // "Anna" and "Dan". An empty query keeps every contact that has a name, while contacts
            // with a null name never show during a search.
            String text = searchField.getText().toString().toLowerCase();
            filteredContacts.clear();

            for (int i = 0; i < allContacts.size(); i++)
            {
                ContactGetterSetters contact = allContacts.get(i);

                if (contact.getContactName() != null && contact.getContactName().toLowerCase().contains(text))
                {
                    filteredContacts.add(contact);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

}
