/*
 * Hosts whichever fragment class the launching intent names and passes it the intent's KEY_BUNDLE
 * as is. check() reports whether the flow is a normal login. A repeat start on a single-top
 * instance arrives through onNewIntent, which re-reads the extras and switches to the newly named
 * fragment.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.BaseActivity;

public class ActivityAuthCode extends BaseActivity implements LoginManager.Validator {

    private Bundle bundle;

    /**
     * Stays false when no bundle arrives, but defaults to true when a bundle lacks the key.
     */
    private boolean isHideLastView;

    private boolean isNormalLogin = true;

    @Override
    public final boolean check() {
        return isNormalLogin;
    }

    protected String countryId;
    protected String account;

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        bundle = intent.getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            isNormalLogin = bundle.getBoolean("is_normal_login", true);
            isHideLastView = bundle.getBoolean("is_hide_last_view", true);
            countryId = bundle.getString("countryId");
            account = bundle.getString("account");
        }
        setHideRootView(isHideLastView);

    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, bundle);
    }

    /**
     * bundle must be non-null because is_normal_login is written into it. The caller's own bundle
     * object is the one modified and sent.
     */
    public static void start(Context context, Class<? extends Fragment> fragment, Bundle bundle, boolean isNormalLogin) {
        Intent i = new Intent(context, ActivityAuthCode.class);
        i.putExtra("fragmentClazz", fragment);
        bundle.putBoolean("is_normal_login", isNormalLogin);
        i.putExtra("KEY_BUNDLE", bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onInitData(intent);
        switchFragment(mFragmentClazz, bundle);
    }


}
