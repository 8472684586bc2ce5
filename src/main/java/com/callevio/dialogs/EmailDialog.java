/*
 * Collects an email address in a title-less dialog and stores it under the "email" preference once
 * it fully matches the platform's email pattern. After saving, it either confirms the change with
 * a toast or, for a first-time entry inside MainActivity, moves on to the password screen. The
 * constructor fixes the mode, onCreate binds the views and swaps the heading in change mode, and
 * the OK button's click runs the validation.
 */
package com.callevio.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.regex.Matcher;

import com.callevio.MainActivity;
import com.callevio.fragments.PasswordFrag;
import com.callevio.prefs.PreferenceStore;
import com.callevio.prefs.PreferenceStoreProvider;
import com.mobitech.micallrecorder.R;

public class EmailDialog extends Dialog implements View.OnClickListener {
	Context context;
	Activity activity;
	EditText emailField;
	Button okButton;
	ProgressDialog progressDialog;
	TextView headingView;
	boolean changingExistingEmail = false;
	PreferenceStore preferences;

	/**
	 * The context must be an Activity, since it is cast without a check; the mode flag decides
	 * both the heading shown and what happens after a valid save.
	 */
	public EmailDialog(Context context, boolean changingExistingEmail) {
		super(context);
		this.context = context;
		activity = (Activity) context;
		preferences = PreferenceStoreProvider.getInstance(context);
		progressDialog = new ProgressDialog(this.context);
		this.changingExistingEmail = changingExistingEmail;
	}

	@Override
	public void onClick(View view) {
		String email = emailField.getText().toString();
		Matcher emailMatcher = Patterns.EMAIL_ADDRESS.matcher(email);
		// matches() requires the whole text to be an address, so an empty field or one with extra
		// trailing text fails, only the toast below is shown, and the dialog stays open.
		if (emailMatcher.matches()) {
			preferences.putString("email", email);
			this.dismiss();
			if(changingExistingEmail){
				Toast.makeText(context, context.getString(R.string.text_email_changed_successfully), Toast.LENGTH_SHORT).show();
			}else{
				if(activity instanceof MainActivity)
					((MainActivity)activity).showFragment(new PasswordFrag());
			}
		} else {
			Toast.makeText(context, context.getString(R.string.text_enter_valid_email_address),
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setContentView(R.layout.layout_email);
		emailField = (EditText) findViewById(R.id.etEmail);
		headingView = (TextView) findViewById(R.id.tvEmailHeading);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
		progressDialog.setMessage(context.getString(R.string.text_loading));
		if(changingExistingEmail){
			headingView.setText(context.getString(R.string.text_please_enter_your_new_email_address));
		}
	}
}
