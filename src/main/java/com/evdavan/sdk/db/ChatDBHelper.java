/*
 * Opens one chat database file, named by the caller, under PathUtils' default directory rather
 * than the root directory used for accounts. On first creation it builds a table for each class in
 * ChatTables.chatTableClasses. The upgrade and downgrade hooks are empty, so version changes leave
 * the schema as it is.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evdavan.pay.helper.PathUtils;

import java.sql.SQLException;

public class ChatDBHelper extends
		OrmLiteSqliteOpenHelper {
	private final static int DATABASE_VERSION = 1;

	public ChatDBHelper(Context ctx, String dbName) {
		// dbName is appended as is, for example evdavan_sdk_chat_42_3.db from ChatTables, giving one
		// file per user.
		super(ctx, PathUtils.getDefaultDir(ctx) + dbName,
				null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> cl : ChatTables.chatTableClasses) {
				TableUtils.createTable(connectionSource, cl);
			}
		} catch (SQLException e) {
			// onCreate cannot throw SQLException, so a table failure goes as a RuntimeException to
			// whoever opened the database.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
	}

	@Override
	public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
