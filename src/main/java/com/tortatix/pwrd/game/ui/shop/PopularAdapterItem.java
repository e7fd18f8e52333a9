/*
 * Binds one row of the popular-products ranking: icon, name, price, exchange count and rank badge.
 * The first three positions show rank images and later positions show the rank as text. Clicking
 * the row opens the product page in NativeWebActivity.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.shop.PopularProduct;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class PopularAdapterItem extends BaseViewDelegate<PopularProduct>
{
    @BindView(R.id.iv_rank_number)
    ImageView ivRankNumber;
    @BindView(R.id.tv_rank_number)
    TextView tvRankNumber;
    @BindView(R.id.iv_rank_avatar)
    SimpleDraweeView ivRankAvatar;
    @BindView(R.id.tv_rank_name)
    TextView tvRankName;
    @BindView(R.id.tv_rank_price)
    TextView tvRankPrice;
    @BindView(R.id.tv_rank_exchanged_count)
    TextView tvRankExchangedTotal;

    @Override
    public int getLayoutId() {
        return R.layout.item_popular_product;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, PopularProduct popularProduct, int location) {
        ivRankAvatar.setImageURI(popularProduct.getProductIcon());
        tvRankName.setText(popularProduct.getProductName());
        // Both rank views are reset first, because a recycled row may still show the other one
        // from an earlier position.
        tvRankNumber.setVisibility(View.GONE);
        ivRankNumber.setVisibility(View.VISIBLE);
        // The rank comes from the adapter position, so rows must arrive sorted by rank.
        switch (location) {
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
                // INVISIBLE keeps the image's space, so text ranks line up with image ranks.
                // Position 3 shows "4".
                ivRankNumber.setVisibility(View.INVISIBLE);
                tvRankNumber.setVisibility(View.VISIBLE);
                tvRankNumber.setText(String.valueOf(location+1));
                break;
        }
        // Any view's Resources can be used to load the format string; both numbers go through
        // String.format.
        tvRankPrice.setText(String.format(tvRankExchangedTotal.getResources()
                .getString(R.string.integral_unit), popularProduct.getProductPrice()));
        tvRankExchangedTotal.setText(String.format(tvRankExchangedTotal.getResources()
                .getString(R.string.exchanged), popularProduct.getTotalSold()));
        // For example, productId 7 opens goods.html?productId=7.
        holder.itemView.setOnClickListener(v -> {
            NativeWebActivity.startByUrl(mContext, "http://app.games.gameportal.example/gamehelper/static/html/goods.html?productId="+popularProduct.getProductId());
        });
    }
}
