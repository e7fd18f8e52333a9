/*
 * Issues the forum requests behind the threads list: liking a post, and fetching pages of the
 * user's own or collected threads from a given offset. Each request goes through applySchedulers
 * and bindAutoDispose, which ties its subscription to the presenter's lifecycle binding. Results
 * go back through UserThreadView. The api field is assigned only in registerLifecycle, so requests
 * rely on that hook having run.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.bean.forum.SimplePostList;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class UserThreadsPresenter extends BasePresenter<UserThreadView> {
    /**
     * Null until registerLifecycle assigns it.
     */
    private ForumApi api;

    UserThreadsPresenter(UserThreadView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        api = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    /**
     * Praises the thread by its tid. On success the view gets back the original bean rather than
     * server data, so it applies the like count increase itself.
     */
    public void likePost(PostBean bean) {
        String tid = bean.getTid();
        api.praiseThread(tid)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<Object, UserThreadView>(view) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        view.onLikeSuccess(bean);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        view.showErrorMessage(error);
                    }
                });
    }

    /**
     * Fetches a page of the user's threads from offset and passes the SimplePostList to the view.
     * On session expiry the base handling runs first, then the code goes to showErrorCode.
     */
    void loadThreads(String offset) {
        api.getMyThreads(offset)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver(view) {
                    @Override
                    public void handleSessionExpired(int errorCode) {
                        super.handleSessionExpired(errorCode);
                        ((UserThreadView) view).showErrorCode(errorCode);
                    }

                    protected void showThreads(SimplePostList data) {
                        ((UserThreadView) view).showThreads(data);
                    }

                    @Override
                    protected void onDataSuccess(Object data) {
                        // The cast assumes the response data is a SimplePostList; a null payload
                        // passes the cast and reaches the view's null check.
                        showThreads((SimplePostList) data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((UserThreadView) view).showErrorMessage(error);
                    }
                });
    }

    /**
     * Same flow as loadThreads but against the favourite-threads endpoint, with the offset taken
     * from the previous page's down offset.
     */
    public void loadCollections(String offset) {
        api.getFavThreads(offset)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver(view) {
                    @Override
                    public void handleSessionExpired(int errorCode) {
                        super.handleSessionExpired(errorCode);
                        ((UserThreadView) view).showErrorCode(errorCode);
                    }

                    protected void showThreads(SimplePostList data) {
                        ((UserThreadView) view).showThreads(data);
                    }

                    @Override
                    protected void onDataSuccess(Object data) {
                        showThreads((SimplePostList) data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((UserThreadView) view).showErrorMessage(error);
                    }
                });
    }
}
