/*
 * Hosts the fragment class named in the intent, which both helpers set to RealNameFragment, and
 * passes it KEY_BUNDLE as is. Both helpers build that bundle with forced real name set to true.
 * start fixes the remaining flags, while startWithParams takes them from the caller along with
 * login way and platform. check() reports the bundle's is_normal_login, which is true when absent.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseActivity;

public class ActivityRealName extends BaseActivity implements LoginManager.Validator {

    private Bundle bundle;

    /**
     * Stays false without a bundle and defaults to true when the bundle lacks the key; it is
     * passed to setHideRootView.
     */
    private boolean isHideLastView;

    private boolean isNormalLogin = true;
    @Override
    public final boolean check() {
        return isNormalLogin;
    }

    @Override
    protected void onInitData(Intent intent) {
        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        bundle = intent.getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            isNormalLogin = bundle.getBoolean("is_normal_login", true);
            isHideLastView = bundle.getBoolean("is_hide_last_view", true);
        }
        setHideRootView(isHideLastView);

    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, bundle);
    }

    /**
     * Entry with fixed flags: before-login and SMS-or-third-login are both true, and no login way
     * or platform keys are added.
     */
    public static void start(Context context, boolean isBeforeLogin, String actionType) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        Intent i = new Intent(context, ActivityRealName.class);
        i.putExtra("fragmentClazz", RealNameFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_BEFORE_LOGIN", true);
        bundle.putBoolean("extra_wether_force_realname", true);
        bundle.putBoolean("is_normal_login", isBeforeLogin);
        bundle.putString("source", actionType);
        bundle.putBoolean("extra_is_sms_or_third_login", true);
        i.putExtra("KEY_BUNDLE", bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * Every flag comes from the caller except forced real name, which is always true. A null
     * context throws IllegalArgumentException before anything starts.
     */
    public static void startWithParams(Context context, boolean isBeforeLogin,
                                       boolean isNormalLogin, String actionType,
                                       boolean isSmsOrThirdLogin,
                                       String loginWay, String loginPlatform) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        Intent i = new Intent(context, ActivityRealName.class);
        i.putExtra("fragmentClazz", RealNameFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_IS_BEFORE_LOGIN", isBeforeLogin);
        bundle.putBoolean("extra_wether_force_realname", true);
        bundle.putBoolean("is_normal_login", isNormalLogin);
        bundle.putString("source", actionType);
        bundle.putBoolean("extra_is_sms_or_third_login", isSmsOrThirdLogin);
        bundle.putString(ResourceHelper.loginWayKey, loginWay);
        bundle.putString(ResourceHelper.loginPlatformKey, loginPlatform);
        i.putExtra("KEY_BUNDLE", bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }
}
