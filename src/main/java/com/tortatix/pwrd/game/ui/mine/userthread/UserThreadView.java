/*
 * Callbacks the threads presenter uses: a confirmed like for a given post, and each loaded page of
 * posts, which may be null or empty.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.PostBean;
import com.tortatix.pwrd.game.bean.forum.SimplePostList;

public interface UserThreadView extends MvpView {

    void onLikeSuccess(PostBean newPost);

    void showThreads(SimplePostList data);
}
