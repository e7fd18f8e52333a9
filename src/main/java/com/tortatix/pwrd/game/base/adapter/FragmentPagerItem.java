/*
 * Describes one pager page by its title, its width, a fragment class name and an argument Bundle,
 * and creates the fragment on demand through instantiate. The create overloads default the width
 * to 1.0f and the arguments to a new empty Bundle.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public class FragmentPagerItem {

    private final CharSequence title;
    private final float width;
    private final String className;
    private final Bundle args;

    protected FragmentPagerItem(CharSequence title, float width, String className, Bundle args) {
        this.title = title;
        this.width = width;
        this.className = className;
        this.args = args;
    }

    public static FragmentPagerItem create(CharSequence title, float width, Class<? extends Fragment> clazz) {
        return create(title, width, clazz, new Bundle());
    }

    public static FragmentPagerItem create(CharSequence title, float width, Class<? extends Fragment> clazz, Bundle args) {
        return new FragmentPagerItem(title, width, clazz.getName(), args);
    }

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> clazz) {
        return create(title, 1.0f, clazz);
    }

    public static FragmentPagerItem create(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
        return create(title, 1.0f, clazz, args);
    }

    static void putPosition(Bundle args, int position) {
        // Stored under a fixed key so the created fragment can read its page index from its
        // arguments.
        args.putInt("FragmentPagerItem:Position", position);
    }

    public Fragment instantiate(Context context, int position) {
        // The position goes into the item's own Bundle before the fragment is created from the
        // class name with that Bundle as its arguments.
        putPosition(args, position);
        return Fragment.instantiate(context, className, args);
    }

    public CharSequence getTitle() {
        return title;
    }

    public float getWidth() {
        return width;
    }
}
