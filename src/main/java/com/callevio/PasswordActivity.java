/*
 * Shows PasswordFrag as the whole screen with a "login" argument set to true. It adds the fragment
 * only on a fresh start, so recreation does not add a second copy.
 */
package com.callevio;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.callevio.fragments.PasswordFrag;

public class PasswordActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("login", true);
			PasswordFrag frag = new PasswordFrag();
			frag.setArguments(bundle);
			getSupportFragmentManager().beginTransaction().add(android.R.id.content, frag).commit();
		}
	}
}
