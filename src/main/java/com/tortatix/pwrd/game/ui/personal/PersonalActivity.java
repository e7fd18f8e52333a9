/*
 * Hosts one PersonalFragment for the user id passed as the "uid" extra. start builds the launching
 * intent, and initData reads that extra back and puts the fragment into the container of the
 * shared simple layout.
 */
package com.tortatix.pwrd.game.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class PersonalActivity extends BaseActivity {
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, PersonalActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarStyle(this, true);

        String uid = getIntent().getStringExtra("uid");
        // A restored state already holds the fragment in R.id.container, so the fragment is only
        // created on a fresh launch. commitNow attaches it before initData returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PersonalFragment.newInstance(uid))
                    .commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple;
    }
}
