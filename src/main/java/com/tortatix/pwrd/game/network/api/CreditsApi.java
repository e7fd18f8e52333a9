package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;
import com.tortatix.pwrd.game.bean.appserver.CreditsHomeBean;
import com.tortatix.pwrd.game.bean.appserver.DoneTaskBean;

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

}
