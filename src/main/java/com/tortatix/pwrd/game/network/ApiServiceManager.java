package com.tortatix.pwrd.game.network;

import com.tortatix.pwrd.game.http.RetrofitFactory;
import com.tortatix.pwrd.game.http.config.ApiConfig;
import com.tortatix.pwrd.game.http.config.BaseApiConfig;
import com.tortatix.pwrd.game.network.headers.CommonHeaders;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import retrofit2.Retrofit;

/**
 * One Retrofit per service root (forum "bbs", app, shop, the passport open API and its mirror).
 * The roots come from {@link #setServerRoot}; requests carry the common query parameters.
 */
public class ApiServiceManager {

    /** The roots' server; placeholder host until the start or a test points it elsewhere. */
    private static String serverRoot = "http://api.games.example";

    private static ApiServiceManager instance;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static synchronized ApiServiceManager getInstance() {
        if (instance == null) {
            instance = new ApiServiceManager();
        }
        return instance;
    }

    /** Points every service root at root (no trailing slash), e.g. the stand-in server. */
    public static synchronized void setServerRoot(String root) {
        serverRoot = root;
        instance = null;
    }

    public <T> T getBbsService(Class<T> service) {
        return create("bbs/", service);
    }

    public <T> T getAppService(Class<T> service) {
        return create("app/", service);
    }

    public <T> T getShopService(Class<T> service) {
        return create("shop/", service);
    }

    public <T> T getOpenApiService(Class<T> service) {
        return create("openapi/", service);
    }

    public <T> T getOpenApiMirrorService(Class<T> service) {
        return create("openapi-mirror/", service);
    }

    private synchronized <T> T create(String path, Class<T> service) {
        Retrofit retrofit = retrofits.get(path);
        if (retrofit == null) {
            retrofit = RetrofitFactory.createRetrofitBuilder(new Config(serverRoot + "/" + path)).build();
            retrofits.put(path, retrofit);
        }
        return retrofit.create(service);
    }

    private static class Config extends BaseApiConfig {
        private final String baseUrl;

        Config(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        @Override
        public String getBaseUrl() {
            return baseUrl;
        }

        @Override
        public HeaderProvider getHeaderProvider() {
            return new CommonHeaders();
        }

        @Override
        public Set<Interceptor> getInterceptors() {
            ApiConfig.HeaderProvider headers = getHeaderProvider();
            return Collections.singleton(chain -> {
                Request request = chain.request();
                HttpUrl.Builder url = request.url().newBuilder();
                for (Map.Entry<String, String> e : headers.getQueryParams().entrySet()) {
                    url.addQueryParameter(e.getKey(), e.getValue());
                }
                return chain.proceed(request.newBuilder().url(url.build()).build());
            });
        }
    }
}
