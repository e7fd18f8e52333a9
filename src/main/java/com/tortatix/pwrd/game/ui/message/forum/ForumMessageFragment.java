/*
 * Shows the forum message list with pull-to-refresh and load-more, paged by an offset string.
 * onCreate makes the presenter, and onViewCreated sets up the adapter and refresh listeners and
 * loads the first page; results come back through showMessages, showErrorCode and hideLoading.
 * Pages are appended to messages, and lastOffset holds the offset to request next, reset to "0" on
 * refresh.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.forum.ForumMessageBean;
import com.tortatix.pwrd.game.bean.forum.MessageNotifyBean;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class ForumMessageFragment extends BaseFragment implements ForumMessageView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.rv_messages)
    RecyclerView rvMessages;

    /**
     * Holds every page loaded since the last refresh; it is cleared on refresh and handed whole to
     * the adapter after each page.
     */
    private List<ForumMessageBean> messages = new ArrayList<>();
    private ErrorStateAdapter<ForumMessageBean> adapter;
    private ForumMessagePresenter presenter;
    /**
     * Offset of the next page to request: "0" asks for the first page, and each response with a
     * list replaces it with that response's down offset.
     */
    private String lastOffset = "0";

    /**
     * Callers create instances through newInstance.
     */
    @SuppressLint("ValidFragment")
    public ForumMessageFragment() {
    }

    public static ForumMessageFragment newInstance() {
        return new ForumMessageFragment();
    }

    private void initAdapter() {
        // Every row uses ForumReplyAdapterItem, whatever the view type.
        adapter = new ErrorStateAdapter<ForumMessageBean>() {

            @Override
            protected ViewDelegate<ForumMessageBean> createDelegate(int viewType) {
                return new ForumReplyAdapterItem();
            }
        };
        // Retry from the failed state calls autoRefresh, which runs onRefresh below and so
        // restarts from the first page.
        adapter.setRetryListener(view -> mRefreshLayout.autoRefresh());

        rvMessages.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMessages.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        rvMessages.setAdapter(adapter);
    }

    private void initRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMessages(lastOffset);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // State goes back to loading, and the offset and list are reset before the
                // request, so the response starts a fresh list instead of being appended to the
                // old one.
                adapter.setState(StateRecyclerViewAdapter.State.LOAD);

                lastOffset = "0";
                messages.clear();

                presenter.loadMessages(lastOffset);
            }
        });
    }

    private void showEmpty() {
        adapter.setState(StateRecyclerViewAdapter.State.EMPTY);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_content;
    }

    @Override
    public void showErrorCode(int code) {
        // For code 1004 with nothing loaded the empty state shows; with rows loaded they stay and
        // a tips_the_last_page toast appears. Code 50000 switches to the failed state, whose retry
        // refreshes. Other codes change nothing here.
        switch (code) {
            case 1004:
                if (messages.size() == 0) {
                    showEmpty();
                } else {
                    ToastUtils.showResource(R.string.tips_the_last_page);
                }
                break;
            case 50000:
                adapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
        }
    }

    @Override
    public void showMessages(MessageNotifyBean bean) {
        // A response without a list leaves lastOffset unchanged, so the next load-more asks for
        // the same offset again.
        if (bean.getList() != null) {
            lastOffset = bean.getDownOffset();
            messages.addAll(bean.getList());

            adapter.setDataList(messages);
            adapter.notifyDataSetChanged();
        }

        // Also reached when the first page comes back empty or with a null list, switching to the
        // empty state.
        if (messages.size() == 0) {
            showEmpty();
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();

        // Ends both spinners, whichever one started the request, since the same presenter call
        // serves refresh and load-more.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }

    protected void loadData() {
        presenter.loadMessages(lastOffset);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here, before onViewCreated, because loadData there needs it.
        presenter = new ForumMessagePresenter(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initAdapter();
        initRefresh();
        loadData();
    }
}
