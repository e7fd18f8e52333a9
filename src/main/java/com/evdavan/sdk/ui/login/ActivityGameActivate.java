/*
 * Always shows ActivationFragment with the base activity's fragment bundle.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.ui.BaseActivity;

public class ActivityGameActivate extends BaseActivity {
    @Override
    protected void onInitViews() {
        switchFragment(ActivationFragment.class, mFragmentBundle);
    }
}
