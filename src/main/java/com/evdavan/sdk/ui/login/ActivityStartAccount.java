/*
 * Host activity for the start of login, which opens either the phone-login page (when no accounts
 * are saved) or the account-selection page. launch passes the chosen fragment class and a
 * normal-login flag as intent extras. onInitData reads them back, and onInitViews shows that
 * fragment. Through LoginManager.Validator, fragments ask check() for the flag to choose between a
 * full login and an account refresh. Activity results are passed on to the current fragment so
 * that third-party sign-in callbacks reach it.
 */
package com.evdavan.sdk.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.sdk.manager.LoginManager;
import com.evdavan.sdk.ui.ActivityStack;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.ui.BaseFragment;

import java.util.List;

public class ActivityStartAccount extends BaseActivity implements LoginManager.Validator {

    private boolean normalLogin = true;

    /**
     * A null or empty saved-account list opens PhoneLoginFragment; any saved account opens
     * SelectAccountFragment instead.
     */
    public static void launch(Context context, boolean isNormalLogin) {
        List<Account> accounts = AccountDBManager.getInstance(context).getAccountList();
        Class<? extends BaseFragment> mFragmentClazz = null;
        if (accounts == null || accounts.size() == 0) {
            mFragmentClazz = PhoneLoginFragment.class;
        } else {
            mFragmentClazz = SelectAccountFragment.class;
        }

        if (isNormalLogin) {
            // In a normal login, every activity on the stack is finished before this one starts.
            ActivityStack.getInstance().finishAll();
        }
        Intent intent = new Intent(context, ActivityStartAccount.class);
        intent.putExtra("fragmentClazz", mFragmentClazz);
        intent.putExtra("is_normal_login", isNormalLogin);
        // NEW_TASK is needed because the context passed in may not be an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final boolean check() {
        return normalLogin;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is copied onto this activity's own result before the fragment handles the
        // data.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
        }
        BaseFragment fragment = getCurrentFragment();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onInitData(Intent data) {
        // The fragment class read here is the one onInitViews later shows, so it has to be set
        // first.
        mFragmentClazz = (Class<? extends BaseFragment>) data.getSerializableExtra("fragmentClazz");
        // Defaults to true when the extra is missing.
        normalLogin = data.getBooleanExtra("is_normal_login", true);
        Log.e("TAG", "ActivityStartAccount mIsNormalLogin: " + normalLogin);
    }

    @Override
    protected void onInitViews() {
        switchFragment(mFragmentClazz, null);
    }

}
