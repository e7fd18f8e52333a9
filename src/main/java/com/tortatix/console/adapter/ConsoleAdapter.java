/*
 * Shows a fixed set of titled pages, one ListView per title, in a view pager. Every ListView is
 * bound to the same LogAdapter, so all pages show one shared filtered list. Logs pass straight
 * through to that adapter. setSelect and setType record the current tab or log type, then call
 * refreshLog to refilter. Until one of them has run, LogAdapter has no type set, so added logs are
 * stored but none is listed.
 */
package com.tortatix.console.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tortatix.console.model.ConsoleLog;

import java.util.ArrayList;
import java.util.List;

public class ConsoleAdapter extends PagerAdapter {
    private List<ListView> mListViews;
    private String[] mPagerTitles;
    private LogAdapter mLogAdapter;
    private int mCurrentTab = 0;
    private String mCurrentType = "sdk";
    public ConsoleAdapter(Context context, String[] mPagerTitles) {
        this.mPagerTitles = mPagerTitles;
        mListViews = new ArrayList<ListView>();
        mLogAdapter = new LogAdapter(context, new ArrayList<ConsoleLog>());
        for(String s : mPagerTitles) {
            ListView mListView = new ListView(context);
            mListView.setAdapter(mLogAdapter);
            mListViews.add(mListView);
        }

    }

    /**
     * Turns the current tab title into the level LogAdapter filters on. "Error", "Debug" and
     * "Info" are lowercased, and "Warn" becomes "warning". Any other title, such as "All", gives
     * an empty level, which LogAdapter treats as no level filter. With tabs All, Info, Debug,
     * Warn, Error, tab 3 yields "warning".
     */
    private void refreshLog() {
        String title = mPagerTitles[mCurrentTab];
        if("Error".equals(title) || "Debug".equals(title) || "Info".equals(title)) {
            mLogAdapter.setLogLevel(mCurrentType, title.toLowerCase());
        } else if("Warn".equals(title)) {
            mLogAdapter.setLogLevel(mCurrentType, "warning");
        } else {
            mLogAdapter.setLogLevel(mCurrentType, "");
        }
    }

    public void addLog(ConsoleLog log) {
        mLogAdapter.addLog(log);
    }

    public void addLog(List<ConsoleLog> list) {
        mLogAdapter.addLog(list);
    }

    public void clearLog() {
        mLogAdapter.clearLog();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mPagerTitles.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mPagerTitles[position];
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Pages are built once in the constructor and reused. destroyItem only detaches the view,
        // and this re-adds the same ListView instance.
        ListView mListView = mListViews.get(position);
        container.addView(mListView);
        return mListView;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public void setSelect(int position) {
        mCurrentTab = position;
        refreshLog();
    }

    public void setType(String type) {
        mCurrentType = type;
        refreshLog();
    }
}
