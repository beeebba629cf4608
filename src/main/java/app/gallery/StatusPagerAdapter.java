/*
 * Feeds a fragment pager with two pages, a StatusFragment and a SavedStatusesFragment, created
 * once in the constructor and returned for positions 0 and 1, with tab titles taken from a fixed
 * array.
 */
package app.gallery;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.status.ui.SavedStatusesFragment;
import app.status.ui.StatusFragment;

public class StatusPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final String[] titles = new String[] {"WhatsApp Statuses", "Saved Statuses"};
    private StatusFragment statusesFragment;
    private SavedStatusesFragment savedFragment;

    public StatusPagerAdapter(FragmentManager fm,Context context) {
        super(fm);
        this.context = context;
        statusesFragment = new StatusFragment();
        savedFragment = new SavedStatusesFragment();
    }

    @Override
    public int getCount() {
        // The page count comes from the titles array, so each title needs a matching case in
        // getItem.
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return statusesFragment;
            case 1:
                return savedFragment;
        }
        // Positions other than 0 and 1 get null.
        return null;
    }
}
