/*
 * Hosts the event list for one game. start puts the game id into the launching intent, initData
 * reads it back and places a GameEventsFragment built from it into the container, and initToolbar
 * sets a fixed list title.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class GameEventsActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mTitle;

    /**
     * The extra key "game_id" must match the key initData reads; a null gameId is stored and
     * reaches the fragment as null.
     */
    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, GameEventsActivity.class);
        intent.putExtra("game_id", gameId);
        context.startActivity(intent);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        mTitle.setText(R.string.activity_list);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);
        String gameId = getIntent().getStringExtra("game_id");
        // Only on first creation: after a recreation the fragment manager restores the existing
        // fragment, and replacing it would throw away its loaded pages; commitNow attaches the new
        // one synchronously.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, GameEventsFragment.newInstance(gameId))
                    .commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_game_events;
    }
}
