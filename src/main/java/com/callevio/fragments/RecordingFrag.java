/*
 * Shows two pages in a ViewPager, inbox at index 0 and saved at index 1, with two buttons styled
 * as tabs that follow the pager. A button tap moves the pager, and the pager's page-selected
 * callback restyles the buttons, records the visible page fragment and refreshes the options menu,
 * which onPrepareOptionsMenu forwards to that fragment. It also hosts a banner ad and shows an
 * interstitial on every third page change. On Android M and later it requests seven runtime
 * permissions and may offer to ask again when one is refused.
 */
package com.callevio.fragments;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.callevio.AdHelper;
import com.callevio.adapter.RecordingsPagerAdapter;
import com.callevio.util.FontManager;
import com.mobitech.micallrecorder.R;

public class RecordingFrag extends Fragment
{

    Button savedButton;
    Button inboxButton;
    /**
     * Text colors for an unselected tab; the selected tab uses plain white instead.
     */
    ColorStateList tabTextColor;
    RecordingsPagerAdapter pagerAdapter;

    FontManager fontManager;
    View.OnClickListener tabClickListener = new TabClickListener();
    ViewPager.OnPageChangeListener pageChangeListener = new PageChangeListener();

    ViewPager viewPager;
    /**
     * Page fragment whose menu handling is invoked from onPrepareOptionsMenu; set by selectTab.
     */
    Fragment currentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fontManager = FontManager.getInstance(getActivity());
        tabTextColor = getResources().getColorStateList(R.color.black);
        // Runtime permissions exist from M onwards. Request code 200 ties this call to
        // onRequestPermissionsResult, whose results come back in this array order.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS}, 200);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_recording_frag, container, false);
        setupViews(view);
        return view;
    }

    public void setupViews(View view)
    {

        // The banner ad loads into a slot inside this fragment's layout.
        RelativeLayout adlayout = (RelativeLayout) view.findViewById(R.id.adlayout);
        AdHelper.loadBannerAd(getActivity(), adlayout);

        inboxButton = (Button) view.findViewById(R.id.btnInbox);
        savedButton = (Button) view.findViewById(R.id.btnSaved);

        viewPager = (ViewPager) view.findViewById(R.id.viewPager);

        fontManager.applyBoldTypeface(inboxButton);
        fontManager.applyBoldTypeface(savedButton);

        inboxButton.setOnClickListener(tabClickListener);
        savedButton.setOnClickListener(tabClickListener);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        pagerAdapter = new RecordingsPagerAdapter(getChildFragmentManager());
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);

        // Any argument bundle, whatever it holds, opens the saved page; without one the inbox
        // shows.
        int index = 0;
        if (getArguments() != null)
        {
            index = 1;
        }

        viewPager.setCurrentItem(index);
        // selectTab is called directly instead of waiting for the page listener, so tab styling
        // and currentFragment are set from the start.
        selectTab(index);

        // A second menu refresh one second after setup; it is removed in onDestroyView so it
        // cannot fire after the view is gone.
        handler.postDelayed(invalidateMenuTask, 1000);


    }

    /**
     * Handler bound to the looper of the thread that creates the fragment, used only for the
     * delayed menu refresh.
     */
    Handler handler = new Handler();
    Runnable invalidateMenuTask = new InvalidateMenuTask();

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        handler.removeCallbacks(invalidateMenuTask);
    }

    class InvalidateMenuTask implements Runnable
    {
        @Override
        public void run()
        {
            getActivity().invalidateOptionsMenu();
        }
    }

    /**
     * Resets both buttons to the unselected background and color, then highlights the one at
     * position; a position other than 0 or 1 leaves both unselected. Invalidating the menu makes
     * onPrepareOptionsMenu run again with the new currentFragment.
     */
    public void selectTab(int position)
    {
        inboxButton.setBackgroundResource(R.drawable.redgradient);
        savedButton.setBackgroundResource(R.drawable.redgradient);

        inboxButton.setTextColor(tabTextColor);
        savedButton.setTextColor(tabTextColor);

        currentFragment =  pagerAdapter.getItem(position);
        getActivity().invalidateOptionsMenu();
        switch (position)
        {
            case 0:
                inboxButton.setBackgroundResource(R.drawable.tab_selected_selector_bg);
                inboxButton.setTextColor(Color.WHITE);
                break;
            case 1:
                savedButton.setBackgroundResource(R.drawable.tab_selected_selector_bg);
                savedButton.setTextColor(Color.WHITE);
                break;
        }
    }


    /**
     * Page selections since the last interstitial.
     */
    int selectionCount = 0;
    class PageChangeListener implements ViewPager.OnPageChangeListener
    {
        @Override
        public void onPageScrollStateChanged(int state)
        {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
        {

        }

        @Override
        public void onPageSelected(int position)
        {
            // For example, the first and second selections only restyle tabs; the third shows the
            // ad and resets the count to 0, so the cycle repeats.
            selectionCount++;

            // Every third page change shows an interstitial ad
            if(selectionCount == 3)
            {
                selectionCount = 0;
                AdHelper.showInterstitialAd(getActivity());
            }
            Log.e("page selection is called ", "yes " + position);
            selectTab(position);
        }
    }

    class TabClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View view)
        {
            // Buttons only move the pager; styling then follows through onPageSelected.
            switch (view.getId())
            {
                case R.id.btnInbox:
                    viewPager.setCurrentItem(0);
                    break;
                case R.id.btnSaved:
                    viewPager.setCurrentItem(1);
                    break;
            }

        }
    }



    /**
     * OK runs the given listener, while Cancel simply dismisses the dialog.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener listener)
    {

        AlertDialog.Builder b = new AlertDialog.Builder(getContext()).setMessage(message)
                .setPositiveButton("OK", listener).setNegativeButton("Cancel", null);
        b.create().show();
    }




    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);

        // Lets the visible page add or change items in the shared menu; before the first selectTab
        // nothing is forwarded.
        if(currentFragment != null)
        {
            currentFragment.onPrepareOptionsMenu(menu);
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 200:
                if (grantResults.length > 0)
                {
                    // Indexes 0 to 6 follow the order of the requested permission array.
                    boolean WRITE_EXTERNAL_STORAGE = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_CONTACTS = grantResults[1] == PackageManager.PERMISSION_GRANTED;
                    boolean WRITE_CONTACTS = grantResults[2] == PackageManager.PERMISSION_GRANTED;
                    boolean READ_PHONE_STATE = grantResults[3] == PackageManager.PERMISSION_GRANTED;
                    boolean RECORD_AUDIO = grantResults[4] == PackageManager.PERMISSION_GRANTED;
                    boolean CALL_PHONE = grantResults[5] == PackageManager.PERMISSION_GRANTED;
                    boolean PROCESS_OUTGOING_CALLS = grantResults[6] == PackageManager.PERMISSION_GRANTED;
                    
                    if (WRITE_EXTERNAL_STORAGE && READ_CONTACTS && WRITE_CONTACTS &&
                            READ_PHONE_STATE && RECORD_AUDIO && CALL_PHONE && PROCESS_OUTGOING_CALLS)
                    {
                        // With every permission granted, the only action is a log line.
                        Log.e("Done", "=========>");
                    }
                    else
                    {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        {
                            // Only the storage permission's rationale decides whether a retry is
                            // offered; when it returns false nothing further happens here.
                            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                showConfirmDialog("You need to allow access to both the permissions", new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        // OK repeats the same seven-permission request with code
                                        // 200, so its result comes back through this method again.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestPermissions(new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                                                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.PROCESS_OUTGOING_CALLS}, 200);
                                        }
                                    }
                                });

                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
}
