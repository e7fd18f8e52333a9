/*
 * Draws one task row and handles taps on its action button. bindData fills in the name and
 * description, then chooses the completed or uncompleted icon. A completed task gets a disabled
 * button. An open task gets its progress text or a default label, plus a click handler. A tap
 * sends a logged-out user to login; otherwise it routes the task's link through LinkRouter, and
 * for some actions it first checks the user's selected games in GameCache.
 */
package com.tortatix.pwrd.game.ui.shop.task;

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

public class TaskAdapterItem extends BaseViewDelegate<TaskBean> {

    @BindView(R.id.iv_task_icon)
    SimpleDraweeView ivTaskIcon;
    @BindView(R.id.tv_task_name)
    TextView tvTaskName;
    @BindView(R.id.tv_task_desc)
    TextView tvTaskDesc;
    @BindView(R.id.tv_task_goto)
    TextView tvTaskGoto;

    @Override
    public int getLayoutId() {
        return R.layout.item_integral_task_detail;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, TaskBean taskBean, int position) {
        tvTaskName.setText(taskBean.getTitle());
        tvTaskDesc.setText(taskBean.getDesc());
        // This branch attaches no listener and disables the button instead.
        if (taskBean.isIsCompleted()) {
            tvTaskGoto.setEnabled(false);
            tvTaskGoto.setText(R.string.completed);
            ivTaskIcon.setImageURI(Uri.parse(taskBean.getCompletedIcon()));
        } else {
            tvTaskGoto.setEnabled(true);
            ivTaskIcon.setImageURI(Uri.parse(taskBean.getUncompletedIcon()));
            // Progress text replaces the goto_task label only when the bean has a non-null
            // progress.
            if (taskBean.getProgress() != null) {
                tvTaskGoto.setText(taskBean.getProgress());
            } else {
                tvTaskGoto.setText(R.string.goto_task);
            }
            tvTaskGoto.setOnClickListener(v -> {
                // Login is checked when the button is tapped, not when the row is bound, so a user
                // who logs in after the list appears can go ahead without a rebind.
                if (UserCache.getInstance().isLoggedIn(mContext)) {
                    // Actions other than 9, 11 and 12 match no case and drop straight through to
                    // the shared openLink call below.
                    switch (taskBean.getLink().getAction()) {
                        // game-related actions: clear the game id unless the user has selected that game
                        case 9:
                        case 11:
                        case 12:
                            String gameId = taskBean.getLink().getGameId();
                            long uid = UserCache.getInstance().getUid();
                            // The toast does not end the tap, and the selected-game check below
                            // still runs afterwards.
                            if (GameCache.getInstance().getSelectedGames(mContext, uid).size() == 0) {
                                ToastUtils.showResource(R.string.tips_task_to_choose_a_game);
                            }
                            if (!GameCache.getInstance().isSelectedGame(mContext, uid, gameId)) {
                                // Cleared on the bean's own link for this tap only, then put back.
                                taskBean.getLink().setGameId("");
                                LinkRouter.openLink(mContext, taskBean.getLink(), taskBean);
                                // Putting the id back leaves the bean as it was for a later rebind
                                // or tap of this row.
                                taskBean.getLink().setGameId(gameId);
                                // Returning here stops the shared openLink call below from opening
                                // the link a second time.
                                return;
                            }
                    }
                    // Runs for every action except an unselected game, which is routed above.
                    LinkRouter.openLink(mContext, taskBean.getLink(), taskBean);
                } else {
                    LoginTortatixActivity.start(mContext);
                }
            });
        }
    }
}
