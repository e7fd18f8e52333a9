/*
 * Screen hosting the forum user ranking. start() packs the forum id into the launching intent, and
 * initData reads it back and installs a ForumUserRankFragment for that id in the container. The
 * toolbar title is set to the user-rank string.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class ForumUserRankActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView mTitle;

    public static void start(Context context, String fid) {
        Intent starter = new Intent(context, ForumUserRankActivity.class);
        // The key "fid" must match the one initData reads back.
        starter.putExtra("fid", fid);
        context.startActivity(starter);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();

        mTitle.setText(getString(R.string.user_rank));
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);

        String fid = getIntent().getStringExtra("fid");
        // The fragment is added only on a fresh launch, because after recreation the fragment
        // manager restores the existing one. A missing fid leaves the container empty.
        if (savedInstanceState == null && fid != null) {
            // commitNow applies the replace immediately instead of queueing it.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ForumUserRankFragment.newInstance(fid))
                    .commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forum_rank;
    }

}
