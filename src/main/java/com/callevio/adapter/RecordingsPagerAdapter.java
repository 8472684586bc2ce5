/*
 * Supplies the two pages of a fragment pager. Position 0 is an InboxFrag and position 1 is a
 * SavedFrag, and a new fragment is built each time the pager asks for one.
 */
package com.callevio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.callevio.fragments.InboxFrag;
import com.callevio.fragments.SavedFrag;

public class RecordingsPagerAdapter extends FragmentPagerAdapter {

    public RecordingsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls back to the InboxFrag created here.
        Fragment fragment = new InboxFrag();
        switch (position) {
            case 0:
                fragment = new InboxFrag();
                break;
            case 1:
                fragment = new SavedFrag();
                break;
        }
        return fragment;
    }


}
