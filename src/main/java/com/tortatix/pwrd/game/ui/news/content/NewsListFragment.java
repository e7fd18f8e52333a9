/*
 * Shows the news of one category as a pull-to-refresh list. NewsFragment supplies the game id in
 * the arguments and the category as the title. Each refresh clears the list and asks NewsPresenter
 * for that category. showNews appends the answer and picks the adapter state, and with load-more
 * switched off the list changes only through refresh.
 */
package com.tortatix.pwrd.game.ui.news.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseLazyFragment;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;
import com.tortatix.pwrd.game.ui.news.NewsPresenter;
import com.tortatix.pwrd.game.ui.news.NewsView;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends BaseLazyFragment implements NewsView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_news)
    RecyclerView rvNews;
    private ErrorStateAdapter<GameNewsListBean.NewsBean> adapter;
    /**
     * Shared with the adapter through setDataList, and cleared at the start of each refresh so a
     * new answer replaces the old entries instead of piling onto them.
     */
    private List<GameNewsListBean.NewsBean> newsList = new ArrayList<>();
    private NewsPresenter presenter;
    private String gameId;

    private void showNewPostHint() {
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            newsList.clear();
            // The tab title set by NewsFragment is sent as the category.
            presenter.loadNews(gameId, getTitle());
            adapter.setState(StateRecyclerViewAdapter.State.LOAD);
        });
    }

    private void setupList() {
        adapter = new ErrorStateAdapter<GameNewsListBean.NewsBean>() {
            @Override
            protected ViewDelegate<GameNewsListBean.NewsBean> createDelegate(int viewType) {
                return new NewsAdapterItem();
            }
        };
        // Retry goes through lazyLoad, which starts the refresh layout's refresh and so runs the
        // listener set in showNewPostHint.
        adapter.setRetryListener(v -> lazyLoad());
        rvNews.setLayoutManager(new LinearLayoutManager(getContext()));
        rvNews.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_list;
    }

    /**
     * Only code 50000 moves the list to the failed state; any other code leaves the state as it
     * was.
     */
    @Override
    public void showErrorCode(int code) {
        // 50000: network error
        if (code == 50000) {
            adapter.setState(StateRecyclerViewAdapter.State.FAILED);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // Ends the refresh that a pull or autoRefresh started.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void showNews(GameNewsListBean news) {
        if (news.getList() != null) {
            newsList.addAll(news.getList());
        }
        adapter.setDataList(newsList);
        // With nothing kept and nothing added the empty state shows: after a refresh, an answer
        // with 0 entries gives EMPTY and one with 3 gives LOAD.
        adapter.setState(newsList.isEmpty() ? StateRecyclerViewAdapter.State.EMPTY : StateRecyclerViewAdapter.State.LOAD);
    }

    @Override
    protected void lazyLoad() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new NewsPresenter(this);
        if (getArguments() != null) {
            gameId = getArguments().getString("game_id");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The refresh listener uses adapter, which setupList creates right after; the listener
        // runs only on a later refresh.
        showNewPostHint();
        setupList();
    }
}
