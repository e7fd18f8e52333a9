package com.tortatix.pwrd.game.ui.forum.rank;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.UserRank;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

import java.util.List;

/**
 * Loads one forum's user rank (type 1 day, 2 week) for a UserRankView.
 */
public class UserRankPresenter extends BasePresenter<UserRankView> {
    private ForumApi rankApi;

    UserRankPresenter(UserRankView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        rankApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void loadRanks(String fid, int rankType) {
        rankApi.getUserRank(fid, rankType)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<List<UserRank>, UserRankView>(view) {
                    @Override
                    protected void onDataSuccess(List<UserRank> data) {
                        view.showRanks(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
