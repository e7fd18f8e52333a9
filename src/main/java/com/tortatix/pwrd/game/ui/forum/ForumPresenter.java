/*
 * Loads a forum thread list through ForumApi and passes the result to a ForumPostView. The api
 * service is obtained in registerLifecycle, so that must run before loadPosts. Each request goes
 * through applySchedulers and bindAutoDispose from BasePresenter.
 */
package com.tortatix.pwrd.game.ui.forum;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class ForumPresenter extends BasePresenter<ForumPostView> {

    private ForumApi forumService;

    ForumPresenter(ForumPostView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        forumService = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    void loadPosts(String page, String fid, String typeid) {
        forumService.getThreadList(page, fid, typeid, 0)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<ForumPostList, ForumPostView>(view) {
                    @Override
                    protected void onSuccess(ForumPostList data) {
                        // Ads reach the view before types, so the banner is set before the
                        // category tabs are built; on failure only the message is shown.
                        view.showAds(data.getAd());
                        view.showTypes(data.getTypes());
                    }

                    @Override
                    protected void onDataFailure(String message) {
                        view.showErrorMessage(message);
                    }
                });
    }
}
