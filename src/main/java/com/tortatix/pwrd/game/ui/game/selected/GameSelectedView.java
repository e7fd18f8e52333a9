/*
 * Callbacks through which GameSelectedPresenter hands request results to the screen;
 * GameSelectedFragment implements them.
 */
package com.tortatix.pwrd.game.ui.game.selected;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.GamePageBean;
import com.tortatix.pwrd.game.bean.forum.PostBean;

public interface GameSelectedView extends MvpView {

    /**
     * Called after a like succeeds, with the post that was liked.
     */
    void onPostLiked(PostBean post);

    /** The game's banners, tools and chosen posts. */
    void showGamePage(GamePageBean page);

}
