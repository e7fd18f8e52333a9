/*
 * Binds one point-earning task row: its icon, title, points, and a button whose text and click
 * depend on whether the task is done. An open task's button sends a logged-in user through
 * LinkRouter and a logged-out user to login. For link actions 9, 11 and 12, it first checks the
 * user's selected games in GameCache. If the task's game is not among them, the link is opened
 * with the game id cleared for that one call only.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.appserver.TaskBean;
import com.tortatix.pwrd.game.cache.GameCache;
import com.tortatix.pwrd.game.cache.UserCache;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.ui.login.LoginTortatixActivity;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class HomeTaskAdapterItem extends BaseViewDelegate<TaskBean> {
    @BindView(R.id.iv_task_icon)
    SimpleDraweeView ivTaskIcon;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_points)
    TextView tvTaskPoints;
    @BindView(R.id.tv_task_goto)
    TextView tvTaskGoto;

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_task;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TaskBean task, int position) {
        // A completed task gets a disabled button with the "completed" text and the completed
        // icon; no new click listener is set on this path.
        if (task.isIsCompleted()) {
            tvTaskGoto.setEnabled(false);
            tvTaskGoto.setText(R.string.completed);
            ivTaskIcon.setImageURI(Uri.parse(task.getCompletedIcon()));
        } else {
            tvTaskGoto.setEnabled(true);
            ivTaskIcon.setImageURI(Uri.parse(task.getUncompletedIcon()));
            // Shows the task's progress text when there is one, and otherwise the generic "go to
            // task" label.
            if (task.getProgress() != null) {
                tvTaskGoto.setText(task.getProgress());
            } else
            {
                tvTaskGoto.setText(R.string.goto_task);
            }
            tvTaskGoto.setOnClickListener(
                    v ->
                    {
                        // Login is checked at click time, not bind time, so a login that happens
                        // after the row was bound is seen.
                        if (UserCache.getInstance().isLoggedIn(mContext)) {
                            switch (task.getLink().getAction()) {
                                case 9:
                                case 11:
                                case 12:
                                    String gameid = task.getLink().getGameId();
                                    long uid = UserCache.getInstance().getUid();
                                    // 如果未选择游戏
                                    if (GameCache.getInstance().getSelectedGames(mContext, uid).size() == 0) {
                                        ToastUtils.showResource(R.string.tips_task_to_choose_a_game);
                                    }
                                    if (!GameCache.getInstance().isSelectedGame(mContext, uid, gameid)) {
                                        // The TaskBean is shared with the adapter's data, so the
                                        // cleared game id is put back in finally, even if openLink
                                        // throws.
                                        task.getLink().setGameId("");
                                        try {
                                            LinkRouter.openLink(mContext, task.getLink(), task);
                                        } finally {
                                            task.getLink().setGameId(gameid);
                                        }
                                        return;
                                    }
                            }
                            // Reached for all other actions, and for 9, 11 and 12 when the task's
                            // game is one the user selected.
                            LinkRouter.openLink(mContext, task.getLink(), task);
                        } else {
                            LoginTortatixActivity.start(mContext);
                        }
                    });

        }
        tvTaskName.setText(task.getTitle());
        // The points value is formatted into the task_point_plus string resource.
        tvTaskPoints.setText(mContext.getString(R.string.task_point_plus, task.getPoints()));
    }
}
