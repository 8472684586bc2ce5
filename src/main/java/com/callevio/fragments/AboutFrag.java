/*
 * Shows an about screen: onCreateView inflates the layout, caches the no-internet text, renders
 * the about string in a WebView and registers this fragment as click listener for seven buttons.
 * onClick dispatches on the clicked view's id. Most buttons first call isNetworkAvailable, then
 * either start an external activity for a URL taken from string resources or show a toast with the
 * cached message. The contact button skips the network check and opens an email chooser instead.
 */
package com.callevio.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.mobitech.micallrecorder.R;

public class AboutFrag extends Fragment implements OnClickListener{

	/**
	 * Filled from resources in onCreateView; every offline toast shows this text.
	 */
	String noInternetMessage="";
	WebView webView;
	
	// Check network connection
	private boolean isNetworkAvailable() {
		// Dereferences getActivity() directly, so it needs the fragment to be attached. A null
		// NetworkInfo (no active network) or a disconnected one yields false.
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			return true;
		}
		return false;
	}
	
    @Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnFacebook:
		 if(isNetworkAvailable()){
			// Any app handling ACTION_VIEW for the page URL can open it.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.facebook_page_link))));
		 }else{
		// Uses LENGTH_SHORT, while the other offline toasts use LENGTH_LONG.
		Toast.makeText(getActivity(),
				noInternetMessage, Toast.LENGTH_SHORT)
				.show();
		 }
			break;
		case R.id.btnTwitter:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.tiwiter_page_link))));	
			} else {
				Toast.makeText(getActivity(),
						noInternetMessage, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btnFriend:
			if (isNetworkAvailable()) {
				String shareBody = getString(R.string.text_body);
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
				sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				// The chooser lets the user pick a sharing app each time; the subject is empty and
				// the body is the text_body string.
				startActivity(Intent.createChooser(sharingIntent, getResources()
				  				    .getString(R.string.share_using)));
			} else {
				Toast.makeText(getActivity(),
						noInternetMessage, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btnContactus:
			// A mailto: URI built from the address resource limits ACTION_SENDTO to apps that
			// handle email.
			intent = new Intent(
					Intent.ACTION_SENDTO,
					Uri.fromParts("mailto",getString(R.string.send_email_id),
							null));
			intent.putExtra(Intent.EXTRA_SUBJECT, "");
			startActivity(Intent.createChooser(intent, "Send email..."));
			break;

		case R.id.btnMore:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.allappslink))));
			} else {
				Toast.makeText(getActivity(),
						noInternetMessage, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btnWriteViwe:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.write_reviwe))));
			} else {
				Toast.makeText(getActivity(),
						noInternetMessage, Toast.LENGTH_LONG).show();
			}
			break;

		case R.id.btnWeb:
			if (isNetworkAvailable()) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(R.string.web_link))));
			} else {
				Toast.makeText(getActivity(),
						noInternetMessage, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.layout_about_us_frag, container, false);
		noInternetMessage=getString(R.string.text_no_internet);
		
		webView = (WebView) rootView.findViewById(R.id.tvAboutUs);
		// Wraps the about string in a body with justified white text, inside a CDATA section.
		String text ="<![CDATA[<body style=\"text-align:justify;" + "color:#ffffff; "
				+ "\">"
						+getString(R.string.about_us)
				+"</body>]]>";
		
		// Html.fromHtml converts the markup to styled text, and String.valueOf flattens that, so
		// loadData receives its string form rather than the raw markup.
		text=String.valueOf(Html.fromHtml(text));
		// Sets an opaque ARGB background behind the page before the content loads.
		webView.setBackgroundColor(0xFF819FBA);
		webView.loadData(text, "text/html", "utf-8");
		// All seven buttons share this fragment's onClick, which tells them apart by view id.
		rootView.findViewById(R.id.btnFacebook).setOnClickListener(this);
		rootView.findViewById(R.id.btnTwitter).setOnClickListener(this);
		rootView.findViewById(R.id.btnFriend).setOnClickListener(this);
		rootView.findViewById(R.id.btnContactus).setOnClickListener(this);
		rootView.findViewById(R.id.btnMore).setOnClickListener(this);
		rootView.findViewById(R.id.btnWriteViwe).setOnClickListener(this);
		rootView.findViewById(R.id.btnWeb).setOnClickListener(this);
		return rootView;
	}

}
