/*
 * Hosts the credits record screen: start opens it with no extras, the toolbar gets a fixed title,
 * and IntegralRecordFragment fills the container.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

/**
 * 积分记录界面
 */

public class IntegralRecordActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    public static void start(Context context) {
        Intent intent = new Intent(context, IntegralRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitle.setText(getString(R.string.integral_details));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);
        // After recreation the FragmentManager restores the fragment itself, so adding it again
        // would stack a second copy; commitNow attaches it before initData returns.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, IntegralRecordFragment.newInstance())
                    .commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_integral_record;
    }

}
