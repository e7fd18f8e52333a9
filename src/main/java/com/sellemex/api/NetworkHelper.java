package com.sellemex.api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sellemex.utils.NetworkUtils;

import java.net.InetSocketAddress;

/** The device's network state for the network check. */
public class NetworkHelper {

    private static NetworkHelper instance;
    private final Context context;

    private NetworkHelper(Context context) {
        this.context = context;
    }

    public static synchronized NetworkHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkHelper(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** True with a network; without one the activity is closed after delayMillis. */
    public boolean ensureNetwork(Activity activity, int delayMillis) {
        if (isNetworkAvailable()) {
            return true;
        }
        finishActivityAfter(activity, delayMillis);
        return false;
    }

    public void finishActivityAfter(final Activity activity, int delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(activity::finish, delayMillis);
    }

    /** ConnectivityManager.TYPE_* of the active network, or -1 without one. */
    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }

    /** The system's HTTP proxy, or null. */
    public InetSocketAddress getProxyAddress() {
        String host = System.getProperty("http.proxyHost");
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String port = System.getProperty("http.proxyPort");
        return new InetSocketAddress(host, TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
    }
}
