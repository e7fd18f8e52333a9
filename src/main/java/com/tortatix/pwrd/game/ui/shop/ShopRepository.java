/*
 * Wraps the two API services used by the shop screens and returns their Observables as they are.
 * The shop service backs games, popular and recommended products and orders, while credits come
 * from the app service. Both services are looked up once, in the constructor, through
 * ApiServiceManager.
 */
package com.tortatix.pwrd.game.ui.shop;

import com.tortatix.pwrd.game.bean.shop.OrderDetail;

import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.bean.shop.ShopGame;

import java.util.List;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.appserver.CreditsHomeBean;
import com.tortatix.pwrd.game.bean.shop.RecommendProduct;
import com.tortatix.pwrd.game.network.ApiServiceManager;
import com.tortatix.pwrd.game.network.api.CreditsApi;
import com.tortatix.pwrd.game.network.api.ShopApi;

import io.reactivex.Observable;

public class ShopRepository {

  private ShopApi homeApi;
  /**
   * App-service API, used only by fetchCreditsHome.
   */
  private CreditsApi productApi;

  public ShopRepository() {
    homeApi = ApiServiceManager.getInstance().getShopService(ShopApi.class);
    productApi = ApiServiceManager.getInstance().getAppService(CreditsApi.class);
  }

  public Observable<ApiResponse<CreditsHomeBean>> fetchCreditsHome() {
    return productApi.getCredits();
  }

  public Observable<ApiResponse<List<ShopGame>>> fetchGames() {
    return homeApi.getGames();
  }

  public Observable<ApiResponse<List<PopularProduct>>> fetchPopularProducts(int gameId, int size) {
    return homeApi.getPopularProducts(gameId, size);
  }

  /**
   * All four arguments go straight to getOrders unchanged; this method applies no defaults or
   * checks.
   */
  public Observable<ApiResponse<List<OrderDetail>>> fetchOrders(int gameId, String productType, int page, int pageSize) {
    return homeApi.getOrders(gameId, productType, page, pageSize);
  }

  public Observable<ApiResponse<OrderDetail>> fetchOrder(String orderNo) {
    return homeApi.getOrder(orderNo);
  }

  public Observable<ApiResponse<RecommendProduct>> fetchRecommendProducts() {
    return homeApi.getRecommendProducts();
  }
}
