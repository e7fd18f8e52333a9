/*
 * Partial ApiConfig that builds an OkHttp client with uniform timeouts and any interceptors a
 * subclass returns. It supplies a plain Gson and an empty header provider. Subclasses still supply
 * the base URL.
 */
package com.tortatix.pwrd.game.http.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public abstract class BaseApiConfig implements ApiConfig {
    protected boolean debug = false;

    /**
     * The same timeout in seconds is used for connect, read and write. Interceptors are added in
     * the set's iteration order.
     */
    private OkHttpClient.Builder createClientBuilder(int timeOut) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(timeOut, TimeUnit.SECONDS)
                .readTimeout(timeOut, TimeUnit.SECONDS)
                .writeTimeout(timeOut, TimeUnit.SECONDS);
        Set<Interceptor> interceptors = getInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        return builder;
    }

    @Override
    public Gson getGson(){
        // A new default Gson is created on each call.
        return new GsonBuilder().create();
    }

    public HeaderProvider getHeaderProvider(){
        return new DefaultHeaderProvider();
    }

    @Override
    public OkHttpClient getClient() {
        // Debug mode allows 60-second timeouts, and otherwise 15 seconds is used. A new client is
        // built on each call.
        return createClientBuilder(debug ? 60 : 15).build();
    }

    /**
     * Null means no interceptors are added. Subclasses override this to add their own.
     */
    public Set<Interceptor> getInterceptors() {
        return null;
    }
}
