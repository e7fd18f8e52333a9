package com.tortatix.pwrd.game.ui.forum.rank;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.UserRank;

import java.util.List;

/**
 * View contract for the user rank screen.
 */
public interface UserRankView extends MvpView {
    void showRanks(List<UserRank> ranks);
}
