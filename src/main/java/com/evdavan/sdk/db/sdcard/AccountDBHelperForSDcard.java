/*
 * Opens the account SQLite database through ORMLite at a fixed file under the SDK's default
 * directory. When the file is first created, it creates one table for each entity class listed in
 * AccountDBConfig. Schema changes between versions are not handled.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evdavan.pay.helper.PathUtils;

import java.sql.SQLException;

/**
 * 账号数据库 工具类，SDcard存储
 */
public class AccountDBHelperForSDcard extends OrmLiteSqliteOpenHelper {

	/**
	 * The file lives under PathUtils.getDefaultDir as "evdavan_sdk_2.db".
	 * AccountDBConfig.databaseExists builds the same path, so the two must change together. The
	 * schema version is 1.
	 */
	public AccountDBHelperForSDcard(Context context) {
		super(context, PathUtils.getDefaultDir(context) + "evdavan_sdk_2.db", null, 1);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
            // Tables are created in array order. A class added to ENTITY_CLASSES only gets a table
            // in a database file that doesn't exist yet, because onCreate runs only when the file
            // is created.
            for (Class<?> clazz : AccountDBConfig.ENTITY_CLASSES) {
                TableUtils.createTable(connectionSource, clazz);
            }
		} catch (SQLException e) {
			// onCreate cannot throw the checked SQLException, so it is wrapped, and a failed table
			// creation aborts the open.
			throw new RuntimeException(e);
		}
	}

	/**
	 * The empty body means raising the version number in the constructor changes no schema by
	 * itself.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		
	}

    /**
     * An empty override stops SQLiteOpenHelper's default exception when the file on disk has a
     * version higher than 1.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
