package com.tortatix.pwrd.game;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.facebook.common.c.a;
import com.facebook.imagepipeline.d.h;
import com.facebook.imagepipeline.h.c;
import com.facebook.imagepipeline.h.d;
import com.tortatix.pwrd.game.utils.Logger2;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.UmengUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefectApplication extends Application {

    private static Context appContext;

    /**
     * 获取Application全局的Context
     * @return ApplicationContext
     */
    public static Context getAppContext() {
        // This is only valid after onCreate has stored appContext. Earlier calls throw a
        // NullPointerException.
        return appContext.getApplicationContext();
    }

    /**
     * 初始化图片管道
     */
    private void initImagePipeline() {
        Set<c> requestListeners = new HashSet<>();
        if (Logger2.isEnabled()) {
            requestListeners.add(new d());
        }
        com.facebook.cache.a.c cacheConfig = com.facebook.cache.a.c.a(this).a();
        h pipelineConfig =
                h.a(this).a(cacheConfig).a(requestListeners).a();
        // initialize Fresco with the pipeline configuration
        com.facebook.drawee.backends.pipeline.c.a(this, pipelineConfig);

        a.b(2);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Multidex 安装
        MultiDex.install(this);
        // This keeps the network check logger in step with the app logger switch.
        com.sellemex.utils.Logger2.setEnabled(Logger2.isEnabled());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        ToastUtils.init(this);

        // setWebContentsDebuggingEnabled exists from API 19 and is turned on only while logging is
        // enabled.
        if (Logger2.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        initImagePipeline();
        UmengUtils.init(this);
    }

}
