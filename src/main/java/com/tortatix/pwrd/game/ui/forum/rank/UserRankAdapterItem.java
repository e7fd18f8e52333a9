/*
 * Row delegate for the ranking list. bindData fills the avatar, nickname, rank badge, group icon
 * and activity text for one user. It also remembers that user and position, so clicks on the
 * avatar or nickname are forwarded to an optional listener. The rank shown comes from the list
 * position, not from the user data.
 */
package com.tortatix.pwrd.game.ui.forum.rank;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.forum.UserRank;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class UserRankAdapterItem extends BaseViewDelegate<UserRank> {
    private OnChildClickListener<UserRank> listener;
    /**
     * rank and position hold the last bound row, because the click handler receives only the
     * clicked view.
     */
    private UserRank rank;
    private int position;

    @BindView(R.id.iv_rank_avatar)
    SimpleDraweeView ivRankAvatar;
    @BindView(R.id.iv_rank_number)
    ImageView ivRankNumber;
    @BindView(R.id.tv_rank_number)
    TextView tvRankNumber;
    @BindView(R.id.tv_rank_nick)
    TextView tvRankNick;
    @BindView(R.id.iv_rank_group_icon)
    SimpleDraweeView ivRankGroupIcon;
    @BindView(R.id.tv_rank_active_index)
    TextView tvRankActiveIndex;

    @Override
    public int getLayoutId() {
        return R.layout.item_user_rank;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, UserRank userRank, int position) {
        this.rank = userRank;
        this.position = position;
        ivRankAvatar.setImageURI(userRank.getAvatar());
        tvRankNick.setText(userRank.getNick());

        // Both visibilities are reset on every bind. Positions 0 to 2 show a medal image. From
        // position 3 on, the image is INVISIBLE, keeping its space, and the text shows position +
        // 1, so position 3 shows 4.
        tvRankNumber.setVisibility(View.GONE);
        ivRankNumber.setVisibility(View.VISIBLE);
        switch (position) {
            case 0:
                ivRankNumber.setImageResource(R.drawable.icon_ranking_no1);
                break;
            case 1:
                ivRankNumber.setImageResource(R.drawable.icon_ranking_no2);
                break;
            case 2:
                ivRankNumber.setImageResource(R.drawable.icon_ranking_no3);
                break;
            default:
                ivRankNumber.setVisibility(View.INVISIBLE);
                tvRankNumber.setVisibility(View.VISIBLE);
                tvRankNumber.setText(String.valueOf(position + 1));
                break;
        }

        ivRankGroupIcon.setImageURI(userRank.getBbsLevel());
        // The user-rank active index string is used as a format pattern, with the active value as
        // its argument.
        tvRankActiveIndex.setText(String.format(getString(R.string.user_rank_active_index), userRank.getActive()));
    }

    public void setListener(OnChildClickListener<UserRank> listener) {
        this.listener = listener;
    }

    @OnClick({R.id.iv_rank_avatar, R.id.tv_rank_nick})
    public void onChildViewClicked(View view) {
        // With no listener set, clicks are ignored.
        if (listener != null) {
            listener.onChildClick(view, rank, position);
        }
    }

    public interface OnChildClickListener<M> {
        void onChildClick(View view, M item, int position);
    }
}
