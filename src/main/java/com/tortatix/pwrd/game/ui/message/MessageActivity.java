/*
 * Shows the forum message center: a toolbar titled message_notification, a dark status bar, and a
 * ForumMessageFragment placed in the container view.
 */
package com.tortatix.pwrd.game.ui.message;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.ui.message.forum.ForumMessageFragment;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

/**
 * The forum message center.
 */

public class MessageActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    /**
     * Outside an Activity context FLAG_ACTIVITY_NEW_TASK is required to start an activity;
     * setFlags replaces any other flags already on the intent.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        mTitle.setText(R.string.message_notification);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding here again would swap in a fresh instance. commitNow applies the
        // change before initData returns.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .replace(R.id.container, ForumMessageFragment.newInstance(), "ForumMessageFragment")
                    .commitNow();
        }
    }
}
