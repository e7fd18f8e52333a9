/*
 * Runs the three network calls behind pack activation for an ActivateView: ShopApi supplies the
 * server list and the role list, and CreditsApi performs the activation. Each request goes through
 * applySchedulers and bindAutoDispose, and its observer sends data to the matching view callback
 * and failure messages to showErrorMessage.
 */
package com.tortatix.pwrd.game.ui.game.activate;

import com.tortatix.pwrd.game.bean.appserver.GameRoleBean;
import com.tortatix.pwrd.game.bean.appserver.GameServerBean;
import com.tortatix.pwrd.game.network.PresenterApiObserver;
import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;
import com.tortatix.pwrd.game.network.api.ShopApi;

public class ActivateGamePacksPresenter extends BasePresenter<ActivateView> {
  /**
   * Both services are assigned in registerLifecycle, so every request method depends on that hook
   * having run.
   */
  private CreditsApi packApi;
  private ShopApi roleApi;

  /**
   * Protected, so code in the same package, such as the dialog, can create it.
   */
  protected ActivateGamePacksPresenter(ActivateView view) {
    super(view);
  }

  @Override protected void registerLifecycle() {
    super.registerLifecycle();
    packApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
    roleApi = ApiServiceManager.getInstance().getShopService(ShopApi.class);
  }

  /**
   * @param gameId 老虎游戏Id
   */
  public void loadRoles(int gameId) {
    // Called as the server picker is set up: it loads the game's servers.
    roleApi.getServers(gameId)
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new PresenterApiObserver<List<GameServerBean>, ActivateView>(view) {
          @Override protected void onDataSuccess(List<GameServerBean> data) {
            view.showServers(data);
          }

          @Override protected void onDataFailure(String msg) {
            view.showErrorMessage(msg);
          }
        });
  }

  /**
   * @param gameId 老虎游戏Id
   * @param serverId 服务器Id
   */
  public void loadServers(int gameId, String serverId) {
    // Called once a server is picked: it loads the roles on that server.
    roleApi.getRoles(gameId, serverId)
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new PresenterApiObserver<List<GameRoleBean>, ActivateView>(view) {
          @Override protected void onDataSuccess(List<GameRoleBean> data) {
            view.showRoles(data);
          }

          @Override protected void onDataFailure(String msg) {
            view.showErrorMessage(msg);
          }
        });
  }

  /**
   * 激活游戏礼包
   */
  public void activatePack(String key, int gameId, String serverId, String roleId, String code) {
    // Loading appears before the request, and onPackActivated hides it on success.
    view.showLoading();
    // Arguments pass straight through: the dialog sends its order number as key, the mapped game
    // id, the picked server and role ids, and its key code as code.
    packApi.activatePack(key, gameId, serverId, roleId, code)
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new PresenterApiObserver<Object, ActivateView>(view) {
          // The response body is not read; any data success counts as an activation.
          @Override protected void onDataSuccess(Object data) {
            view.onPackActivated();
          }

          @Override protected void onDataFailure(String msg) {
            view.showErrorMessage(msg);
          }
        });
  }
}
