/*
 * Declares one GET with no parameters whose ApiResponse carries a String payload.
 */
package com.tortatix.pwrd.game.network.api;

import com.tortatix.pwrd.game.bean.ApiResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface PasswordKeyApi {
    @GET("getLoginPasswdEncPubKey")
    Observable<ApiResponse<String>> getPublicKey();
}
