/*
 * Fetches one page of forum notifications for the given offset from the forum service and hands
 * the result to the view. The request runs on the schedulers from applySchedulers and is tied to
 * the presenter's lifecycle through bindAutoDispose. messageApi is only assigned in
 * registerLifecycle, so that hook must have run before loadMessages is called.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.MessageNotifyBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class ForumMessagePresenter extends BasePresenter<ForumMessageView> {
    private ForumApi messageApi;

    protected ForumMessagePresenter(ForumMessageView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        messageApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    public void loadMessages(String lastOffset) {
        messageApi.getNotifications(lastOffset)
                .compose(applySchedulers())
                .as(bindAutoDispose()).subscribe(new PresenterApiObserver<MessageNotifyBean, ForumMessageView>(view) {
            // After the base handling, the code is also forwarded to the view's showErrorCode,
            // where the fragment chooses between its empty, last-page and failed states.
            @Override
            public void handleSessionExpired(int code) {
                super.handleSessionExpired(code);

                ((ForumMessageView) view).showErrorCode(code);
            }

            protected void showMessages(MessageNotifyBean bean) {
                ((ForumMessageView) view).showMessages(bean);
            }

            @Override
            protected void onDataSuccess(MessageNotifyBean data) {
                showMessages(data);
            }

            @Override
            protected void onDataFailure(String message) {
            }
        });
    }
}
