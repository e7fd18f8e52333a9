/*
 * Feeds FragmentPagerItems to a ViewPager through FragmentStatePagerAdapter, taking the count,
 * title and page width from the item at each position. getItem creates a new fragment from that
 * item with the list's Context. instantiateItem records a weak reference to each returned fragment
 * under its position, and destroyItem removes that entry before the fragment is torn down.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class PagerItemsAdapter extends FragmentStatePagerAdapter {
    private final FragmentPagerItems items;
    private SparseArrayCompat<WeakReference<Fragment>> fragmentRefs;

    public PagerItemsAdapter(FragmentManager fragmentManager, FragmentPagerItems items) {
        super(fragmentManager);
        this.items = items;
        // The initial capacity is the item count; the array still grows if more positions are
        // stored.
        fragmentRefs = new SparseArrayCompat<>(items.size());
    }

    protected FragmentPagerItem getPagerItem(int position) {
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragmentRefs.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return getPagerItem(position).instantiate(items.getContext(), position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Causes adapter to reload all Fragments when
        // notifyDataSetChanged is called
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagerItem(position).getTitle();
    }

    @Override
    public float getPageWidth(int position) {
        // Example: a width of 0.5 makes this page take half of the pager's width.
        return getPagerItem(position).getWidth();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof Fragment) {
            fragmentRefs.put(position, new WeakReference<>((Fragment) item));
        }
        return item;
    }
}
