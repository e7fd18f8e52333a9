/*
 * Opens the task list screen. The base activity inflates activity_task and calls the toolbar and
 * data hooks. initToolbar sets the title on the bound toolbar view, and initData places one
 * TaskFragment in the container.
 */
package com.tortatix.pwrd.game.ui.shop.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class TaskActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_task;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitle.setText(R.string.title_task_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);
        // On recreation the fragment manager has already restored the earlier TaskFragment, so
        // adding another here would stack a second one over it.
        if (savedInstanceState == null) {
            // commitNow runs the replace at once instead of queuing it, so the fragment exists by
            // the time initData returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, TaskFragment.newInstance())
                    .commitNow();
        }
    }
}
