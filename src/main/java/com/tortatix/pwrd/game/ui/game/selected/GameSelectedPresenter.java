/*
 * Loads the game page and likes posts for GameSelectedView. Two API clients are created in
 * registerLifecycle: likeApi from the app service, used by loadGame, and postApi from the forum
 * service, used by likePost. Both calls therefore need registerLifecycle to have run first. Each
 * request goes through applySchedulers and bindAutoDispose from BasePresenter, and its results go
 * back to the view through showGamePage, onPostLiked, showErrorMessage or showErrorCode.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.GamePageBean;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.CreditsApi;
import com.tortatix.pwrd.game.network.api.ForumApi;

public class GameSelectedPresenter extends BasePresenter<GameSelectedView> {

    /**
     * CreditsApi client from the app service; loadGame reads the game page through it.
     */
    private CreditsApi likeApi;
    /**
     * ForumApi client from the forum service; likePost sends likes through it.
     */
    private ForumApi postApi;

    public GameSelectedPresenter(GameSelectedView view) {
        super(view);
    }

    @Override
    protected void registerLifecycle() {
        super.registerLifecycle();
        likeApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
        postApi = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
    }

    /**
     * 点赞帖子
     */
    public void likePost(PostBean post) {
        // Only the tid is sent; the rest of the post is kept for the callback.
        String tid = post.getTid();
        postApi.praiseThread(tid)
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<Object, GameSelectedView>(view) {
                    @Override
                    protected void onDataSuccess(Object data) {
                        // Passes back the post that was tapped; the fragment finds its rows by
                        // tid.
                        view.onPostLiked(post);
                    }

                    @Override
                    protected void onDataFailure(String responseInfo) {
                        // The server's failure message is shown as is, and the like count stays
                        // unchanged.
                        view.showErrorMessage(responseInfo);
                    }
                });
    }

    /**
     * The game's page (banners, tools, chosen posts) from the app server, keyed by the forum id.
     */
    public void loadGame(GameBean gameBean) {
        // A null bean sends a null fid rather than skipping the request.
        likeApi.getGamePage(gameBean == null ? null : gameBean.getFid())
                .compose(applySchedulers())
                .as(bindAutoDispose())
                .subscribe(new PresenterApiObserver<GamePageBean, GameSelectedView>(view) {
                    @Override
                    protected void onDataSuccess(GamePageBean data) {
                        view.showGamePage(data);
                    }

                    @Override
                    public void handleSessionExpired(int code) {
                        // The base handling runs first, then the code goes to showErrorCode, where
                        // the fragment reacts only to 50000 and 1004.
                        super.handleSessionExpired(code);
                        view.showErrorCode(code);
                    }
                });
    }
}
