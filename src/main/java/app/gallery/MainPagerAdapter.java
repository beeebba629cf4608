/*
 * Feeds a fragment pager with two pages: an ImagesFragment at position 0 and an AppHandlers
 * fragment at position 1. Both are created once in the constructor and handed back whenever the
 * pager asks for them. Tab titles and icons come from two parallel arrays indexed by page
 * position, and createTabView builds a custom tab view from the same index.
 */
package app.gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.evnolor.R;
import com.evnolor.fragments.DrawerFragment;

import app.status.ui.AppHandlers;
import app.status.ui.ImagesFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final String[] titles = new String[] {"Photos", "Albums"};
    private int[] tabIcons = {
            R.drawable.tabselector_all,
            R.drawable.tabselector_album,
    };
    private DrawerFragment drawer;
    private ImagesFragment photosFragment;
    private AppHandlers albumsFragment;

    public MainPagerAdapter(FragmentManager fm,DrawerFragment drawer, Context context) {
        super(fm);
        this.context = context;
        this.drawer = drawer;
        photosFragment = new ImagesFragment();
        albumsFragment = new AppHandlers();
    }

    @Override
    public int getCount() {
        // The page count follows the icon array, which must stay as long as titles, since
        // getPageTitle and createTabView use the same position to index both.
        return tabIcons.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(final int position) {
        switch (position) {
            case 0:
                return photosFragment;
            case 1:
                return albumsFragment;
        }
        // Any position other than 0 or 1 yields null.
        return null;
    }

    public View createTabView(final int position) {
        // Inflated with no parent, so it only shows once the caller places it in a tab.
        View view = LayoutInflater.from(context).inflate(R.layout.main_custom_tab,null);
        TextView tv = view.findViewById(R.id.title);
        tv.setText(titles[position]);
        ImageView img = view.findViewById(R.id.icon);
        img.setImageResource(tabIcons[position]);
        return view;
    }

}
