/*
 * Supplies MainActivity's pager with three pages, SelectScreenFragment, FlashFragment and
 * SettingFragment at positions 0 to 2, and their tab titles from string resources read through the
 * context given at construction.
 */
package caller.call.color.magiccallscreen;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import caller.call.color.magiccallscreen.fragment.FlashFragment;
import caller.call.color.magiccallscreen.fragment.SelectScreenFragment;
import caller.call.color.magiccallscreen.fragment.SettingFragment;

public class ScreenPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    public ScreenPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * The pager calls this when it needs a page, and each call builds a new fragment; a position
     * outside 0 to 2 returns null.
     */
    @Override
    public Fragment getItem(int position) {
        Fragment selectedFragment = null;
        switch (position) {
            case 0:
                selectedFragment = new SelectScreenFragment();
                break;
            case 1:
                selectedFragment = new FlashFragment();
                break;
            case 2:
                selectedFragment = new SettingFragment();
                break;
            default:
                break;
        }

        return selectedFragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem and getPageTitle; raising it without a new case hands
        // the pager a null fragment and an empty title.
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        switch (position) {
            case 0:
                title = context.getResources().getString(R.string.screen);
                break;
            case 1:
                title = context.getResources().getString(R.string.flash);
                break;
            case 2:
                title = context.getResources().getString(R.string.setting);
                break;
        }

        return title;
    }
}
