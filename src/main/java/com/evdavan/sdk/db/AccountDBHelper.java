/*
 * Opens the OrmLite-managed SQLite file evdavan_sdk_2.db under the PathUtils root directory. When
 * the file is first created, it builds one table for each class in AccountDataSync.accountTables.
 * The upgrade and downgrade hooks are empty, so a change of DATABASE_VERSION alters no schema
 * here.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evdavan.pay.helper.PathUtils;

import java.sql.SQLException;

public class AccountDBHelper extends
		OrmLiteSqliteOpenHelper {
	private final static int DATABASE_VERSION = 1;

	public AccountDBHelper(Context ctx) {
		super(ctx, PathUtils.getRootDir(ctx) + "evdavan_sdk_2.db", null,
				DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> cl : AccountDataSync.accountTables) {
				TableUtils.createTable(connectionSource, cl);
			}
		} catch (SQLException e) {
			// onCreate cannot throw a checked exception, so a failed table creation goes to the
			// opening caller as a RuntimeException.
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
