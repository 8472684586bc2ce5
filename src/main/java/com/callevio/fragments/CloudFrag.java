/*
 * Shows two cloud sync buttons. onCreateView inflates the layout and passes its root to
 * setupButtons. That method looks up both buttons, applies the regular typeface from the
 * FontManager instance and reads the stored Google Drive connection flag. It then attaches one
 * shared SyncButtonClickListener to both buttons, which dispatches on view id and checks whether
 * the hosting activity is a MainActivity.
 */
package com.callevio.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.callevio.MainActivity;
import com.callevio.prefs.PreferenceStore;
import com.callevio.prefs.PreferenceStoreProvider;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

public class CloudFrag extends Fragment {
	
	Button dropBoxButton;
	Button googleDriveButton;
	
	/**
	 * Created at field initialisation, so the same instance serves both buttons.
	 */
	OnClickListener clickListener=new SyncButtonClickListener();
    
	/**
	 * Expects the inflated root of layout_cloud_frag; both ids are looked up in it.
	 */
	public void setupButtons(View v)
	{
		FontManager fontManager=FontManager.getInstance(getActivity());
		dropBoxButton=(Button) v.findViewById(R.id.btnSyncWithDropBox);
		googleDriveButton=(Button) v.findViewById(R.id.btnSyncWithGoogleDrive);
		fontManager.applyRegularTypeface(dropBoxButton);
		fontManager.applyRegularTypeface(googleDriveButton);
		PreferenceStore preferenceStore=PreferenceStoreProvider.getInstance(getActivity());
		// A stored true hides the Dropbox button; a missing key reads as false, leaving both
		// buttons visible.
		if(preferenceStore.getBooleanOrFalse("is_google_drive_connected"))
		{
			dropBoxButton.setVisibility(View.GONE);
		}
		// The listener is attached even when the Dropbox button is GONE, and a GONE view receives
		// no clicks.
		dropBoxButton.setOnClickListener(clickListener);
		googleDriveButton.setOnClickListener(clickListener);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.layout_cloud_frag, container, false);
		setupButtons(rootView);
		return rootView;
	}
	
	class SyncButtonClickListener implements OnClickListener
	{
        @Override
		public void onClick(View v) {
            // Any other id falls through to default and does nothing.
            switch (v.getId()) {
                case R.id.btnSyncWithDropBox:
                    // If the fragment is detached, getActivity() returns null and instanceof is
                    // false.
                    if(getActivity() instanceof MainActivity)
                    {
                    }
                    break;
                case R.id.btnSyncWithGoogleDrive:
                    if(getActivity() instanceof MainActivity)
                    {
                    }
                    break;
                default:
                    break;
                }
            }
        }
}
