/*
 * Binds one news entry to a list row. Title, tag and post time go into the bound text views, and
 * tapping the row opens the entry's URL in NativeWebActivity and broadcasts action 5.
 */
package com.tortatix.pwrd.game.ui.news.content;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.action.ActionBroadcaster;
import com.tortatix.pwrd.game.bean.appserver.GameNewsListBean;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class NewsAdapterItem extends BaseViewDelegate<GameNewsListBean.NewsBean> {

    @BindView(R.id.tv_news_title)
    TextView tvNewsTitle;
    @BindView(R.id.tv_news_tag)
    TextView tvNewsTag;
    @BindView(R.id.tv_news_post_time)
    TextView tvNewsPostTime;

    @Override
    public int getLayoutId() {
        return R.layout.item_news_preview;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder viewHolder, GameNewsListBean.NewsBean data, int position) {
        tvNewsTitle.setText(data.getTitle());
        tvNewsTag.setText(data.getTag());
        // The long literal keeps the multiplication in long arithmetic; 1,600,000,000 times 1000
        // would overflow an int.
        tvNewsPostTime.setText(TimeUtils.formatDate(data.getTime() * 1000L));
        // Set again on each bind, so a recycled row opens the entry it now shows rather than an
        // earlier one.
        viewHolder.itemView.setOnClickListener(v -> {
            NativeWebActivity.startByUrl(mContext, data.getUrl());
            ActionBroadcaster.broadcast(mContext, 5);
        });
    }
}
