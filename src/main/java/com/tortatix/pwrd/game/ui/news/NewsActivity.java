/*
 * Hosts the news screen for one game. start builds the intent that carries the game id. initData
 * reads the id back and places a NewsFragment for it into the container of the simple layout,
 * unless the activity is being restored.
 */
package com.tortatix.pwrd.game.ui.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class NewsActivity extends BaseActivity {


    public static void start(Context context, String gameId) {
        Intent intent = new Intent(context, NewsActivity.class);
        // Starting an activity from a context that is not an Activity needs the new task flag, so
        // a non-Activity context can still open this screen.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("game_id", gameId);
        context.startActivity(intent);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarStyle(this, true);
        String gameId = getIntent().getStringExtra("game_id");
        // On restore the fragment manager brings back the earlier fragment, so adding one here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NewsFragment.newInstance(gameId)).commitNow();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_simple;
    }
}
