/*
 * Tabbed ranking page for one forum. onCreate reads the forum id from the arguments. onViewCreated
 * builds a day tab and a week tab, each a UserRankContentFragment for that id with rank type 1 or
 * 2, feeds them to a ViewPager and attaches a SmartTabLayout with custom tab views. A tap on the
 * instructions icon opens the ranking rules in an in-app web screen.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.FragmentListAdapter;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class ForumUserRankFragment extends BaseFragment {
    @BindView(R.id.vp_user_rank)
    ViewPager mViewPager;
    @BindView(R.id.tl_forum_rank)
    SmartTabLayout mTabLayout;

    /**
     * Pages in tab order: the adapter is built from this list, so an index here is the page
     * position.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private FragmentListAdapter pagerAdapter;
    private String fid;


    /**
     * fid travels in the arguments under "fid", which onCreate reads back, so it is available
     * again when the fragment is recreated.
     */
    public static ForumUserRankFragment newInstance(@NonNull String fid) {

        Bundle args = new Bundle();
        args.putString("fid", fid);

        ForumUserRankFragment fragment = new ForumUserRankFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum_user_rank;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            fid = getArguments().getString("fid");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Rank type 1 is paired with the day title and rank type 2 with the week title.
        fragments.add(UserRankContentFragment.newInstance(getString(R.string.user_rank_day),
                fid, 1));
        fragments.add(UserRankContentFragment.newInstance(getString(R.string.user_rank_week),
                fid, 2));
        pagerAdapter = new FragmentListAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(pagerAdapter);

        // The provider is set before setViewPager, which is where the tab layout builds its tabs
        // from the adapter.
        mTabLayout.setCustomTabView(new SmartTabLayout.TabProvider() {
            @Override
            public View createTabView(ViewGroup container, int position, PagerAdapter adapter) {
                View tabView = LayoutInflater.from(getContext())
                        .inflate(R.layout.tab_user_rank, container, false);
                TextView tvTitle = (TextView) tabView.findViewById(R.id.tv_user_rank_tab);
                tvTitle.setText(adapter.getPageTitle(position));
                // Every tab after the first gets a 36dp left margin to space the tabs apart, while
                // the first stays flush.
                if (position != 0) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                    params.leftMargin = DensityUtils.dp2px(getContext(), 36.0F);
                    tabView.setLayoutParams(params);
                }
                return tabView;
            }
        });
        mTabLayout.setViewPager(mViewPager);

    }

    @OnClick(R.id.iv_instructions)
    public void openInstructions() {
        NativeWebActivity.startWithTitle(getActivity(), getString(R.string.user_rank),
                "http://app.games.example/apphelper/static/rules/man-list.html");
    }
}
