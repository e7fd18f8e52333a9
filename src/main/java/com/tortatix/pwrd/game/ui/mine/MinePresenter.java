/*
 * Runs the forum requests behind the user's profile screen: avatar upload, nick change, profile
 * fetch, check-in and verification. Each method sends one ForumApi call through applySchedulers
 * and subscribes a PresenterApiObserver whose success and failure hooks call back into MineView.
 * The api field is assigned only in the registerLifecycle override, so every request method relies
 * on that hook having run first. Several success paths, each with a different payload (a String
 * URL, a UserBean, an uncast Object), all end in onAvatarUploaded, so the view has to tell them
 * apart by type.
 */
package com.tortatix.pwrd.game.ui.mine;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.UserBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MinePresenter extends BasePresenter<MineView> {
    /**
     * Null until registerLifecycle assigns it; every request method below dereferences it.
     */
    private ForumApi api;

    public MinePresenter(MineView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();

        api = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    /**
     * Sends the file at path as a multipart part named "file" with the file's own name and an
     * image/jpg media type, and passes the response data to the view as the new image URL.
     */
    public void uploadAvatar(String path) {
        File file = new File(path);
        // OkHttp reads the file only when the body is written during the request, so a missing
        // file surfaces as a request failure rather than here.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);

        api.uploadAvatar(part)
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver(view) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        // The cast assumes the upload response data is a String; any other type
                        // throws ClassCastException at this point.
                        notifyAvatarUploaded((String) data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((MineView) view).showErrorMessage(error);
                    }

                    // Helper on the anonymous observer; only onDataSuccess above calls it.
                    protected void notifyAvatarUploaded(String imageUrl) {
                        ((MineView) view).onAvatarUploaded(imageUrl);
                    }
                });
    }

    /** Sends the new nick; the updated UserBean goes to onAvatarUploaded. */
    public void updateNickName(String nickName) {
        api.updateNickName(nickName)
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver(view) {
                    // Unlike the other success paths, this one forwards the response Object
                    // without any cast.
                    @Override
                    protected void onDataSuccess(Object data) {
                        ((MineView) view).onAvatarUploaded(data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((MineView) view).showErrorMessage(error);
                    }
                });
    }

    /**
     * Fetches user info and discards a successful result, so only failures ever reach the view.
     */
    public void checkIn() {
        api.getUserInfo()
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver(view) {
                    @Override
                    protected void onDataSuccess(Object data) {
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        // The forum tab checks in with no view.
                        if (view != null) {
                            ((MineView) view).showErrorMessage(error);
                        }
                    }
                });
    }

    /**
     * Fetches the profile and hands it, cast to UserBean, to onAvatarUploaded; failures become an
     * error message.
     */
    public void loadUserInfo() {
        api.getUserInfo()
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver(view) {
                    @Override
                    public void handleSessionExpired(int errorCode) {
                        // The base expiry handling runs first, and only then is the view given the
                        // raw code.
                        super.handleSessionExpired(errorCode);

                        ((MineView) view).showErrorCode(errorCode);
                    }

                    protected void showUserInfo(UserBean data) {
                        ((MineView) view).onAvatarUploaded(data);
                    }

                    @Override
                    protected void onDataSuccess(Object data) {
                        // The cast assumes getUserInfo yields a UserBean.
                        showUserInfo((UserBean) data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((MineView) view).showErrorMessage(error);
                    }
                });
    }

    /**
     * Follows the loadUserInfo flow but calls verifyUser and has no session-expiry override, so
     * expiry gets only the base observer handling.
     */
    public void loadUserStats() {
        api.verifyUser()
                .compose(applySchedulers())
                .subscribe(new PresenterApiObserver(view) {
                    protected void showUserInfo(UserBean data) {
                        ((MineView) view).onAvatarUploaded(data);
                    }

                    @Override
                    protected void onDataSuccess(Object data) {
                        showUserInfo((UserBean) data);
                    }

                    @Override
                    protected void onDataFailure(String error) {
                        ((MineView) view).showErrorMessage(error);
                    }
                });
    }
}
