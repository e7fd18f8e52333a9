/*
 * Builds a preconfigured Retrofit builder from an ApiConfig. It supplies the JSON and plain
 * converters, RxJava 2 call adapters, the base URL and the HTTP client.
 */
package com.tortatix.pwrd.game.http;

import com.tortatix.pwrd.game.http.config.ApiConfig;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitFactory {

    public static Retrofit.Builder createRetrofitBuilder(ApiConfig apiConfig) {
        // Retrofit tries converters in the order they are added. Scalars handles String and
        // primitive bodies first, and Gson takes the rest. The builder is returned unbuilt, so
        // callers can add more before build().
        return new Retrofit.Builder()
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(apiConfig.getGson()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(apiConfig.getBaseUrl())
                .client(apiConfig.getClient());
    }
}
