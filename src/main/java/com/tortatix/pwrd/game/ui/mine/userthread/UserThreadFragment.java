/*
 * Shows a paged list of forum posts: the user's own threads for page type 1 or collected threads
 * for page type 2, chosen by the "page_type" argument. onCreate reads the type, creates the
 * presenter and registers with EventBus; onViewCreated builds the adapter and refresh listeners
 * and requests the first page. Paging state is nextOffset plus the accumulated threads list. Each
 * showThreads appends a page and stores the response's down offset, while reloadData clears both
 * and restarts from "0". Row buttons like, open or share a post, and the like and share results
 * update counts in place.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.bean.forum.SimplePostList;
import com.tortatix.pwrd.game.model.CollectStateHolder;
import com.tortatix.pwrd.game.ui.forum.PostAdapterItem;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.share.ShareHelper;
import com.tortatix.pwrd.game.utils.share.ShareListenerAdapter;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserThreadFragment extends BaseFragment implements UserThreadView {
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView rvThreads;

    private UserThreadsPresenter presenter;
    private ErrorStateAdapter<PostBean> adapter;

    /**
     * 1 loads own threads and 2 loads collections; any other value makes loadData send nothing.
     */
    private int pageType;
    /**
     * Offset sent with the next page request; "0" means the first page, and each non-empty
     * response replaces it with its down offset.
     */
    private String nextOffset = "0";
    /**
     * Holds every loaded page; the adapter is given this same list, so adapter positions index
     * straight into it.
     */
    private List<PostBean> threads = new ArrayList<>();

    /**
     * The type is stored under "page_type" and read back in onCreate, so it survives fragment
     * recreation along with the arguments.
     */
    public static UserThreadFragment newInstance(int pageType) {
        Bundle args = new Bundle();
        args.putInt("page_type", pageType);

        UserThreadFragment fragment = new UserThreadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    /**
     * Requests the page at nextOffset for the current type; the result comes back through
     * showThreads or showErrorCode.
     */
    private void loadData() {
        switch (pageType) {
            case 1:
                presenter.loadThreads(nextOffset);
                break;
            case 2:
                presenter.loadCollections(nextOffset);
                break;
            default:
                break;
        }
    }

    private void initAdapter() {
        // Every row uses a PostAdapterItem, and its child clicks are dispatched by view id.
        adapter = new ErrorStateAdapter<PostBean>() {
            @Override
            protected ViewDelegate<PostBean> createDelegate(int viewType) {
                PostAdapterItem item = new PostAdapterItem();
                item.setChildClickListener((v, bean, pos) -> {
                    switch (v.getId()) {
                        case R.id.iml_post_like:
                            // The like counter changes only when onLikeSuccess reports the server
                            // accepted the like.
                            presenter.likePost(bean);
                            break;
                        case R.id.iml_post_replay:
                            // Opens the post detail page in the in-app web activity, keyed by the
                            // row's tid.
                            NativeWebActivity.startWithTitle(getActivity(), getString(R.string.post_detail), String.format("http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=%s&isPost=1", threads.get(pos).getTid()));
                            break;
                        case R.id.iml_post_share:
                            // The title is formatted from the subject; the summary, tid and thread
                            // page address go to the share and its count.
                            ShareHelper.shareAndCount(getActivity(), getString(R.string.share_post_title_format, threads.get(pos).getSubject()),
                                    threads.get(pos).getSummary(), threads.get(pos).getTid(), "http://bbs.forum.example/forum.php?mod=viewthread&tid=" + threads.get(pos).getTid(), new ShareListenerAdapter() {
                                        @Override
                                        public void onSuccess() {
                                            // 增加分享次数
                                            for (int i = 0; i < threads.size(); i++) {
                                                if (threads.get(i).getTid().equals(bean.getTid())) {
                                                    threads.get(i).setShares(threads.get(i).getShares() + 1);
                                                    // Passing the item as a payload lets RecyclerView do
                                                    // a partial rebind of the row instead of a full one.
                                                    adapter.notifyItemChanged(i, threads.get(i));
                                                }
                                            }
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            break;
                    }
                });

                return item;
            }
        };

        // autoRefresh fires onRefresh, so a retry goes through reloadData and starts again from
        // the first page.
        adapter.setRetryListener(v -> mRefreshLayout.autoRefresh());

        rvThreads.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvThreads.setAdapter(adapter);
    }

    private void initRefresh() {
        // Load-more continues from nextOffset, while pull-to-refresh discards the list and
        // restarts.
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                reloadData();
            }
        });
    }


    /**
     * Switches to the loading state and resets the rows and offset before requesting, so the next
     * showThreads starts a fresh list.
     */
    private void reloadData() {
        adapter.setState(StateRecyclerViewAdapter.State.LOAD);

        threads.clear();
        nextOffset = "0";
        loadData();
    }

    /**
     * Turns load-more off so an empty list cannot request more pages.
     */
    private void showEmpty() {
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setState(StateRecyclerViewAdapter.State.EMPTY);
    }

    @Override
    public void onLikeSuccess(PostBean bean) {
        // Every row with the liked post's tid gets one more like and is marked liked.
        for (int i = 0; i < threads.size(); i++) {
            if (threads.get(i).getTid().equals(bean.getTid())) {
                threads.get(i).setLikes(threads.get(i).getLikes() + 1);
                threads.get(i).setLiked(true);
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void showThreads(SimplePostList data) {
        // A null or empty page means different things. With rows already shown it is the end of
        // the list: for example, after two full pages a third empty one only shows the last-page
        // toast and leaves nextOffset unchanged. With no rows it switches to the empty state.
        if (data == null || data.getThreads().size() == 0) {
            if (threads.size() != 0) {
                ToastUtils.showResource(R.string.tips_the_last_page);
            } else {
                showEmpty();
            }
            return;
        }

        // Re-enabled here because showEmpty or showErrorCode may have turned load-more off.
        mRefreshLayout.setEnableLoadMore(true);
        nextOffset = data.getDownOffset();
        threads.addAll(data.getThreads());
        // The adapter gets the same growing list each time and is then refreshed in full.
        adapter.setDataList(threads);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Only code 50000 switches to the failed state and disables load-more; any other code
        // leaves the list as it is.
        if (errorCode != 50000) {
            return;
        }
        mRefreshLayout.setEnableLoadMore(false);
        adapter.setState(StateRecyclerViewAdapter.State.FAILED);
    }

    @Override
    public void hideLoading() {
        // Stops both the load-more and the refresh animation, whichever one started the request,
        // then clears the inherited showLoadingDialog flag.
        super.hideLoading();
        mRefreshLayout.finishLoadMore();
        mRefreshLayout.finishRefresh();
        showLoadingDialog = false;
    }

    /**
     * Any change in collect state reloads the collections page from the start; the own-threads
     * page ignores it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectStateChangeEvent(CollectStateHolder holder) {
        if (pageType == 2) {
            reloadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new UserThreadsPresenter(this);
        // The arguments must hold "page_type" as set by newInstance; with no arguments Bundle this
        // throws.
        pageType = getArguments().getInt("page_type");

        // Registered here and unregistered in onDestroy, so events follow the fragment's lifetime
        // rather than its view's.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before the refresh listeners and the first loadData, because
        // their results write to it.
        initAdapter();
        initRefresh();

        loadData();
    }
}
