/*
 * Shows the current and expired credit totals above a tab strip and a ViewPager holding three
 * IntegralListFragment pages: all, income and expenditure. The totals arrive as a sticky NamePair
 * event. If one was posted earlier, it reaches onPointsInfoEvent while onCreate registers, so the
 * fields are filled before onViewCreated shows them. The tabs and the pager each move the other
 * when selected.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.FragmentListAdapter;
import com.tortatix.pwrd.game.model.NamePair;
import com.tortatix.pwrd.game.widget.SimpleTabSelectListener;
import com.tortatix.pwrd.game.widget.tablayout.ExpansionTabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IntegralRecordFragment extends BaseFragment {

    @BindView(R.id.tv_current_integral_value) TextView tvCurrentIntegralValue;
    @BindView(R.id.tv_expired_integral_value) TextView tvExpiredIntegralValue;
    @BindView(R.id.tl_integral_record) ExpansionTabLayout tlIntegralRecord;
    @BindView(R.id.vp_integral_record) ViewPager vpIntegralRecord;

    /**
     * Holds the pages in tab order; the same list backs both the pager adapter and the tab data.
     */
    private List<IntegralListFragment> listFragments = new ArrayList<>();
    //当前的积分
    private String currentIntegral;
    //过期的积分
    private String expiredIntegral;

    public static IntegralRecordFragment newInstance() {
        Bundle args = new Bundle();
        IntegralRecordFragment fragment = new IntegralRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 显示积分
     */
    private void showPoints() {
        tvCurrentIntegralValue.setText(currentIntegral);
        tvExpiredIntegralValue.setText(expiredIntegral);
    }

    /**
     * 初始化标签布局
     */
    private void setupTabs() {
        listFragments.add(IntegralListFragment.newInstance(getString(R.string.all_record), RecordType.ALL.getValue()));
        listFragments.add(IntegralListFragment.newInstance(getString(R.string.income), RecordType.INCOME.getValue()));
        listFragments.add(IntegralListFragment.newInstance(getString(R.string.expenditure), RecordType.EXPENTITURE.getValue()));
        FragmentListAdapter listAdapter = new FragmentListAdapter(getChildFragmentManager(), listFragments);
        vpIntegralRecord.setAdapter(listAdapter);
        // IntegralListFragment implements TabItem, so each page supplies its own tab title and a
        // null icon.
        tlIntegralRecord.setTabData(listFragments);
        tlIntegralRecord.setIndicatorColors(new int[]{0xffe65941, 0xffe95a42});
        // Each listener drives the other widget, keeping tab and page in step whichever one the
        // user touches.
        tlIntegralRecord.setOnTabSelectListener(new SimpleTabSelectListener(){
            @Override
            public void onTabSelect(int position) {
                vpIntegralRecord.setCurrentItem(position);
            }
        });
        vpIntegralRecord.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                tlIntegralRecord.setCurrentTab(position);
            }
        });
        // With the limit equal to the page count, the pager keeps all three pages instead of
        // recreating them, so each list keeps its loaded rows and page number.
        vpIntegralRecord.setOffscreenPageLimit(listFragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_integral_record;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate, before the view exists, so a sticky points event is delivered in
        // time for showPoints; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPointsInfoEvent(NamePair pair) {
        // Key is the current total and value the expired one; they are only stored here and are
        // shown by showPoints when the view is created.
        currentIntegral = pair.key;
        expiredIntegral = pair.value;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showPoints();
        setupTabs();
    }
}
