/*
 * A list of FragmentPagerItem that also carries the Context that PagerItemsAdapter passes to each
 * item's instantiate. with returns a Builder, and build hands back the list that Builder created,
 * empty until items are added.
 */
package com.tortatix.pwrd.game.base.adapter;

import android.content.Context;

import java.util.ArrayList;

public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context context;

    public FragmentPagerItems(Context context) {
        super();
        this.context = context;
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public Context getContext() {
        return context;
    }

    public static class Builder {

        private final FragmentPagerItems items;

        public Builder(Context context) {
            items = new FragmentPagerItems(context);
        }

        public FragmentPagerItems build() {
            return items;
        }
    }
}
