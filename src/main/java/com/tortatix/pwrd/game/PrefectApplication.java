/*
 * Sets up process-wide services when the app starts. attachBaseContext installs MultiDex and
 * copies the logging switch to a second logger. onCreate then stores the application context and
 * initializes two toast helpers. It also enables WebView debugging when logging is on, starts
 * Fresco with a disk cache and optional request logging, and initializes Umeng.
 */
package com.tortatix.pwrd.game;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.facebook.common.logging.FLog;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.listener.RequestLoggingListener;
import com.tortatix.pwrd.game.utils.Logger2;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.utils.UmengUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefectApplication extends Application {

    /**
     * Set in onCreate; getAppContext throws a NullPointerException if it is called before then.
     */
    private static Context appContext;

    /**
     * 获取Application全局的Context
     * @return ApplicationContext
     */
    public static Context getAppContext() {
        return appContext.getApplicationContext();
    }

    /**
     * 初始化图片管道
     */
    private void initImagePipeline() {
        Set<RequestListener> requestListeners = new HashSet<>();
        // Request logging is attached only when logging is enabled; otherwise Fresco gets an empty
        // listener set.
        if (Logger2.isEnabled()) {
            requestListeners.add(new RequestLoggingListener());
        }
        // The disk cache uses the builder's defaults for this context.
        com.facebook.cache.disk.DiskCacheConfig cacheConfig = com.facebook.cache.disk.DiskCacheConfig.newBuilder(this).build();
        ImagePipelineConfig pipelineConfig =
                ImagePipelineConfig.newBuilder(this).setMainDiskCacheConfig(cacheConfig).setRequestListeners(requestListeners).build();
        // initialize Fresco with the pipeline configuration
        com.facebook.drawee.backends.pipeline.Fresco.initialize(this, pipelineConfig);

        FLog.setMinimumLoggingLevel(2);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can be loaded.
        super.attachBaseContext(base);
        // Multidex 安装
        MultiDex.install(this);
        // Copies the enabled state of this app's Logger2 to the separate com.sellemex Logger2.
        com.sellemex.utils.Logger2.setEnabled(Logger2.isEnabled());
    }

    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        ToastUtils.init(this);
        // The photo screens' toasts come from the network check's ToastUtils, which needs a context.
        com.sellemex.utils.ToastUtils.getInstance().withContext(this);

        // setWebContentsDebuggingEnabled exists only from API 19, and it turns on remote debugging
        // for the WebViews in this process.
        if (Logger2.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        initImagePipeline();
        UmengUtils.init(this);
    }

}
