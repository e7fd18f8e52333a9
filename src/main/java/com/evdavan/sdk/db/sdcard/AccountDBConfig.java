/*
 * Names the entity classes that make up the account database on external storage, and checks
 * whether that database file already exists at the same path the helper opens.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evdavan.pay.helper.PathUtils;
import com.evdavan.sdk.bean.Account;

import java.io.File;

/**
 * 账号数据库工具类, SDcard存储
 */
public final class AccountDBConfig extends OrmLiteConfigUtil {
	/**
	 * 实体类
	 */
    public static Class<?>[] ENTITY_CLASSES = {
			Account.class
	};

	/**
	 * 检查数据库是否存在
	 * @return true存在 false不存在
	 */
	public static boolean databaseExists(Context context) {
        // The path is joined by plain string concatenation, so the directory returned by
        // PathUtils.getDefaultDir must already end with a separator for the name to land inside
        // it.
        File file = new File(PathUtils.getDefaultDir(context) + "evdavan_sdk_2.db");
        return file.exists();
	}
}
