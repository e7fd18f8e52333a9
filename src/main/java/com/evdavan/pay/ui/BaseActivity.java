package com.evdavan.pay.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

import com.evdavan.pay.PayManager;

/**
 * Host of the pay screens: reads the fragment to show from the launch intent (parseIntent), then
 * shows it in the whole window (initData → showFragment). Back goes to the shown fragment first.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected Class fragmentClass;
    protected Bundle arguments;
    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        arguments = new Bundle();
        if (PayManager.getInstance(this).isFullScreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        parseIntent(getIntent());
        if (savedInstanceState == null) {
            initData();
        }
    }

    protected void parseIntent(android.content.Intent intent) {
    }

    protected void initData() {
    }

    protected final void showFragment(Class fragmentClass, Bundle arguments) {
        if (fragmentClass == null) {
            closeSelf();
            return;
        }
        Fragment fragment = Fragment.instantiate(this, fragmentClass.getName(), arguments);
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public void closeSelf() {
        finish();
    }

    public void onBack() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onBack();
        } else {
            closeSelf();
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }
}
