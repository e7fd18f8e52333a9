package com.tortatix.pwrd.game.ui.forum.rank;

import com.tortatix.pwrd.game.base.mvp.MvpView;

/**
 * View contract for the user rank screen; it adds nothing to MvpView.
 */
public interface UserRankView extends MvpView {
}
