/*
 * Shows a paged, pull-to-refresh list of one game's events. onCreate reads the game id and creates
 * the presenter, onViewCreated sets up the list and refresh listeners and requests the first page,
 * and the presenter answers with showEvents for each page or showErrorCode on failure. The fields
 * events and page are shared by the refresh listener, loadEvents and showEvents: events gathers
 * every page received so far, and page is the next page number to request.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.bean.appserver.GameEventBean;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class GameEventsFragment extends BaseFragment implements GameEventsView {

    public static GameEventsFragment newInstance(String gameId) {
        Bundle args = new Bundle();
        args.putString("game_id", gameId);
        GameEventsFragment fragment = new GameEventsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView rvEvents;

    private GameEventsPresenter presenter;
    private String gameId;
    private ErrorStateAdapter<GameEventBean> adapter;
    /**
     * Handed whole to the adapter after each page; emptied only by pull-to-refresh.
     */
    private List<GameEventBean> events = new ArrayList<>();
    /**
     * Next page to fetch, starting at 1; after pages 1 and 2 have arrived it is 3, so a load-more
     * asks for page 3.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
        // Created once per fragment instance, before onViewCreated can reach it through
        // loadEvents.
        presenter = new GameEventsPresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initRecyclerView();
        initRefresh();
        loadEvents();
    }

    private void loadEvents() {
        // Asks for 50 events of the current page; the answer comes back asynchronously through
        // showEvents or showErrorCode.
        presenter.loadEvents(gameId, page, 50);
    }

    private void initRecyclerView() {
        adapter = new ErrorStateAdapter<GameEventBean>() {
            @Override
            protected ViewDelegate<GameEventBean> createDelegate(int viewType) {
                return new EventAdapterItem();
            }
        };
        // Retry starts the refresh animation, which calls onRefresh and restarts from page 1.
        adapter.setRetryListener(v -> mRefreshLayout.autoRefresh());
        rvEvents.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(new ColorDrawable(ContextCompat.getColor(getContext(),  R.color.game_event_divider_color)));
        rvEvents.addItemDecoration(divider);
        rvEvents.setAdapter(adapter);
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Both are reset before loading, so the refreshed first page replaces the old
                // items instead of being appended to them.
                page = 1;
                events.clear();
                loadEvents();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The next page; showEvents moves page on after each page it received.
                loadEvents();
            }
        });
    }

    @Override
    public void showEvents(List<GameEventBean> list) {
        // Appends, so after page 2 the list holds pages 1 and 2.
        events.addAll(list);
        page++;
        // Turns load-more back on in case showErrorCode switched it off.
        mRefreshLayout.setEnableLoadMore(true);
        adapter.setDataList(events);
        // Moves the adapter out of the FAILED state that showErrorCode may have set.
        adapter.setState(StateRecyclerViewAdapter.State.LOAD);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void showErrorCode(int code) {
        // Only code 50000 acts: load-more is disabled and the adapter switches to FAILED, where
        // the retry listener from initRecyclerView can start a refresh; other codes are ignored
        // here.
        switch (code) {
            case 50000:
                mRefreshLayout.setEnableLoadMore(false);
                adapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
        }
    }

    /**
     * Stops both the load-more and the refresh indicators, since the finished request may have
     * come from either gesture.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        showLoadingDialog = false;
    }
}
