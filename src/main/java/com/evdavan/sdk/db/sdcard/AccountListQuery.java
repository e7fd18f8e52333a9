/*
 * Runs the account query: every Account row whose platform column differs from -1, ordered by id,
 * through a RuntimeExceptionDao taken from the helper it is given.
 */
package com.evdavan.sdk.db.sdcard;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.evdavan.sdk.bean.Account;

import java.sql.SQLException;
import java.util.List;

/**
 * 账号列表查询
 */
public final class AccountListQuery {

    private AccountDBHelperForSDcard helper;
    private RuntimeExceptionDao<Account, Long> accountDao;

    public AccountListQuery(AccountDBHelperForSDcard helper) {
        this.helper = helper;
        if (accountDao == null) {
            accountDao = this.helper.getRuntimeExceptionDao(Account.class);
        }
    }

    /**
     * 获取账号列表，并按照ID的降序排列
     */
    public final List<Account> queryAccounts() throws SQLException {
        QueryBuilder<Account, Long> builder = accountDao.queryBuilder();
        builder.where().ne("platform", (short) -1);
        // With ascending false the highest id comes first; for example, ids 3, 7 and 5 come back
        // as 7, 5, 3.
        builder.orderBy("id", false);
        return builder.query();
    }
}
