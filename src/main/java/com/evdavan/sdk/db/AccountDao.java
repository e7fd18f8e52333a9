/*
 * Builds OrmLite statements against the Account table and matches rows on the userId column.
 * Queries return an entity, a list or null. Updates and deletes return the count of changed rows,
 * which AccountDBManager compares with 0. Login state lives in two short flag columns,
 * isCurrentLoginAccount and isLastLoginAccount, set to 1 or 0. Every method uses the one
 * RuntimeExceptionDao taken from the helper in the constructor.
 */
package com.evdavan.sdk.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.manager.AppPreferences;

import java.sql.SQLException;
import java.util.List;

public final class AccountDao {

	private AccountDBHelper helper;
	private RuntimeExceptionDao<Account, Long> dao;

	public AccountDao(AccountDBHelper helper) {
		this.helper = helper;
		if (dao == null) {
			// RuntimeExceptionDao wraps the checked DAO, so calls such as create() throw unchecked
			// exceptions instead of SQLException.
			dao = this.helper.getRuntimeExceptionDao(Account.class);
		}
	}
	/**
	 * 删除
	 * 
	 * @param userId
	 * @return
	 * @throws SQLException
	 */
    public int deleteAccount(long userId) throws SQLException {
        DeleteBuilder<Account, Long> deleteBuilder = dao.deleteBuilder();
        // Deletes every row carrying this userId, so duplicate rows for one user are all removed
        // and counted.
        deleteBuilder.where().eq("userId", userId);
        return deleteBuilder.delete();
    }
    
    /**
     * 更新用户的nickname
     * 
     * @param userId
     * @param nickName
     * @return
     * @throws SQLException
     */
	public int updateNickName(long userId, String nickName) throws SQLException {
	    UpdateBuilder<Account, Long> updateBuilder = dao.updateBuilder();
        updateBuilder.updateColumnValue("nick", nickName)
                .where()
                .eq("userId", userId);
        return updateBuilder.update();
	}
	/**
	 * 获取当前登录用户
	 * 
	 * @return
	 * @throws SQLException
	 */
	public Account queryCurrentLoginAccount() throws SQLException {
		QueryBuilder<Account, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("isCurrentLoginAccount",
				(short) 1);
		// Returns null when no row is flagged. If several rows are flagged, no ordering decides
		// which one comes first.
		return queryBuilder.queryForFirst();
	}

	/**
	 * 创建用户
	 * 
	 * @param account
	 * @return
	 */
	public int createAccount(Account account) {
		// Returns the number of rows created, which callers treat as success when above 0.
		// Failures come out as unchecked exceptions, which the manager's SQLException handlers do
		// not catch.
		return dao.create(account);
	}
	
	/**
	 * 更新token
	 * 
	 * @param userId
	 * @param token
	 * @return
	 * @throws SQLException
	 */

	public int updateToken(long userId,
			String token) throws SQLException {
		UpdateBuilder<Account, Long> updateBuilder = dao
				.updateBuilder();
		updateBuilder.updateColumnValue("token", token)
				.where().eq("userId", userId);
		return updateBuilder.update();
	}

/**
 * 清除其它用户的isCurrentLoginAccount
 * @param account
 * @return
 * @throws SQLException
 */
	public int clearOtherCurrentLogin(Account account)
			throws SQLException {
		UpdateBuilder<Account, Long> updateBuilder = dao
				.updateBuilder();
		// Only currently flagged rows of other users are touched. The count is how many flags were
		// cleared, for example 0 when the given user was already the only one flagged.
		updateBuilder.updateColumnValue("isCurrentLoginAccount", (short) 0)
				.where().ne("userId", account.getUserId()).and()
				.eq("isCurrentLoginAccount", (short) 1);
		return updateBuilder.update();
	}


	public int clearCurrentLogin(Account account)
			throws SQLException {
		UpdateBuilder<Account, Long> updateBuilder = dao
				.updateBuilder();
		updateBuilder.updateColumnValue("isCurrentLoginAccount", (short) 0)
				.where().eq("userId", account.getUserId());
		return updateBuilder.update();
	}
	

	public int markLastLogin(Account account)
			throws SQLException {
		UpdateBuilder<Account, Long> updateBuilder = dao
				.updateBuilder();
		updateBuilder.updateColumnValue("isLastLoginAccount", (short) 1)
				.where().eq("userId", account.getUserId());
		// The count returned comes from this first update only. The second update below clears
		// isLastLoginAccount for every other user and its count is dropped. A result of 0
		// therefore means this user had no row, even if other flags were cleared.
		int ret = updateBuilder.update();
		
		UpdateBuilder<Account, Long> deleteOtherLastBuilder = dao
				.updateBuilder();
		deleteOtherLastBuilder.updateColumnValue("isLastLoginAccount", (short) 0)
				.where().ne("userId", account.getUserId());
		deleteOtherLastBuilder.update();
		return ret;
	}

    public Account queryLastLoginAccount(Context context) throws SQLException {
        QueryBuilder<Account, Long> queryBuilder = dao.queryBuilder();
        Where<Account, Long> whereClause = queryBuilder.where();
        // Matches a row that is marked last login but not current. The preference
        // is_temp_account_show defaults to true. When it is false, platform -1 rows are also
        // excluded, so a last-login row with platform -1 then yields null.
        whereClause.eq("isCurrentLoginAccount", (short) 0)
                .and()
                .eq("isLastLoginAccount", (short) 1);
        boolean isTempAccountShow = AppPreferences.getInstance()
                .getBooleanPref(context, "is_temp_account_show", true);
        if (!isTempAccountShow) {
            whereClause.and().ne("platform", (short) -1);
        }
        return queryBuilder.queryForFirst();
	}

	public List<Account> queryAccountList() throws SQLException {
		QueryBuilder<Account, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().ne("platform", (short) -1);
		// Lists rows newest first by descending id and never includes platform -1 rows.
		queryBuilder.orderBy("id", false);
		return queryBuilder.query();
	}
	
    public int updatePhone(Account message) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = dao
                .updateBuilder();
        // Only the phone column is written, taken from message and matched on its userId;
        // updateEmail does the same for email.
        updateBuilder.updateColumnValue("phone", message.getPhone())
                .where().eq("userId", message.getUserId());
        return updateBuilder.update();
    }
    
    public int updateEmail(Account message) throws SQLException {
        UpdateBuilder<Account, Long> updateBuilder = dao
                .updateBuilder();
        updateBuilder.updateColumnValue("email", message.getEmail())
                .where().eq("userId", message.getUserId());
        return updateBuilder.update();
    }

}
