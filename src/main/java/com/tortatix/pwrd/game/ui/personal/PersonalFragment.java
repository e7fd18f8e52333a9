/*
 * Shows a forum user's profile: nickname, avatar and group, a horizontal row of recent games, and
 * a paged list of the user's threads. onViewCreated builds the views and makes the first request
 * through PersonalPresenter, which answers through showPersonalInfo, showErrorCode, updateLike and
 * hideLoading. Threads build up in the threads list page by page, driven by the downOffset cursor
 * that each answer returns and that pull-to-refresh resets to "0". Like and share counts are
 * raised locally in threads only after the action succeeds, and then only that row is redrawn.
 */
package com.tortatix.pwrd.game.ui.personal;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.Group;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.forum.ForumPersonalInfo;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.ui.forum.PostAdapterItem;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.share.ShareHelper;
import com.tortatix.pwrd.game.utils.share.ShareListenerAdapter;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends BaseFragment implements PersonalView {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.iv_avatar)
    SimpleDraweeView ivAvatar;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_user_group_value)
    TextView tvUserGroupValue;
    @BindView(R.id.rv_user_games)
    RecyclerView rvUserGames;
    @BindView(R.id.tv_user_threads_title)
    TextView tvUserThreadsTitle;
    @BindView(R.id.rv_user_threads)
    RecyclerView rvUserThreads;
    @BindView(R.id.recent_games_group)
    Group mRecentGamesGroup;

    private PersonalPresenter presenter;
    private BaseRecyclerAdapter<ForumPersonalInfo.RecentGamesBean> recentGamesAdapter;
    private ErrorStateAdapter<PostBean> postAdapter;

    /**
     * Read from the arguments in onCreate and sent unchanged with every request. It stays null if
     * the fragment was built without arguments.
     */
    private String uid;
    /**
     * Paging cursor sent with each request. It starts at "0" and is replaced by the down_offset of
     * each answer that carries threads.
     */
    private String downOffset = "0";
    private List<ForumPersonalInfo.RecentGamesBean> recentGames = new ArrayList<>();
    /**
     * The list handed to postAdapter. The positions given by the row click callbacks index into
     * it.
     */
    private List<PostBean> threads = new ArrayList<>();

    /**
     * Fills the header. When the user has no avatar, the image is left as it was, because
     * Uri.parse needs a non-null string. The thread count is formatted into the other_s_posts
     * string for the list title.
     */
    private void showUser(ForumPersonalInfo.UserBean user) {
        tvNick.setText(user.getNick());
        if (user.getAvatar() != null) {
            ivAvatar.setImageURI(Uri.parse(user.getAvatar()));
        }
        tvUserGroupValue.setText(user.getGroup());
        tvUserThreadsTitle.setText(String.format(getString(R.string.other_s_posts), user.getThreadCount()));
    }

    /**
     * The uid travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static PersonalFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        PersonalFragment fragment = new PersonalFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any view exists because onViewCreated's first loadData already needs it.
        presenter = new PersonalPresenter(this);

        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setupRecentGames();
        setupThreads();
        setupRefresh();
        // Runs after the setup calls because each answer fills the adapters and the refresh layout
        // that they prepare.
        loadData();
    }

    private void setupToolbar() {
        StatusBarUtils.applyStatusBarPadding(mToolbar);
        // Back navigation closes the whole host activity.
        mToolbar.setNavigationOnClickListener(v -> {
            getActivity().finish();
        });
    }

    private void setupRecentGames() {
        recentGamesAdapter = new BaseRecyclerAdapter<ForumPersonalInfo.RecentGamesBean>() {
            @Override
            protected ViewDelegate<ForumPersonalInfo.RecentGamesBean> createDelegate(int viewType) {
                return new RecentGameAdapterItem();
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvUserGames.setLayoutManager(layoutManager);
        rvUserGames.setAdapter(recentGamesAdapter);
    }

    private void setupThreads() {
        postAdapter = new ErrorStateAdapter<PostBean>() {
            @Override
            protected ViewDelegate<PostBean> createDelegate(int viewType) {
                PostAdapterItem adapterItem = new PostAdapterItem();
                // Child clicks are told apart by view id. position indexes threads, while item is
                // the PostBean bound to the row.
                adapterItem.setChildClickListener((childView, item, position) -> {
                    switch (childView.getId()) {
                        case R.id.iml_post_like:
                            // The like count is not changed here. It rises only when the presenter
                            // reports success through updateLike.
                            presenter.likePost(item);
                            break;
                        case R.id.iml_post_replay:
                            NativeWebActivity.startWithTitle(getActivity(), getString(R.string.post_detail), String.format("http://bbs.forum.example/source/plugin/forum_api/public/html/detail.html?tid=%s&isPost=1", threads.get(position).getTid()));
                            break;
                        case R.id.iml_post_share:
                            ShareHelper.shareAndCount(getActivity(),
                                    getString(R.string.share_post_title_format, threads.get(position).getSubject()),
                                    threads.get(position).getSummary(),
                                    threads.get(position).getTid(),
                                    "http://bbs.forum.example/forum.php?mod=viewthread&tid=" + threads.get(position).getTid(),
                                    new ShareListenerAdapter() {
                                        @Override
                                        public void onSuccess() {
                                            // Rows are matched by tid rather than by the captured
                                            // position, because a refresh or page load while
                                            // sharing can move the post. Every row with that tid
                                            // gets one more share.
                                            for (int i = 0; i < threads.size(); i++) {
                                                if (threads.get(i).getTid().equals(item.getTid())) {
                                                    threads.get(i).setShares(threads.get(i).getShares() + 1);
                                                    postAdapter.notifyItemChanged(i, threads.get(i));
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
                return adapterItem;
            }
        };

        rvUserThreads.setLayoutManager(new LinearLayoutManager(getActivity()));
        // With nested scrolling off, the list does not scroll on its own, and scrolling is left to
        // its enclosing scroll parent.
        rvUserThreads.setNestedScrollingEnabled(false);
        rvUserThreads.setAdapter(postAdapter);
    }

    private void setupRefresh() {
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh restarts paging. The cursor goes back to "0", and the old threads are
                // dropped and redrawn before the first page is requested again.
                downOffset = "0";
                threads.clear();
                postAdapter.notifyDataSetChanged();
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load more reuses the cursor left by the last page, so showPersonalInfo appends
                // the new threads after the existing ones.
                loadData();
            }
        });
    }

    private void loadData() {
        presenter.loadPersonalInfo(uid, downOffset);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Codes arrive here from the presenter's handleSessionExpired override. Any code other
        // than the two below leaves the screen unchanged.
        switch (errorCode) {
            case 50000:
                // request failed
                postAdapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
            case 1004:
                // no more threads
                if (threads.size() == 0) {
                    showEmpty();
                } else {
                    ToastUtils.showResource(R.string.tips_the_last_page);
                }
                break;
        }
    }

    private void showEmpty() {
        // Turning load more off stops the empty list from triggering further requests. A later
        // page that carries threads turns it back on.
        mRefreshLayout.setEnableLoadMore(false);
        postAdapter.setState(StateRecyclerViewAdapter.State.EMPTY);
    }

    @Override
    public void showPersonalInfo(ForumPersonalInfo personalInfo) {
        if (personalInfo.getUser() != null) {
            showUser(personalInfo.getUser());
        }

        // The games section is made visible only when there is at least one game. Otherwise the
        // group keeps whatever visibility it already had.
        if (personalInfo.getRecentGames() != null && personalInfo.getRecentGames().size() != 0) {
            mRecentGamesGroup.setVisibility(View.VISIBLE);
            // Each answer carries the whole list, so it replaces the rows shown.
            recentGames.clear();
            recentGames.addAll(personalInfo.getRecentGames());
            recentGamesAdapter.setDataList(recentGames);
            recentGamesAdapter.notifyDataSetChanged();
        }

        // An answer with no threads ends paging. With threads already listed it shows a last-page
        // toast, and with none it shows the empty state. downOffset is left unchanged in both
        // cases.
        if (personalInfo.getThreads() == null || personalInfo.getThreads().size() == 0) {
            if (threads.size() != 0) {
                ToastUtils.showResource(R.string.tips_the_last_page);

            } else {
                showEmpty();

            }
        } else {
            // Pages are appended. For example, after two answers of 10 threads each, threads holds
            // 20 rows and downOffset holds the second answer's down_offset.
            threads.addAll(personalInfo.getThreads());
            mRefreshLayout.setEnableLoadMore(true);
            postAdapter.setDataList(threads);
            postAdapter.setState(StateRecyclerViewAdapter.State.LOAD);
            postAdapter.notifyDataSetChanged();

            downOffset = personalInfo.getDown_offset();
        }
    }

    @Override
    public void updateLike(PostBean data) {
        // Every row with a matching tid gets likes plus one and liked set to true. The count is
        // raised on the client, because the presenter does not read the server's response body.
        for (int i = 0; i < threads.size(); i++) {
            if (threads.get(i).getTid().equals(data.getTid())) {
                threads.get(i).setLikes(threads.get(i).getLikes() + 1);
                threads.get(i).setLiked(true);
                postAdapter.notifyItemChanged(i, threads.get(i));
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        showLoadingDialog = false;
        // Both indicators are stopped, because refresh and load more go through the same request.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadMore();
    }
}
