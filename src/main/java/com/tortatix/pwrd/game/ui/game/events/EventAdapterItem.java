/*
 * Renders one game event row: bindData puts the bean's name and its formatted time into the two
 * text views, and makes the whole row open the event's link with the event's login type.
 */
package com.tortatix.pwrd.game.ui.game.events;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.appserver.GameEventBean;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class EventAdapterItem extends BaseViewDelegate<GameEventBean> {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @Override
    public int getLayoutId() {
        return R.layout.item_game_event;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, GameEventBean data, int position) {
        tvTitle.setText(data.getName());
        tvTime.setText(TimeUtils.formatDateTime(data.getTime()));
        holder.itemView.setOnClickListener(v -> LinkRouter.open(mContext, data.getLoginType(), data.getLink()));
    }
}
