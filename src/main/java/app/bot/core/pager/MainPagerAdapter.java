/*
 * Supplies the dashboard pager with its four tab fragments, building a new fragment whenever the
 * pager asks for one. FragmentPagerAdapter calls getItem only when no fragment for that position
 * is already held by the FragmentManager.
 */
package app.bot.core.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.fendevio.botstafa.fragments.ChatFragment;
import com.fendevio.botstafa.fragments.HomeFragment;
import com.fendevio.botstafa.fragments.StatisticsFragment;
import com.fendevio.botstafa.fragments.UserNoticeFragment;

/**
 * The dashboard's four tabs, in the order of the bottom menu: home, chat, events, statistics.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // Positions 1 to 3 map to chat, events and statistics. Position 0 and any other value fall
        // to the home tab, so even an out-of-range index still yields a fragment.
        switch (position) {
            case 1:
                return ChatFragment.newInstance();
            case 2:
                return UserNoticeFragment.newInstance();
            case 3:
                return StatisticsFragment.newInstance();
            default:
                return HomeFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem. A larger count without new cases would show extra home
        // tabs.
        return 4;
    }
}
