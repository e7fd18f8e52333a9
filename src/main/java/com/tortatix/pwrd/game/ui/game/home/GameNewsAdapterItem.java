/*
 * Binds one news row of a recommended game: it names the row layout, fills the tag, title and date
 * views, gives positions 0 to 2 their own tag badge, and opens the news link in an in-app web
 * screen on tap.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.appserver.RecommendGame;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

class GameNewsAdapterItem extends BaseViewDelegate<RecommendGame.News> {

    @BindView(R.id.type)
    TextView type;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.date)
    TextView date;

    @Override
    public int getLayoutId() {
        return R.layout.item_recommed_game_news;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, final RecommendGame.News news, int position) {
        // Only the first three rows get a numbered badge background; from position 3 on the
        // background is cleared.
        switch (position) {
            case 0:
                type.setBackgroundResource(R.drawable.icon_recommend_0);
                break;
            case 1:
                type.setBackgroundResource(R.drawable.icon_recommend_1);
                break;
            case 2:
                type.setBackgroundResource(R.drawable.icon_recommend_2);
                break;
            default:
                type.setBackgroundResource(0);
                break;
        }
        type.setText(news.getNewsTag());
        title.setText(news.getNewsTitle());
        // The news time arrives as a string and is parsed to a long before formatting, so a
        // non-numeric value throws NumberFormatException during binding.
        date.setText(TimeUtils.formatMonthDay(Long.parseLong(news.getNewsTime())));

        // The listener is replaced on every bind, so a recycled row opens the link of the news it
        // now shows.
        holder.itemView.setOnClickListener(view -> NativeWebActivity
                .startByUrl(mContext, news.getNewsUrl()));
    }
}
