/*
 * Login activity that hosts the fragment class named in its intent, with onInitData building the
 * fragment's arguments from extras chosen per class. The static start helpers differ in what they
 * put in the intent. Some first finish every activity in ActivityStack and open in a new task,
 * others pass an account or platform, and startForAccount sends a ready KEY_BUNDLE for
 * SetPasswordFragment. The platform number drives the slide-in and slide-out animations, and
 * isNormalLogin is what check() reports.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.ui.account.BindThirdPartyFragment;

public class ActivityLogin extends BaseActivity implements LoginManager.Validator {

    /**
     * Used when the intent carries no platform extra. It is non-zero, so the slide animations
     * still run.
     */
    private short defaultPlatform = -1;
    private short platform;
    private Bundle bundle;
    private boolean isHideLastView;
    private boolean isNormalLogin = true;

    @Override
    public final boolean check() {
        return isNormalLogin;
    }

    /**
     * Base intent holding the fragment class and platform; callers add flags and extras.
     */
    private static Intent createIntent(Context context, Class<? extends Fragment> clazz, short platform) {
        Intent intent = new Intent(context, ActivityLogin.class);
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("platform", platform);
        return intent;
    }

    public static void startWithAccount(Context context, Class<? extends Fragment> clazz,
                                        short platform, String account, boolean isNormalLogin) {
        Intent intent = createIntent(context, clazz, platform);
        intent.putExtra("account", account);
        intent.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(intent);
    }

    public static void startWithPlatform(Context context, Class<? extends Fragment> clazz,
                                         short platform, boolean isNormalLogin) {
        Intent intent = createIntent(context, clazz, platform);
        intent.putExtra("is_normal_login", isNormalLogin);
        context.startActivity(intent);
    }

    /**
     * Clears the stack and opens the terms fragment in a new task with the agree and disagree
     * URLs. No platform extra is set, so platform becomes -1.
     */
    public static void startWithTerms(Context context, Class<? extends Fragment> clazz, String urlAgree, String urlDisagree) {
        ActivityStack.getInstance().finishAll();
        Intent i = new Intent(context, ActivityLogin.class);
        i.putExtra("fragmentClazz", clazz);
        i.putExtra("sevice_terms_url", urlAgree);
        i.putExtra("sevice_terms_disagree_url", urlDisagree);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Builds the same intent as start: stack cleared, platform 3, new task.
     */
    public static void startWithDefaultPlatform(Context context, Class<? extends Fragment> clazz) {
        ActivityStack.getInstance().finishAll();
        Intent i = createIntent(context, clazz, (short) 3);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public static void start(Context context, Class<? extends Fragment> clazz) {
        ActivityStack.getInstance().finishAll();
        // Platform 3, the partner (Tortatix) page: ThirdLoginFragment has no login page for 0.
        Intent i = createIntent(context, clazz, (short) 3);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Opens SetPasswordFragment with a KEY_BUNDLE that onInitData uses whole as the fragment's
     * arguments. Single-top avoids a second copy when this activity is already on top.
     */
    public static void startForAccount(Context context, String account, boolean isNormalLogin) {
        if (context == null) {
            throw new IllegalArgumentException("context can't be null!");
        }
        Intent i = new Intent(context, ActivityLogin.class);
        i.putExtra("fragmentClazz", SetPasswordFragment.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_hide_last_view", false);
        bundle.putBoolean("is_normal_login", isNormalLogin);
        bundle.putString("account", account);
        bundle.putInt("extra_fragment_type", 0);
        bundle.putString(ResourceHelper.loginWayKey, ResourceHelper.userKey);
        i.putExtra("KEY_BUNDLE", bundle);
        i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(i);
    }

    /**
     * Plays the slide-down exit for any platform except 0. finishSelf calls it after finishing, so
     * the animation applies to this closing activity.
     */
    public final void closeWithAnimation(Short platform) {
        if (platform.shortValue() != 0) {
            checkOverridePendingTransition(
                    getResId("lib_slide_down_out", "anim"), 0);
        }
    }

    @Override
    public void finishSelf() {
        super.finishSelf();
        closeWithAnimation(platform);
    }

    /**
     * is_normal_login is read from the intent first and then overridden by KEY_BUNDLE when a
     * bundle exists. For example, startForAccount with false puts the flag only in the bundle, so
     * the intent default true is replaced by false.
     */
    @Override
    protected void onInitData(Intent intent) {

        mFragmentClazz = (Class) intent.getSerializableExtra("fragmentClazz");
        platform = intent.getShortExtra("platform", defaultPlatform);
        isNormalLogin = intent.getBooleanExtra("is_normal_login", true);
        bundle = intent.getBundleExtra("KEY_BUNDLE");
        if (bundle != null) {
            isNormalLogin = bundle.getBoolean("is_normal_login", true);
            isHideLastView = bundle.getBoolean("is_hide_last_view", true);
        }

        Log.e("TAG", "ActivityLogin mIsNormalLogin: " + isNormalLogin);

        // Third-party and password login fragments get the platform, account and action type.
        // String extras that are missing pass on as null.
        if (ThirdLoginFragment.class.equals(mFragmentClazz)
                || PwdLoginFragment.class.equals(mFragmentClazz)) {
            mFragmentBundle.putShort("platform", platform);
            mFragmentBundle.putString("account", intent.getStringExtra("account"));
            mFragmentBundle.putString("action_type", intent.getStringExtra("action_type"));
        }

        // When no bind type is given, the BIND_SINA constant is used.
        if (BindThirdPartyFragment.class.equals(mFragmentClazz)) {
            mFragmentBundle.putShort("extra_bind_type", intent.getShortExtra("extra_bind_type",
                    EvdavanPlatform.BIND_SINA));
            mFragmentBundle.putParcelable("extra_share_info",
                    intent.getParcelableExtra("extra_share_info"));
        }

        if (ServiceTermsFragment.class.equals(mFragmentClazz)) {
            mFragmentBundle.putString("sevice_terms_url",
                    intent.getStringExtra("sevice_terms_url"));
            mFragmentBundle.putString("sevice_terms_disagree_url",
                    intent.getStringExtra("sevice_terms_disagree_url"));
        }

        if (EmailLoginFragment.class.equals(mFragmentClazz)) {
            mFragmentBundle.putString("account",
                    intent.getStringExtra("account"));

        }
        // The whole KEY_BUNDLE replaces the fragment bundle here, so anything added above is
        // discarded for SetPasswordFragment.
        if (SetPasswordFragment.class.equals(mFragmentClazz) && bundle != null) {
            mFragmentBundle = bundle;
        }
        // Any non-zero platform, including the -1 default, slides the activity in.
        if (Short.valueOf(platform).shortValue() != 0) {
            checkOverridePendingTransition(
                    getResId("lib_slide_up_in", "anim"), 0);
        }
    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, mFragmentBundle);
    }
}
