/*
 * Loads thread pages and sends likes on behalf of a ForumContentView, and reports each result back
 * through the view's methods. Both requests are composed with applySchedulers and bound with
 * bindAutoDispose before subscribing.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class ForumTabPresenter extends BasePresenter<ForumContentView> {

    private ForumApi forumService;

    protected ForumTabPresenter(ForumContentView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        // The service is created here rather than in the constructor, so both requests depend on
        // registerLifecycle having run.
        forumService = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void likePost(PostBean post) {
        String tid = post.getTid();
        // On success the view receives the same post object, and ForumTabFragment then adds one to
        // its like count locally instead of reloading the list.
        forumService.praiseThread(tid).compose(applySchedulers()).as(bindAutoDispose()).subscribe(new PresenterApiObserver<Object, ForumContentView>(view) {
            @Override
            protected void onSuccess(Object o) {
                view.showPost(post);
            }

            @Override
            protected void onDataFailure(String message) {
                view.showErrorMessage(message);
            }
        });
    }

    /**
     * downOffset is the cursor returned with the previous page, "0" for the first one, and
     * sortType is the SortType's int value.
     */
    void loadPosts(String downOffset, String fid, String typeId, int sortType) {
        // Uses a raw PresenterApiObserver, hence the casts. A successful body is treated as a
        // ForumPostList.
        forumService.getThreadList(downOffset, fid, typeId, sortType).compose(applySchedulers()).as(bindAutoDispose()).subscribe(new PresenterApiObserver(view) {
            @Override
            public void handleSessionExpired(int code) {
                // After the base handling, the code goes to showErrorCode, where ForumTabFragment
                // acts only on 50000.
                super.handleSessionExpired(code);
                ((ForumContentView) view).showErrorCode(code);
            }

            // A null list reaches the view as it is, and ForumTabFragment reads it as either an
            // empty forum or the last page.
            protected void onPostList(ForumPostList list) {
                ((ForumContentView) view).showPinThreads(list);
            }

            @Override
            protected void onSuccess(Object o) {
                onPostList((ForumPostList) o);
            }

            @Override
            protected void onDataFailure(String message) {
                ((ForumContentView) view).showErrorMessage(message);
            }
        });
    }
}
