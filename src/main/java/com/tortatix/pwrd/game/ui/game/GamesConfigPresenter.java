/*
 * Loads the game list from ForumApi for a GameView, passing a success to showGames and a failure
 * message to showErrorMessage.
 */
package com.tortatix.pwrd.game.ui.game;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import com.tortatix.pwrd.game.network.api.ForumApi;

import java.util.List;

public class GamesConfigPresenter extends BasePresenter<GameView> {
  private ForumApi gameService;

  public GamesConfigPresenter(GameView view) {
    super(view);
  }

  /**
   * gameService is assigned only here, so loadGames depends on this hook having run first.
   */
  @Override protected void registerLifecycle() {
    super.registerLifecycle();
    gameService = ApiServiceManager.getInstance().getBbsService(ForumApi.class);
  }

  public void loadGames() {
    // The request goes through applySchedulers before the observer passes its result to the view.
    gameService.getGameList()
        .compose(applySchedulers())
        .subscribe(new PresenterApiObserver<List<GameBean>, GameView>(view) {
          @Override protected void onSuccess(List<GameBean> data) {
            view.showGames(data);
          }

          @Override protected void onDataFailure(String msg) {
            view.showErrorMessage(msg);
          }
        });
  }
}
