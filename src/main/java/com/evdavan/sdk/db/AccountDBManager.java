/*
 * A process-wide singleton that puts lazy opening, error handling and transactions around
 * AccountDao for account rows. Each method that reaches the database first calls ensureOpen, which
 * builds the helper once, fetches the writable database into the shared database field and creates
 * a fresh AccountDao. It then runs one or more DAO calls. SQLException is logged and turned into
 * false or null instead of being thrown. Login state is kept both in the DAO's current/last login
 * flag columns and in the AppPreferences last login user id.
 */
package com.evdavan.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;

import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public final class AccountDBManager {
	
	private static AccountDBManager instance = null;
	private static final String TAG = "AccountDBManager";

	private Context appContext;
	private AccountDao accountDao;
	private WeakReference<AccountDBHelper> dbHelper;
	private SQLiteDatabase database;

	/**
	 * The instance is created lazily, and each call overwrites appContext with the given context's
	 * application context. Later opens and preference reads use whichever context was passed last.
	 */
	public static synchronized AccountDBManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new AccountDBManager();
		}
		instance.appContext = ctx.getApplicationContext();
		return instance;
	}

	/**
	 * The helper is held only through a WeakReference. If get() returns null, database and
	 * accountDao keep whatever values they had from an earlier call.
	 */
	private synchronized void ensureOpen() throws SQLException {
		if (dbHelper == null) {
			AccountDBHelper dbHelperIns = new AccountDBHelper(appContext);
			dbHelper = new WeakReference<AccountDBHelper>(dbHelperIns);
		}
		AccountDBHelper dbHelperIns = dbHelper.get();
		if (dbHelperIns != null) {
            database = dbHelperIns.getWritableDatabase();
            accountDao = new AccountDao(dbHelperIns);
        }
	}

	public synchronized final Account getCurrentLoginAccount() {
		try {
			ensureOpen();
			return accountDao.queryCurrentLoginAccount();
		} catch (SQLException e) {
			Log.e(TAG, "error when getCurrentLoginAccount : " + e.getMessage());
			return null;
		}
	}

	public final boolean deleteAccount(long userId) {
		try {
			ensureOpen();
			// True only when at least one row with this userId was deleted; zero matching rows
			// gives false.
			return accountDao.deleteAccount(userId) > 0;
		} catch (SQLException e) {
			Log.e(TAG, "error when deleteAccount : " + e.getMessage());
			return false;
		}
	}
	
	/**
	 * 
	 * @param userId userId
	 * @param nickName nickName
	 * @return true 成功，false 失败
	 */
	public final boolean updateNickName(long userId, String nickName) {
	    try {
            ensureOpen();
            return accountDao.updateNickName(userId, nickName) > 0;
        } catch (SQLException e) {
            Log.e(TAG, "error when updateNickName : " + e.getMessage());
            return false;
        }
	}

	/**
	 * waitting for a new token
	 * 
	 * @param message
	 *            account whose token is cleared
	 */
	public final boolean setTokenError(Account message) {
		try {
			ensureOpen();
			// message must be non-null, because its user id is read inside the try and a
			// NullPointerException is not caught. True when a row's token was overwritten.
			return accountDao.updateToken(message.getUserId(), "") > 0;
		} catch (SQLException e) {
			Log.e(TAG, "error when setTokenError : " + e.getMessage());
			return false;
		}
	}

	/**
	 * Inserts all accounts in one transaction and commits when at least one insert reported a row.
	 * For example, if only the second of three inserts returns 1, the results of all three are
	 * still committed. A null or empty list returns false without opening the database.
	 */
	public final boolean syncAccounts(List<Account> accounts) {
		if (accounts == null || accounts.isEmpty()) {
			return false;
		}
		boolean ok = false;
		try {
			ensureOpen();
			database.beginTransaction();
			boolean effect = false;
			for (Account item : accounts) {
				// every account is inserted, even after one has succeeded
				effect = (accountDao.createAccount(item) > 0) || effect;
			}
			if (effect) {
				database.setTransactionSuccessful();
				ok = true;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			ok = false;
		} finally {
			// Ending without setTransactionSuccessful rolls back every insert made in this
			// transaction.
			if (database != null) {
				database.endTransaction();
			}
		}
		return ok;
	}

	/**
	 * On an SQL error this returns null, not an empty list, so callers must check for both.
	 */
	public synchronized final List<Account> getAccountList() {
		try {
			ensureOpen();
			return accountDao.queryAccountList();
		} catch (SQLException e) {
			Log.e(TAG, "error when getAccountList : " + e.getMessage());
			return null;
		}
	}

	/**
	 * 
	 * @param message
	 * @return true : success
	 */
	public final boolean updateAccount(Account message) {
		if (message == null) {
			return false;
		}
		boolean ok = false;
		try {
			ensureOpen();
			// Copies the current login account's lastLoginTime onto the incoming record so the
			// replace below keeps it. Each getCurrentLoginAccount call here is a separate query.
			if (getCurrentLoginAccount() != null&&getCurrentLoginAccount().getLastLoginTime()!=null) {
				message.setLastLoginTime(getCurrentLoginAccount().getLastLoginTime());
			}
			// Removes the old row by userId before inserting, inside the transaction, so the old
			// row for this user is replaced.
			database.beginTransaction();
			accountDao.deleteAccount(message.getUserId());
			boolean effect = (accountDao.createAccount(message) > 0);
			if (effect) {
				// After a successful insert, any other user's current-login flag is cleared, so no
				// other user stays marked as current.
				accountDao.clearOtherCurrentLogin(message);
				database.setTransactionSuccessful();
				ok = true;
			}
		} catch (SQLException e) {
			Log.e(TAG, "error when updateAccount : " + e.getMessage());
			ok = false;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return ok;
	}

	public final Account getLastLoginAccount() {
		try {
			ensureOpen();
			// If the preference gives 0, the flag-based query picks the account. Otherwise the id
			// is searched in queryAccountList. That list leaves out platform -1 rows, so such a
			// user returns null.
			long userId = AppPreferences.getInstance().getLastLoginUserId(appContext);
			if (userId == 0) {
				return accountDao.queryLastLoginAccount(appContext);
			} else {
				List<Account> accounts = accountDao.queryAccountList();
				if (accounts != null && !accounts.isEmpty()) {
					for (Account item : accounts) {
						if (item.getUserId() == userId) {
							return item;
						}
					}
				}
			}
			return null;
		} catch (SQLException e) {
			Log.e(TAG, "error when getLastLoginAccount : " + e.getMessage());
			return null;
		}
	}

	public final boolean setAccountLogout(Account message) {
		if (message == null)
			return false;
		boolean ok = false;
		try {
			ensureOpen();
			database.beginTransaction();
			// The last-login mark and the saved preference id happen only if the previous step
			// changed a row. The transaction is marked successful whichever way these go, so the
			// returned value, not the commit, tells whether both steps applied.
			ok = (accountDao.clearCurrentLogin(message) > 0);
			if (ok) {
				ok = (accountDao.markLastLogin(message) > 0);
				if (ok) {
					AppPreferences.getInstance().saveLastLoginUserId(appContext,
							message.getUserId());
				}
			}
			database.setTransactionSuccessful();
		} catch (SQLException e) {
			Log.e(TAG, "error when setAccountLogout : " + e.getMessage());
			ok = false;
		} finally {
			if (database != null) {
				database.endTransaction();
			}
		}
		return ok;
	}
	
	public final boolean updatePhone(Account message) {
		try {
			ensureOpen();
			// True when at least one row with message's userId got the new phone; updateEmail
			// below works the same way for email.
			return accountDao.updatePhone(message) > 0;
		} catch (SQLException e) {
			Log.e(TAG, "error when updatePhone : " + e.getMessage());
			return false;
		}
	}
	
	public final boolean updateEmail(Account message) {
		try {
			ensureOpen();
			return accountDao.updateEmail(message) > 0;
		} catch (SQLException e) {
			Log.e(TAG, "error when updateEmail : " + e.getMessage());
			return false;
		}
	}
}
