/*
 * Loads the shop screen's data from ShopRepository and pushes the results to ShopView. Each
 * request passes through applySchedulers and bindAutoDispose from BasePresenter before it is
 * subscribed. onPageSelected sends the game-list request and the popular-ranking request side by
 * side. loadHomeData zips the credits response and the recommended-products response into one
 * ShopHomeData and shows or hides the loading state around that request.
 */
package com.tortatix.pwrd.game.ui.shop;

import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.bean.shop.ShopGame;
import com.tortatix.pwrd.game.network.PresenterApiObserver;

import java.util.List;

import com.tortatix.pwrd.game.base.mvp.BasePresenter;
import com.tortatix.pwrd.game.bean.shop.ShopHomeData;
import com.tortatix.pwrd.game.utils.Logger2;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ShopPresenter extends BasePresenter<ShopView> {

  /**
   * One repository per presenter; its constructor looks up both API services it uses.
   */
  private ShopRepository repository = new ShopRepository();

  protected ShopPresenter(ShopView view) {
    super(view);
  }

  @Override
  protected void registerLifecycle() {
    super.registerLifecycle();
  }

  /**
   * The shop page opens on a game: the games of the ranking's filter, and that game's ranking.
   */
  public void onPageSelected(int position) {
    repository.fetchGames()
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new PresenterApiObserver<List<ShopGame>, ShopView>(view) {
          @Override
          protected void onDataSuccess(List<ShopGame> games) {
            view.showGames(games);
          }
        });
    // The position is used as the game id: onPageSelected(0) requests fetchPopularProducts(0, 5),
    // the first five products. This request is sent alongside the game request above, and the two
    // do not wait for each other.
    onRangeChanged(position, 5);
  }

  /** The ranking of game start (0: all games), its first end products. */
  public void onRangeChanged(int start, int end) {
    // start goes out as the game id and end as the list size. For example, onRangeChanged(2, 10)
    // asks for ten products of game 2.
    repository.fetchPopularProducts(start, end)
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new PresenterApiObserver<List<PopularProduct>, ShopView>(view) {
          @Override
          protected void onDataSuccess(List<PopularProduct> products) {
            view.showPopularProducts(products);
          }
        });
  }

  public void hideLoading() {
    view.hideLoading();
  }

  public void loadHomeData() {
    // zip pairs one item from each request before the function runs. If either request errors,
    // onError runs instead and no home data reaches the view.
    Observable.zip(repository.fetchCreditsHome(), repository.fetchRecommendProducts(),
        (creditsResponse, productResponse) -> {
          ShopHomeData data = new ShopHomeData();

          // A non-zero credits code leaves that part of ShopHomeData unset without a log, so the
          // view can receive data holding only recommendations.
          if (creditsResponse.getCode() == 0) {
            data.setCreditsHomeBean(creditsResponse.getResult());
          }

          if (productResponse.getCode() == 0) {
            data.setRecommendProduct(productResponse.getResult());
          } else {
            Logger2.warn("recommend product error msg: " + productResponse.getMsg());
          }
          return data;
        })
        .compose(applySchedulers())
        .as(bindAutoDispose())
        .subscribe(new Observer<ShopHomeData>() {
          @Override
          public void onSubscribe(Disposable d) {
            // Loading is shown on subscribe. Both onError and onComplete hide it, since those are
            // the observer's two ways to finish.
            view.showLoading();
          }

          public void showHomeData(ShopHomeData response) {
            view.showHomeData(response);
          }

          @Override
          public void onNext(ShopHomeData shopHomeData) {
            showHomeData(shopHomeData);
          }

          @Override
          public void onError(Throwable e) {
            Logger2.warn("load home data error: " + e);
            view.hideLoading();
          }

          @Override
          public void onComplete() {
            view.hideLoading();
          }
        });
  }
}
