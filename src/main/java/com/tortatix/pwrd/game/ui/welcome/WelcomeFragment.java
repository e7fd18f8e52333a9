/*
 * Decides where the app goes after launch. onViewCreated reads the is_first_launch flag, and on a
 * first launch it fills the ViewPager with guide pages; tapping the last page calls navigateNext,
 * which clears the flag and opens login. On later launches, onActivityCreated runs after
 * onViewCreated and calls navigateNext at once, which opens the home screen. Both paths finish the
 * host activity.
 */
package com.tortatix.pwrd.game.ui.welcome;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.ui.main.HomeActivity;
import com.tortatix.pwrd.game.utils.PreferenceHelper;

import java.util.Objects;

public class WelcomeFragment extends BaseFragment {

    private GuidePagerAdapter guideAdapter;
    private boolean isFirstLaunch;

    private WelcomeAdHelper adHelper;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment();
    }

    private void setupGuidePages() {
        guideAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(guideAdapter);
        guideAdapter.setOnPageClickListener((v, position) -> {
            // With three guide images this is position 2; taps on the earlier pages do nothing.
            if (position == guideAdapter.getCount() - 1) {
                navigateNext();
            }
        });
    }

    private boolean shouldSkipGuide() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_welcome;
    }

    public void navigateNext() {
        if (!isFirstLaunch) {
            HomeActivity.start(getActivity());
        } else {
            new PreferenceHelper(getActivity()).putBoolean("is_first_launch", false);
            // isFirstLaunch is always true in this branch, so login receives true.
            LoginTortatixActivity.startWithFirstFlag(getActivity(), isFirstLaunch);
        }
        // Finishing takes the welcome activity off the back stack, so pressing back does not
        // return to it. requireNonNull throws if the fragment is no longer attached.
        Objects.requireNonNull(getActivity()).finish();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        adHelper = new WelcomeAdHelper(getActivity());
        // shouldSkipGuide returns false, so only !isFirstLaunch decides this.
        if (!isFirstLaunch && !shouldSkipGuide()) {
            navigateNext();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adHelper.release();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PreferenceHelper prefs = new PreferenceHelper(getActivity());
        // Defaults to true when never stored. It is written false once the guide is left for login,
        // so the guide shows only once.
        isFirstLaunch = prefs.getBoolean("is_first_launch", true);
        if (isFirstLaunch) {
            setupGuidePages();
        }
    }
}
