package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.appserver.GameRoleBean;
import com.tortatix.pwrd.game.bean.appserver.GameServerBean;

import com.tortatix.pwrd.game.bean.shop.OrderDetail;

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

    /** A page (counted from 1) of the user's orders of one shop game (0: all) and product type (null: all). */
    @GET("orders")
    Observable<ApiResponse<List<OrderDetail>>> getOrders(@Query("gameId") int gameId, @Query("productType") String productType,
            @Query("page") int page, @Query("pageSize") int pageSize);

    /** One order with its shipping information. */
    @GET("order")
    Observable<ApiResponse<OrderDetail>> getOrder(@Query("orderNo") String orderNo);

    /** The servers of a game. */
    @GET("servers")
    Observable<ApiResponse<List<GameServerBean>>> getServers(@Query("gameId") int gameId);

    /** The user's roles on one server of a game. */
    @GET("roles")
    Observable<ApiResponse<List<GameRoleBean>>> getRoles(@Query("gameId") int gameId, @Query("serverId") String serverId);

    /** The size best-selling products of a shop game (0: of all games). */
    @GET("popularProducts")
    Observable<ApiResponse<List<PopularProduct>>> getPopularProducts(@Query("gameId") int gameId, @Query("size") int size);
}
