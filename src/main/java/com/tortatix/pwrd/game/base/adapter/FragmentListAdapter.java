/*
 * Serves a fixed list of BaseFragment instances to a ViewPager, using each fragment's title as its
 * page title.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.tortatix.pwrd.game.base.BaseFragment;

import java.util.List;

/**
 * ViewPager加载Fragment的类
 */
public class FragmentListAdapter extends FragmentPagerAdapter {

    private List<? extends BaseFragment> fragments;

    public FragmentListAdapter(FragmentManager fragmentManager,
                               List<? extends BaseFragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    /**
     * Returns null when no list was given; a position outside the list is left to List.get.
     */
    public BaseFragment getFragment(int position) {
        if (fragments != null) {
            return fragments.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return getFragment(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and re-request every page on notifyDataSetChanged, so
        // changing the list and notifying shows the new fragments.
        return POSITION_NONE;
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment instance, so a replaced fragment gets its own tag.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getTitle();
    }

}
