package com.tortatix.pwrd.game.ui.forum.content;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.network.ApiClient;
import com.tortatix.pwrd.game.network.BaseObserver;
import com.tortatix.pwrd.game.network.service.ForumService;

public class ForumTabPresenter extends BasePresenter<ForumContentView> {

    private ForumService forumService;

    protected ForumTabPresenter(ForumContentView view) {
        super(view);
    }

    @Override
    protected void init() {
        super.init();
        // The service is created here rather than in the constructor, so both requests depend on
        // init having run.
        forumService = ApiClient.getInstance().create(ForumService.class);
    }

    public void likePost(PostBean post) {
        String tid = post.getTid();
        // The original post is passed back on success so the view can find matching rows by tid.
        forumService.likePost(tid).compose(applySchedulers()).as(bindLifecycle()).subscribe(new BaseObserver<Object, ForumContentView>(mView) {
            @Override
            protected void onSuccess(Object o) {
                view.showPost(post);
            }

            @Override
            protected void onFailure(String message) {
                view.showError(message);
            }
        });
    }

    void loadPosts(String downOffset, String fid, String typeId, int sortType) {
        // Uses a raw BaseObserver, hence the casts. A successful body is treated as a
        // ForumPostList.
        forumService.getPosts(downOffset, fid, typeId, sortType).compose(applySchedulers()).as(bindLifecycle()).subscribe(new BaseObserver(mView) {
            @Override
            public void onErrorCode(int code) {
                // Base handling runs first, then the view gets the code.
                super.onErrorCode(code);
                ((ForumContentView) view).showErrorCode(code);
            }

            protected void onPostList(ForumPostList list) {
                ((ForumContentView) view).showPinThreads(list);
            }

            @Override
            protected void onSuccess(Object o) {
                onPostList((ForumPostList) o);
            }

            @Override
            protected void onFailure(String message) {
                ((ForumContentView) view).showError(message);
            }
        });
    }
}
