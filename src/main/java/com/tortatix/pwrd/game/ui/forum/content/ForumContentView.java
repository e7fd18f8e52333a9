/*
 * Callbacks through which the forum content screen receives one post and the list of pinned
 * threads to display.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.ForumPostList;
import com.tortatix.pwrd.game.bean.forum.PostBean;

public interface ForumContentView extends MvpView {
    void showPost(PostBean post);

    void showPinThreads(ForumPostList threads);
}
