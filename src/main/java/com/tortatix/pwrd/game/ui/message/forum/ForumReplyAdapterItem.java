/*
 * Binds one forum reply notification row: title, formatted time, and a read state shown through
 * the title's enabled flag. Tapping the row marks it read, opens its link if it has one and posts
 * a Spacer event on the default EventBus.
 */
package com.tortatix.pwrd.game.ui.message.forum;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.bean.forum.ForumMessageBean;
import com.tortatix.pwrd.game.model.Spacer;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

import org.greenrobot.eventbus.EventBus;

public class ForumReplyAdapterItem extends BaseViewDelegate<ForumMessageBean> {
    @BindView(R.id.tv_message_title)
    TextView tvMessageTitle;
    @BindView(R.id.tv_message_time)
    TextView tvMessageTime;

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_reply_message;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, ForumMessageBean forumMessageBean, int position) {
        tvMessageTitle.setText(forumMessageBean.getTitle());
        // Unread messages show a disabled title, read ones an enabled title.
        tvMessageTitle.setEnabled(!forumMessageBean.isUnread());
        tvMessageTime.setText(TimeUtils.formatDateTime(forumMessageBean.getTime()));

        // The read flag is changed on the bean itself, so the row keeps its read look if it is
        // bound again from the same list.
        viewHolder.itemView.setOnClickListener(v -> {
            forumMessageBean.setUnread(false); // 将消息设为已读
            tvMessageTitle.setEnabled(!forumMessageBean.isUnread());

            if (forumMessageBean.getLink() != null) {
                LinkRouter.open(mContext, forumMessageBean.getLink());
            }

            // Posted on every tap, whether or not the message was unread or had a link.
            EventBus.getDefault().post(new Spacer());
        });
    }
}
