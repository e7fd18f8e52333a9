/*
 * Lists the four entity classes that make up each chat database and builds the per-user file name
 * that ChatDBHelper is given.
 */
package com.evdavan.sdk.db;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;

import java.util.Locale;

public final class ChatTables extends
                        OrmLiteConfigUtil {
	
	public static Class<?>[] chatTableClasses = {
		Session.class,
		Message.class,
		SystemSession.class,
		SystemMessage.class
	};
	
	public static String chatDatabaseName(long userId) {
        // One file per user; for example userId 42 gives evdavan_sdk_chat_42_3.db.
        String dbName = String.format(Locale.ROOT, "evdavan_sdk_chat_%d_3.db", userId);
        return dbName;
    }
}
