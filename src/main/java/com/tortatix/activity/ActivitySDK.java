/*
 * Gives one shared entry point to the SDK. It forwards every call to an ActivitySDKImpl that is
 * wrapped in a dynamic proxy. The proxy refuses every method except init and sdkVersion until init
 * has succeeded, and release closes that gate again. Callers reach the object through
 * getInstance(), and the holder class creates it on first use.
 */
package com.tortatix.activity;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.console.log.PLog;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ActivitySDK implements ActivitySDKInterface {

    /**
     * This flag becomes true only after the implementation's init returns. If that init throws,
     * for example on a null config, the gate stays closed.
     */
    private boolean mInit = false;
    private ActivitySDKInterface mProxy;

    public interface OnJsActionListener {
        void onJsAction(String message, ResultCallBack callBack);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public static ActivitySDKInterface getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ActivitySDK() {
        if (mProxy == null) {
            mProxy = getProxy(new ActivitySDKImpl());
        }
    }

    /**
     * The handler only checks the gate and then calls the same method on impl by reflection.
     */
    private ActivitySDKInterface getProxy(final ActivitySDKInterface impl) {

        return (ActivitySDKInterface) Proxy.newProxyInstance(this.getClass().getClassLoader(), new Class[]{ActivitySDKInterface.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                // A blocked call is logged and returns null. For example, nativeToJs or release
                // made before init does nothing.
                if (!mInit && !method.getName().equals("init") && !method.getName().equals("sdkVersion")) {
                    PLog.e("please invoke ActivitySDK#init first!!!");
                    return null;
                }
                // An exception thrown by impl arrives wrapped in an InvocationTargetException. The
                // proxy rethrows it as an UndeclaredThrowableException, because the interface
                // methods declare no checked exceptions.
                return method.invoke(impl, args);
            }
        });
    }

    @Override
    public void init(ActivityConfig config) {
        Log.d("activitysdk", "init");
        mProxy.init(config);
        mInit = true;
    }

    @Override
    public void nativeToJs(String message, String description) {
        mProxy.nativeToJs(message, description);
    }

    @Override
    public void release() {
        mProxy.release();
        // After release, every call except init and sdkVersion is dropped again until init runs
        // once more.
        mInit = false;
    }

    @Override
    public String sdkVersion() {
        return mProxy.sdkVersion();
    }

    @Override
    public void setUniWebView(WebView view, WebViewClient client) {
        mProxy.setUniWebView(view, client);
    }

    @Override
    public void showWMWebViewWithUrl(Activity activity, String url) {
        mProxy.showWMWebViewWithUrl(activity, url);
    }

    private static class InstanceHolder {
        /**
         * The JVM runs class initialisation only once and thread-safely, so the constructor runs
         * one time, on the first getInstance().
         */
        private static ActivitySDKInterface INSTANCE = new ActivitySDK();
    }

}
