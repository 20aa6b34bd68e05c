package oasis.bisa.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.Log;

/**
 * Each getItem call builds a new fragment; off-screen pages may be destroyed and later rebuilt.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter
{
    // Declare the number of tabs
    int NumbOfTabs;
    // Titles of the individual pages in ViewPager
    CharSequence Titles[];

    public ViewPagerAdapter(FragmentManager fm, CharSequence mTitles[], int mNumbOfTabs)
    {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;
    }

    // This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position)
    {
        // if the position is 0 we are returning the First tab
        Fragment df;
        Log.e("pos",""+position);
        // Position 0 is Tab3, 1 is Tab1, 2 is Tab2, and any other position is Tab4.
        if ( position == 0)

        {
            Log.e("pos0",""+position);
            df = new Tab3();
        }

        else if (position==1){
            Log.e("pos1",""+position);
            df = new Tab1();
        }
        else if (position==2){
            Log.e("pos2",""+position);

            df = new Tab2();
        }
        else {
            Log.e("pos3",""+position);

            df = new Tab4();
        }
        return df;
    }

    // This method return the title of the tab at the given position

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles needs at least getCount() entries, or this throws.
        return Titles[position];
    }

    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        // Taken from the constructor, independent of the length of Titles.
        return NumbOfTabs;

    }


}
