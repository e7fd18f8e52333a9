/*
 * Adapter listing ranked users as avatar-only rows. Every view type gets a RankUserAdapterItem
 * delegate, which loads the user's avatar from its URL string and opens that user's personal page
 * when the row is tapped.
 */
package com.tortatix.pwrd.game.ui.forum.content;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.forum.UserRank;
import com.tortatix.pwrd.game.ui.personal.PersonalActivity;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

public class UserRankRecyclerViewAdapter extends BaseRecyclerAdapter<UserRank> {
    @Override
    protected ViewDelegate<UserRank> createDelegate(int viewType) {
        // viewType is ignored, so every row uses the same delegate type and layout.
        return new RankUserAdapterItem();
    }

    class RankUserAdapterItem extends BaseViewDelegate<UserRank> {
        @BindView(R.id.iv_rank_avatar)
        SimpleDraweeView ivRankAvatar;

        @Override
        public int getLayoutId() {
            return R.layout.item_forum_rank_user;
        }


        @Override
        public void bindData(RecyclerView.ViewHolder holder, UserRank userRank, int position) {
            // Uri.parse needs a non-null avatar string, so a user without an avatar value throws
            // here.
            ivRankAvatar.setImageURI(Uri.parse(userRank.getAvatar()));
            holder.itemView.setOnClickListener(v -> PersonalActivity.start(v.getContext(), userRank.getUid()));
        }
    }
}
