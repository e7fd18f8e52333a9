/*
 * Connects the personal page to the forum API. loadPersonalInfo fetches one page of a user's
 * profile and threads, and likePost sends a like for one thread. Both requests pass through
 * applySchedulers and bindAutoDispose from BasePresenter, and their results go back to the
 * PersonalView held in view. api is set in registerLifecycle, so that hook must have run before
 * either request is made.
 */
package com.tortatix.pwrd.game.ui.personal;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.ForumPersonalInfo;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class PersonalPresenter extends BasePresenter<PersonalView> {
    private ForumApi api;

    PersonalPresenter(PersonalView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        // api stays null until this runs, and both request methods call it directly.
        api = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    void likePost(PostBean bean) {
        String tid = bean.getTid();
        api.praiseThread(tid)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<Object, PersonalView>(view) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        // The response body is ignored. Success alone tells the view to raise the
                        // like count of the bean that was sent.
                        view.updateLike(bean);
                    }

                    @Override
                    protected void onDataFailure(String errorMessage) {
                        view.showErrorMessage(errorMessage);
                    }
                });
    }

    void loadPersonalInfo(String uid, String downOffset) {
        api.getUserThreads(uid, downOffset)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<ForumPersonalInfo, PersonalView>(view) {
                    @Override
                    public void handleSessionExpired(int code) {
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }

                    protected void handlePersonalInfo(ForumPersonalInfo personalInfo) {
                        view.showPersonalInfo(personalInfo);
                    }

                    @Override
                    protected void onDataSuccess(ForumPersonalInfo data) {
                        handlePersonalInfo(data);
                    }

                    @Override
                    protected void onDataFailure(String errorMessage) {
                        view.showErrorMessage(errorMessage);
                    }

                    @Override
                    public void onComplete() {
                        // hideLoading is called on both completion and error, so the refresh and
                        // load-more indicators stop in either case.
                        super.onComplete();
                        view.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.hideLoading();
                    }
                });
    }
}
