package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.appserver.CreditsRecordBean;
import com.tortatix.pwrd.game.bean.appserver.TaskBean;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.GamePageBean;
import com.tortatix.pwrd.game.bean.appserver.CreditsHomeBean;
import com.tortatix.pwrd.game.bean.appserver.DoneTaskBean;
import com.tortatix.pwrd.game.bean.appserver.GameEventBean;
import com.tortatix.pwrd.game.bean.appserver.GameIndexBean;
import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CreditsApi {

    /**
     * Each task id becomes a repeated action[] parameter, e.g. action[]=3&action[]=7. With no ids,
     * none is sent.
     */
    @GET("api/v1/task_do")
    Observable<ApiResponse<List<DoneTaskBean>>> getDoneTasks(@Query("action[]") Integer... tasks);

    @GET("api/v1/credits")
    Observable<ApiResponse<CreditsHomeBean>> getCredits();

    /** The game hub's home page: banners, recommended games with their news, activities. */
    @GET("api/v1/game_index")
    Observable<ApiResponse<GameIndexBean>> getGameIndex();

    /** One game's page: banners, tools and chosen posts; gameId is the forum id. */
    @GET("api/v1/game_page")
    Observable<ApiResponse<GamePageBean>> getGamePage(@Query("gameId") String gameId);

    /** A page (counted from 1) of one game's events. */
    @GET("api/v1/game_events")
    Observable<ApiResponse<List<GameEventBean>>> getGameEvents(@Query("gameId") String gameId,
            @Query("page") int page, @Query("pageSize") int pageSize);

    /** A page (counted from 1) of the user's points records of one RecordType value. */
    @GET("api/v1/credits_record")
    Observable<ApiResponse<List<CreditsRecordBean>>> getCreditsRecords(@Query("type") int type, @Query("page") int page);

    /** The user's points tasks. */
    @GET("api/v1/tasks")
    Observable<ApiResponse<List<TaskBean>>> getTasks();

    /** Activates an order's gift pack (its key code) for a role on a server of a game. */
    @GET("api/v1/activate")
    Observable<ApiResponse<Object>> activatePack(@Query("orderNo") String orderNo, @Query("gameId") int gameId,
            @Query("serverId") String serverId, @Query("roleId") String roleId, @Query("code") String code);

    /** One game's news categories and the news of one category (all when tag is null). */
    @GET("api/v1/game_news")
    Observable<ApiResponse<GameNewsListBean>> getGameNews(@Query("gameId") String gameId, @Query("tag") String tag);
}
