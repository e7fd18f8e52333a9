/*
 * Contract through which GamesConfigPresenter hands the loaded game list to GameFragment.
 */
package com.tortatix.pwrd.game.ui.game;

import com.tortatix.pwrd.game.base.mvp.MvpView;
import com.tortatix.pwrd.game.bean.forum.GameBean;

import java.util.List;

public interface GameView extends MvpView {
  void showGames(List<GameBean> games);
}
