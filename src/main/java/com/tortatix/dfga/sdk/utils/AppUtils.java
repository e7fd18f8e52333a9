/*
 * Compares a saved snapshot of installed user packages, kept in preferences, with the packages
 * installed now. getFormerInstallApp and getNowInstallAppList produce the two lists, and
 * getAddedAppList, getDeletedAppList and getBoth diff them. saveInstalledAppList overwrites the
 * snapshot, so it has to run after any diff that needs the old list. For example, former [a, b]
 * and now [b, c] give added [c], deleted [a] and both [b].
 */
package com.tortatix.dfga.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tortatix.dfga.sdk.manager.PreferencesTools;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

	private final static String TAG = "AppUtils";
	
	public static List<String> getAddedAppList(List<String> formerInstallApp,
			List<String> nowInstallApp) {
		List<String> addedApp = new ArrayList<String>();
		// With no previous snapshot the current list itself is returned, not a copy, so every
		// current package counts as added; if nowInstallApp is also null, this returns null.
		if(formerInstallApp==null)
			return nowInstallApp;
		else if(formerInstallApp.size()==0)
			return nowInstallApp;
		if (nowInstallApp != null) {
			for(String packageName:nowInstallApp)
			{
				if(!formerInstallApp.contains(packageName))
					addedApp.add(packageName);
			}
		}
		return addedApp;
	}
	
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
			// A missing or empty version name, or any lookup failure, yields "".
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Keeps entries of formerInstallApp that also appear in nowInstallApp, in formerInstallApp order and
	 * with duplicates kept. The result is empty if either list is null or empty.
	 */
	public static List<String> getBoth(List<String> formerInstallApp,
			List<String> nowInstallApp) {
		List<String> both = new ArrayList<String>();
		if (formerInstallApp != null && formerInstallApp.size() > 0
				&& nowInstallApp != null && nowInstallApp.size() > 0) {
			for (String packageName : formerInstallApp) {
				if (nowInstallApp.contains(packageName))
					both.add(packageName);
			}
		}
		return both;
	}

	public static List<String> getDeletedAppList(List<String> formerInstallApp,
			List<String> nowInstallApp) {
		List<String> deletedApp = new ArrayList<String>();
		if(formerInstallApp==null)
			return deletedApp;
		else if(formerInstallApp.size()==0)
			return deletedApp;
		// A null current list reports nothing deleted, rather than every former package.
		if (nowInstallApp != null) {
			for (String packageName : formerInstallApp) {
				if (!nowInstallApp.contains(packageName)) {
					deletedApp.add(packageName);
				}
			}
		}
		return deletedApp;
	}

	public static List<String> getFormerInstallApp(Context context) {
		if (context != null) {
			return PreferencesTools.getAppScanList(context);
		} else {
			Logger.e(TAG, "getFormerInstallApp context is null!!!!!");
			return null;
		}
	}

	public static List<String> getNowInstallAppList(Context context) {
		List<String> packages = new ArrayList<String>();
		if (context != null) {
			PackageManager pm = context.getPackageManager();
			List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
			for (PackageInfo packageInfo : packageInfoList) {
				// A zero FLAG_SYSTEM bit excludes packages that are part of the system image, so
				// only user-installed apps are compared.
				if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
					packages.add(packageInfo.packageName);
				}
			}
		} else {
			Logger.e("getInstallApp context is null!!!!");
		}
		return packages;
	}

	public static void saveInstalledAppList(Context context,
			List<String> nowInstallApp) {
		Logger.d(TAG,"save Installed AppList------------begin");
		PreferencesTools.setAppScanList(context, nowInstallApp);
	}
}
