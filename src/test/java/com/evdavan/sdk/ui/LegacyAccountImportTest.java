package com.evdavan.sdk.ui;

import static com.evdavan.sdk.ui.SdkScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.db.sdcard.AccountDBHelperForSDcard;
import com.tortatix.permission.newapi.PermissionSupportActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The one-time import of the legacy SD-card account database (own class: the account store stays open per JVM). */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountImportTest {

    @Test
    public void initImportsTheLegacyAccountsOnce() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AccountDBHelperForSDcard legacy = new AccountDBHelperForSDcard(app); // as an older SDK left it
        Account old = new Account();
        old.setUserId(4242);
        old.setUserName("old-timer");
        old.setToken("tk-old");
        old.setPlatform((short) 0);
        legacy.getRuntimeExceptionDao(Account.class).create(old);
        legacy.close();

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int run = 0; run < 2; run++) {
            List<Integer> codes = new ArrayList<>();
            EvdavanPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).setup().get(), codes::add);
            Robolectric.buildActivity(PermissionSupportActivity.class,
                    SdkScreens.started(PermissionSupportActivity.class)).setup();
            waitFor(() -> codes.contains(0));
            List<Account> accounts = AccountDBManager.getInstance(app).getAccountList();
            assertEquals(1, accounts.size());
            assertEquals(4242, accounts.get(0).getUserId());
        }
    }
}
