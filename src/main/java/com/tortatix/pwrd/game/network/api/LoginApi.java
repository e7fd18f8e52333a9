/*
 * Declares one form-encoded POST that sends a username and password and answers with a String
 * payload inside ApiResponse.
 */
package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApi {

    @FormUrlEncoded
    @POST("appApi/appPasswdLoginNoSecure")
    Observable<ApiResponse<String>> passwordLogin(
            @Field("username") String username,
            @Field("password") String password
    );

}
