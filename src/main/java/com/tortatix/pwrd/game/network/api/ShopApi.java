package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.bean.shop.RecommendProduct;
import com.tortatix.pwrd.game.bean.shop.ShopGame;

import java.util.List;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ShopApi {
    /**
     * Relative path, resolved against the base URL of the Retrofit instance that builds this.
     */
    @GET("salesAndLotteries")
    Observable<ApiResponse<RecommendProduct>> getRecommendProducts();

    /** The shop's games, the popular ranking's filter. */
    @GET("games")
    Observable<ApiResponse<List<ShopGame>>> getGames();

    /** The size best-selling products of a shop game (0: of all games). */
    @GET("popularProducts")
    Observable<ApiResponse<List<PopularProduct>>> getPopularProducts(@Query("gameId") int gameId, @Query("size") int size);
}
