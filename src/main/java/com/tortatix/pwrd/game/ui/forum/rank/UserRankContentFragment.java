/*
 * One ranking list, either day or week, for a forum. The arguments give the forum id and rank
 * type, a UserRankPresenter is created in onCreate, and onViewCreated sets up the list and
 * triggers a refresh that asks the presenter to load ranks. Results come back through the
 * UserRankView methods, which fill the adapter, switch it to a failed or empty state, or end the
 * refresh. A retry from an error resets the adapter state and refreshes again.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseFragment;
import com.tortatix.pwrd.game.base.adapter.ErrorStateAdapter;
import com.tortatix.pwrd.game.base.adapter.StateRecyclerViewAdapter;
import com.tortatix.pwrd.game.bean.forum.UserRank;
import com.tortatix.pwrd.game.ui.personal.PersonalActivity;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.List;

public class UserRankContentFragment extends BaseFragment implements UserRankView {

    @BindView(R.id.rv_rank_user)
    RecyclerView rvRankUser;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private String fid;
    private int rankType;

    private ErrorStateAdapter<UserRank> adapter;
    private UserRankPresenter presenter;

    /**
     * title goes to setTitle rather than into the arguments, while fid and rank_type are stored in
     * the arguments bundle.
     */
    public static UserRankContentFragment newInstance(String title, String fid, int rankType) {

        Bundle args = new Bundle();
        args.putString("fid", fid);
        args.putInt("rank_type", rankType);

        UserRankContentFragment fragment = new UserRankContentFragment();
        fragment.setArguments(args);
        fragment.setTitle(title);
        return fragment;
    }

    private void setupRecycler() {
        // Each delegate gets a listener that opens the tapped user's personal page for the avatar
        // or nickname; clicks from any other id do nothing.
        adapter = new ErrorStateAdapter<UserRank>() {
            @Override
            protected ViewDelegate<UserRank> createDelegate(int viewType) {
                UserRankAdapterItem item = new UserRankAdapterItem();
                item.setListener((view, userRank, position) -> {
                    switch (view.getId()) {
                        case R.id.iv_rank_avatar:
                        case R.id.tv_rank_nick:
                            PersonalActivity.start(getActivity(), userRank.getUid());
                            break;
                    }
                });
                return item;
            }
        };
        // On retry the state goes back to LOAD before autoRefresh() is called on the refresh layout.
        adapter.setRetryListener(v -> {
            adapter.setState(StateRecyclerViewAdapter.State.LOAD);
            mRefreshLayout.autoRefresh();
        });
        rvRankUser.setLayoutManager(new LinearLayoutManager(getContext()));
        rvRankUser.setAdapter(adapter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_rank_content;
    }

    @Override
    public void showErrorCode(int errorCode) {
        // Only 50000 and 1004 change the state, to FAILED and EMPTY respectively; any other code
        // leaves the adapter as it is.
        switch (errorCode) {
            case 50000:
                adapter.setState(StateRecyclerViewAdapter.State.FAILED);
                break;
            case 1004:
                adapter.setState(StateRecyclerViewAdapter.State.EMPTY);
                break;
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        // finishRefresh() on the refresh layout runs after the base loading is hidden.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, fid stays null and rankType stays 0.
        if (getArguments() != null) {
            fid = getArguments().getString("fid");
            rankType = getArguments().getInt("rank_type");
        }
        // Created here, before onViewCreated registers the refresh listener that calls it.
        presenter = new UserRankPresenter(this);
    }

    @Override
    public void showRanks(List<UserRank> ranks) {
        // The data is installed before the state is set to LOAD, which is the same state the retry
        // listener restores.
        adapter.setDataList(ranks);
        adapter.setState(StateRecyclerViewAdapter.State.LOAD);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the refresh starts, because the data and error callbacks use the adapter
        // created here.
        setupRecycler();
        // Registered before autoRefresh(), so the first automatic refresh calls loadRanks with
        // this tab's fid and rank type.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> presenter.loadRanks(fid, rankType));
        mRefreshLayout.autoRefresh();
    }
}
