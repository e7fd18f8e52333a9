/*
 * Hosts one ForumFragment for a single game. start puts the game id into the intent under
 * ForumFragment.KEY_GAME_ID, and initData reads it back and places the fragment in the layout's
 * container.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class ForumActivity extends BaseActivity {

    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, ForumActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK, because there is no task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(ForumFragment.KEY_GAME_ID, gameId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarStyle(this, true);
        String gameId = getIntent().getStringExtra(ForumFragment.KEY_GAME_ID);
        // Skipped on recreation, because the fragment manager restores the fragment itself; a
        // missing game id leaves the container empty.
        if (savedInstanceState == null && gameId != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, ForumFragment.newInstance(gameId))
                    .commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple;
    }
}
