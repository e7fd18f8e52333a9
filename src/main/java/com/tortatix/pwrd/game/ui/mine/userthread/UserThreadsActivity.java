/*
 * Hosts one UserThreadFragment for the page type given in the "page_type" extra, and sets a
 * matching toolbar title: 1 for own threads and 2 for collections. initData reads the type,
 * defaulting to 2. It adds the fragment only on first creation, because after a restore the
 * fragment manager already holds it.
 */
package com.tortatix.pwrd.game.ui.mine.userthread;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class UserThreadsActivity extends BaseActivity {
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    private int pageType;

    public static void start(Context context, int type) {
        Intent intent = new Intent(context, UserThreadsActivity.class);
        intent.putExtra("page_type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_thread;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // Depends on initData having set pageType; while the field is still 0 the default branch
        // leaves the title unset.
        switch (pageType) {
            case 1:
                mTitle.setText(R.string.my_thread_publish);
                break;
            case 2:
                mTitle.setText(R.string.my_collect);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);

        pageType = getIntent().getIntExtra("page_type", 2);
        if (savedInstanceState == null) {
            // commitNow adds the fragment synchronously, so it is attached by the time initData
            // returns.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, UserThreadFragment.newInstance(pageType))
                    .commitNow();
        }
    }
}
