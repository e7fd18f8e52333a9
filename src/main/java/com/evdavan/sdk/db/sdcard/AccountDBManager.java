/*
 * Gives the SDK one process-wide entry point for reading stored accounts. getInstance keeps a
 * single manager and refreshes its context. getAccountList then opens the database through a
 * weakly held AccountDBHelperForSDcard, builds an AccountListQuery on it and returns that query's
 * result. Both instance methods synchronize on the manager.
 */
package com.evdavan.sdk.db.sdcard;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdavan.sdk.bean.Account;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

/**
 * 账号数据库，SDCARD存储
 */
public final class AccountDBManager {
    static final String TAG = "AccountDBManager";

	private static AccountDBManager instance;
    private Context context;
    private WeakReference<AccountDBHelperForSDcard> dbHelperRef;
    private SQLiteDatabase database;

    private AccountListQuery accountListQuery;

    public static synchronized AccountDBManager getInstance(Context context) {
		if (instance == null) {
			instance = new AccountDBManager();
		}
        // The application context is stored on every call, so the singleton never keeps an
        // Activity alive.
        instance.context = context.getApplicationContext();
		return instance;
	}

	private synchronized void openDatabase() throws SQLException {
        if (dbHelperRef == null) {
            AccountDBHelperForSDcard helper = new AccountDBHelperForSDcard(context);
            // The helper is created once and held only weakly. When get() later returns null,
            // neither the database nor the query object is replaced.
            dbHelperRef = new WeakReference<AccountDBHelperForSDcard>(helper);
        }
        AccountDBHelperForSDcard dbHelper = dbHelperRef.get();
        if (dbHelper != null) {
            // Asking for the writable database is what makes SQLiteOpenHelper create the file and
            // run onCreate, so the tables exist before the query runs.
            database = dbHelper.getWritableDatabase();
            accountListQuery = new AccountListQuery(dbHelper);
        }
	}

    /**
     * Returns null, not an empty list, when the query throws SQLException; the error is only
     * logged.
     */
    public final synchronized List<Account> getAccountList() {
        try {
            openDatabase();
            return accountListQuery.queryAccounts();
        } catch (SQLException e) {
            Log.e(TAG, "error when getAccountList : " + e.getMessage());
            return null;
        }
    }
}
