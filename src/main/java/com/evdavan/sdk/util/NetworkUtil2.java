package com.evdavan.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state for the SDK and its pay part. Network type: 1
 * Wi-Fi, 0 any other connection, -1 none. The Wi-Fi lock (setWifiPowerLock) is held while a user
 * is logged in.
 */
public final class NetworkUtil2 {
	private static NetworkUtil2 instance;
	private final Context context;
	private boolean wifiPowerLock;
	private WifiManager.WifiLock wifiLock;

	private NetworkUtil2(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized NetworkUtil2 getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkUtil2(context);
		}
		return instance;
	}

	private NetworkInfo activeInfo() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = activeInfo();
		return info != null && info.isConnected();
	}

	/** With showTips, an offline state is also told to the user. */
	public boolean isNetworkAvailable(boolean showTips) {
		boolean available = isNetworkAvailable();
		if (!available && showTips) {
			Toast.makeText(context, context.getResources().getIdentifier("BaseResultAsyncTask_netword_error", "string", context.getPackageName()), Toast.LENGTH_SHORT).show();
		}
		return available;
	}

	public boolean isConnected() {
		return isNetworkAvailable();
	}

	public boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	public boolean checkNetwork() {
		return isNetworkAvailable(true);
	}

	public int getNetworkType() {
		NetworkInfo info = activeInfo();
		if (info == null || !info.isConnected()) {
			return -1;
		}
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 0;
	}

	/** The system's HTTP proxy, or null when none is set. */
	public InetSocketAddress getProxyAddress() {
		String host = System.getProperty("http.proxyHost");
		String port = System.getProperty("http.proxyPort");
		if (TextUtils.isEmpty(host)) {
			return null;
		}
		return new InetSocketAddress(host, TextUtils.isEmpty(port) ? 80 : Integer.parseInt(port));
	}

	public void setWifiPowerLock(boolean open) {
		wifiPowerLock = open;
		if (!open) {
			onLogout();
		}
	}

	public synchronized void onLogin() {
		if (!wifiPowerLock || (wifiLock != null && wifiLock.isHeld())) {
			return;
		}
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm != null) {
			wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "EvdavanSDK");
			wifiLock.acquire();
		}
	}

	public synchronized void onLogout() {
		if (wifiLock != null && wifiLock.isHeld()) {
			wifiLock.release();
		}
		wifiLock = null;
	}

	public static String getWifiIpAddress(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		int ip = wm == null ? 0 : wm.getConnectionInfo().getIpAddress();
		return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
	}

	/** The first non-loopback IPv4 address of the device's interfaces, or null. */
	public static String getMobileIpAddress() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Logger2.debug("NetworkUtil2", e.getMessage());
		}
		return null;
	}
}
