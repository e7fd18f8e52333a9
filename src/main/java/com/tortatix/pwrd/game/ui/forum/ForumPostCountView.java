/*
 * Callbacks a view implements to show newly arrived forum post counts.
 */
package com.tortatix.pwrd.game.ui.forum;

import com.tortatix.pwrd.game.base.mvp.MvpView;

public interface ForumPostCountView extends MvpView {
    void showNewPostCount(Integer count);

    void showNewPostHint();
}
