/*
 * Binds one recent-game row. It looks up the game by id in GameCache to get its icon and name, and
 * shows how long ago the user last logged in, formatted by TimeUtils against the current time.
 * Every branch sets all three views, so a recycled row never keeps text or an image from the game
 * it showed before.
 */
package com.tortatix.pwrd.game.ui.personal;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.ForumPersonalInfo;
import com.tortatix.pwrd.game.bean.forum.GameBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class RecentGameAdapterItem extends BaseViewDelegate<ForumPersonalInfo.RecentGamesBean> {
    @BindView(R.id.iv_game_icon)
    SimpleDraweeView ivGameIcon;
    @BindView(R.id.tv_game_name)
    TextView tvGameName;
    @BindView(R.id.tv_game_last_time)
    TextView tvGameLastTime;

    @Override
    public int getLayoutId() {
        return R.layout.item_recent_game;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, ForumPersonalInfo.RecentGamesBean item, int position) {
        // If the game is not in GameCache, the row is cleared.
        GameBean gameBean = GameCache.getInstance().getGame(item.getGameId());
        if (gameBean != null) {
            // Uri.parse cannot take null, so a game without an icon clears the image view.
            if (gameBean.getIcon() != null) {
                ivGameIcon.setImageURI(Uri.parse(gameBean.getIcon()));
            } else {
                ivGameIcon.setImageURI((Uri) null);
            }
            tvGameName.setText(gameBean.getName());
            // The time is measured from the moment of binding. The "ago" text is recomputed only
            // when the row is bound again, not while it stays on screen.
            tvGameLastTime.setText(String.format(getString(R.string.logged_in_time), TimeUtils.formatTimeAgo(System.currentTimeMillis(), item.getLoginTime())));
        } else {
            ivGameIcon.setImageURI((Uri) null);
            tvGameName.setText("");
            tvGameLastTime.setText("");
        }
    }
}
