/*
 * Edits the note of one call record. onCreate splits the contact's stored note into title and
 * message fields, and Save joins them back, updates the contact object and writes the note to the
 * database by call id.
 */
package com.callevio.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.callevio.db.DatabaseHelper;
import com.callevio.db.DatabaseManager;
import com.callevio.gettersetters.ContactGetterSetters;
import com.mobitech.micallrecorder.R;

/**
 *Shows a dialog where user can enter notes
 *
 */
public class NotesDialog extends Dialog implements View.OnClickListener {
	Context context;
	ContactGetterSetters contact;
	DatabaseHelper store;
	Button cancelButton, saveButton;
	EditText titleField, messageField;

	public NotesDialog(Context context, ContactGetterSetters contact) {
		super(context);
		this.context = context;
		this.contact = contact;
		this.store = DatabaseManager.getInstance(context);
	}

	/**
	 * Saves the note to Database
	 */
	public void saveNote() {
		String title = titleField.getText().toString().trim();
		// Both parts are trimmed and joined with a single colon, so a title of " Budget " and a
		// message of "ok" become "Budget:ok"; an empty title still yields a leading colon.
		String notes = title + ":" + messageField.getText().toString().trim();
		contact.setCallNotes(notes);
		store.updateCallNotes(contact.getCallId(), notes);
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnCancel:
			// isShowing keeps dismiss from running on a dialog that is no longer shown.
			if(isShowing()) dismiss();
			break;
		case R.id.btnSave:
			if(isShowing()) dismiss();
			saveNote();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.layout_notes_dialog);

		cancelButton = (Button) findViewById(R.id.btnCancel);
		saveButton = (Button) findViewById(R.id.btnSave);
		
		titleField = (EditText) findViewById(R.id.etTitle);
		messageField = (EditText) findViewById(R.id.etMessage);

		cancelButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		// Stored as "title:message"; the message itself may contain ':'
		String notes[] = contact.getCallNotes().split(":", 2);
		// A stored note with no colon splits into one part, so both fields start empty rather than
		// showing it.
		if(notes.length == 2){
			titleField.setText(notes[0]);
			messageField.setText(notes[1]);
		}
	}
}
