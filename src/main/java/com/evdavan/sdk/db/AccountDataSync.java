/*
 * Lists the entity classes for the account database and copies accounts from the sdcard-package
 * account store into the database that AccountDBManager opens. The copy runs only when
 * evdavan_sdk_2.db is absent from the root directory and the sdcard store reports an existing
 * database. In that case the store's list is read and inserted through syncAccounts.
 */
package com.evdavan.sdk.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.evdavan.pay.helper.PathUtils;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.util.Logger2;

import java.io.File;
import java.util.List;

public final class AccountDataSync extends OrmLiteConfigUtil {
	
	public static Class<?>[] accountTables = {
		Account.class
	};
	
	
	/**
     * 同步2.0版本数据库中的帐号到3.0版本数据库中
     * 
     * @param context
     * @return 始终返回false
     */
    public static boolean syncFromVersion2Db(Context context) {
        // Checked before anything opens the account database. Once syncAccounts has opened and
        // created this file, later calls skip the copy.
        File dbFile = new File(PathUtils.getRootDir(context) + "evdavan_sdk_2.db");
        boolean resyncMarked = false;
        if (!dbFile.exists()) {
            boolean version2DBFilesExist = com.evdavan.sdk.db.sdcard.AccountDBConfig.databaseExists(context);
            if (version2DBFilesExist) {
                List<Account> accounts = com.evdavan.sdk.db.sdcard.AccountDBManager
                        .getInstance(context).getAccountList();
                // syncAccounts returns false for a null or empty list, so an empty sdcard store is
                // logged as a failure and the file is not created.
                resyncMarked = AccountDBManager.getInstance(context).syncAccounts(accounts);
                Logger2.log("datasync", "syncDataFromVersion2DBTo3  数据库同步"
                        + (resyncMarked ? "成功" : "失败"));
            }
            Logger2.log("datasync", "version2DBFileExist=" + version2DBFilesExist);

        }

        return false;
    }
}
