/*
 * Holds the signed-in user's forum session in memory and keeps a downloaded forum script on disk.
 * updateForumJavaScript logs in through ApiClient only when no forum record is cached or stored.
 * It then saves the record through the AppPreferences forum store and rewrites the script file
 * when the server names a new one. getForumInfo loads the record lazily from that store, and clear
 * drops it from memory and storage together with the config and ready flag, which other code sets.
 */
package com.evdavan.sdk.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResult;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.ProfileInfo;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.util.Logger2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class ForumManager {

    private static final String TAG = "b";
	/**
	 * Assigned in the static block at the end, so getInstance never returns null.
	 */
	private static ForumManager instance;
	
	private LoginInfo forumInfo;
	private ProfileInfo forumConfig;
	/**
	 * volatile so that a value set on one thread is seen by readers on other threads.
	 */
	private volatile boolean forumJsReady;
	private String forumJsPath = "";
	
	private ForumManager() {}
	
	public static ForumManager getInstance() { return instance;}
	
	public final ApiResult<LoginInfo> updateForumJavaScript(Context context){
		ApiResult<LoginInfo> result = new ApiResult<>();
		Account account= CorePlatform.getInstance().getAccount(context);
		// Returns null with no account. If a forum record is already cached or stored, it returns
		// an empty result without any network call.
		if(account==null){
			return null;
		}
		ApiClient client = null;
		LoginInfo forum=getForumInfo(context);
		if(forum==null){
			client = new ApiClient(context);
			result =client.forumLogin();
			int ret = result.getCode();
			if (ret == 0) {
				forumInfo = result.getResult();
				AppPreferences.getInstance().getForumStore().saveForumInfo(context,forumInfo);
				String fileName = context.getFilesDir().getParent() + File.separator + "themedetail.js";
				forumJsPath = "file://" + fileName;
				Logger2.debug(TAG, "mForumJSPath = " + forumJsPath);
				File file = new File(fileName);
				try {
					// An empty file is created first, so the path exists even before any download.
					// If creation fails, the login result is returned as is.
					if (!file.exists()) {
						file.createNewFile();
					}
				} catch (IOException e) {
					Logger2.error(TAG, "updateForumJavaScript " + e.getMessage());
					return result;
				}
				if (forumInfo != null && forumInfo.isForumJsEnabled() && !TextUtils.isEmpty(forumInfo.getForumJsUrl())) {
					final String jsUrl = forumInfo.getForumJsUrl();
					AppPreferences.getInstance().getForumStore();
					SharedPreferences mSharedPreferences = context.getApplicationContext().getSharedPreferences("forumJS", 0);
					// Only the last URL segment is compared, e.g. .../v3/detail.js gives
					// detail.js.
					String newName = jsUrl.substring(jsUrl.lastIndexOf("/") + 1);
					String oldName = mSharedPreferences.getString("forumJsName", "");
					boolean needUpdate = false;

					// download the script only when its file name differs from the stored one
					if (!TextUtils.isEmpty(newName) && !newName.equals(oldName)) {
						needUpdate = true;
					}

					if (needUpdate) {
						String script = new ApiClient(context).fetchRaw(jsUrl);
						if (!TextUtils.isEmpty(script)) {
							FileWriter fileWriter = null;
							try {
								fileWriter = new FileWriter(file);
								fileWriter.write(script.toCharArray());
								fileWriter.flush();
								AppPreferences.getInstance().getForumStore();
								// The name is saved only after the script was written. A failed
								// write or an empty download therefore leads to another attempt
								// next time.
								SharedPreferences mPreferences = context.getApplicationContext().getSharedPreferences("forumJS", 0);
								SharedPreferences.Editor editor = mPreferences.edit();
								editor.putString("forumJsName", jsUrl.substring(jsUrl.lastIndexOf("/") + 1));
								editor.commit();
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (fileWriter != null) {
									try {
										fileWriter.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}

		return result;
	}
	
	public final void setForumConfig(ProfileInfo config) {
		forumConfig = config;
	}
	
	public final void setForumJsReady(boolean ready){
		forumJsReady = ready;
	}
	
	/**
	 * A null from the store is not cached, so the store is read again on the next call.
	 */
	public final LoginInfo getForumInfo(Context context) {
		if(forumInfo==null){
			forumInfo = AppPreferences.getInstance().getForumStore().loadForumInfo(context);
		}
		return forumInfo;
	}
	
	public final ProfileInfo getForumConfig() {
		return forumConfig;
    }
	
	/**
	 * The script file and its stored name in forumJS stay. A later update downloads again only if
	 * the server names a different script.
	 */
	public final void clear(Context context) {
		AppPreferences.getInstance().getForumStore().clearForumInfo(context);
		forumInfo=null;
		forumConfig=null;
		forumJsReady=false;
	}

	public final boolean getForumJsReady(){
		return forumJsReady;
	}
	
	static
	{
	    instance = new ForumManager();
	}
}
