/*
 * Shows one paged, pull-to-refresh list of credit records for the record type passed to
 * newInstance. IntegralPresenter fetches pages and calls back showRecords with data or
 * showErrorCode with a code. The fragment keeps the running list and page number and feeds them to
 * an ErrorStateAdapter, whose state switches between LOAD, EMPTY and FAILED. Pull-down restarts at
 * page 1, pull-up asks for the next page, and hideLoading closes whichever indicator is open.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.bean.appserver.CreditsRecordBean;
import com.tortatix.pwrd.game.widget.tablayout.TabItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分记录界面，根据参数不同显示全部、收入、支出三种记录
 */

public class IntegralListFragment extends BaseLazyFragment
        implements IntegralView, TabItem {
    //已加载的积分记录
    private List<CreditsRecordBean> records = new ArrayList<>();
    //设置当前的积分类型（收入、支出所有）
    private int recordType;
    /**
     * Page to request next; starts at 1, is reset to 1 on refresh, is raised on load-more and is
     * lowered again on some failures.
     */
    private int pageIndex = 1;

    private ErrorStateAdapter<CreditsRecordBean> adapter;
    private IntegralPresenter presenter;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_integral_record)
    RecyclerView rvIntegralRecord;

    public static IntegralListFragment newInstance(String title, int recordType) {
        Bundle args = new Bundle();
        // Read back in onCreate; if the argument is missing, recordType stays 0, the value of
        // RecordType.ALL.
        args.putInt("credits_record_type", recordType);
        IntegralListFragment fragment = new IntegralListFragment();
        fragment.setTitle(title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 初始化积分记录列表
     */
    private void showNewPostHint() {
        // Every row uses RecordAdapterItem, whatever the view type.
        adapter = new ErrorStateAdapter<CreditsRecordBean>() {
            @Override
            protected com.tortatix.pwrd.game.widget.adapter.ViewDelegate<CreditsRecordBean> createDelegate(int viewType) {
                return new RecordAdapterItem();
            }
        };
        adapter.setRetryListener(v -> {
            // autoRefresh runs the onRefresh callback below, which also turns load-more back on
            // after a 50000 code disabled it.
            mRefreshLayout.autoRefresh();
        });
        rvIntegralRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvIntegralRecord.setAdapter(adapter);
    }

    /**
     * 设置上拉加载和下拉刷新
     */
    private void initRefreshLayout() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mRefreshLayout.setEnableLoadMore(true);
                adapter.setState(StateRecyclerViewAdapter.State.LOAD);
                pageIndex = 1;
                // Restarts from page 1 with an empty list so showRecords rebuilds it; without the
                // clear, the first page would be appended after the old rows.
                records.clear();
                presenter.loadRecords(recordType, pageIndex);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The new page is appended by showRecords; records is kept, not cleared, on this
                // path.
                pageIndex++;
                presenter.loadRecords(recordType, pageIndex);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_integral;
    }

    @Override
    public void showErrorCode(int errCode) {
        // 1002 and 50000 are handled. Any other code only steps back a page that failed to load.
        switch (errCode) {
            case 1002:
                //关闭当前页面
                if (getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().finish();
                }
                break;
            case 50000:
                //加载失败，显示失败状态
                mRefreshLayout.setEnableLoadMore(false);
                adapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
            default:
                // Example: page 3 fails, pageIndex drops to 2, and the next pull-up raises it to 3
                // again; the guard keeps it at least 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                break;
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Both are called because this one callback ends either a refresh or a load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    @Override
    public void showRecords(List<CreditsRecordBean> list) {
        // Appends, so after pages of 10 and 5 rows the adapter holds 15; an empty first page
        // leaves the list empty and shows the EMPTY state.
        records.addAll(list);
        adapter.setDataList(records);
        adapter.setState(records.isEmpty() ? StateRecyclerViewAdapter.State.EMPTY : StateRecyclerViewAdapter.State.LOAD);
    }

    @Override
    protected void lazyLoad() {
        // Uses the current pageIndex, which is 1 unless a load-more has already run.
        presenter.loadRecords(recordType, pageIndex);
    }

    @Override
    public String getTabIcon() {
        return null;
    }

    @Override
    public String getTabTitle() {
        return getTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any view exists, so it is there before the refresh callbacks or lazyLoad
        // use it.
        presenter = new IntegralPresenter(this);
        if (getArguments() != null) {
            recordType = getArguments().getInt("credits_record_type");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter must exist before results arrive, since showRecords and showErrorCode use it
        // without a null check.
        showNewPostHint();
        initRefreshLayout();
    }
}
