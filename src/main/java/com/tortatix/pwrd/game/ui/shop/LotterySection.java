/*
 * A RecyclerView section showing lottery products: one title header and one row per lottery. The
 * constructor copies the given list and picks the header and item layouts. The sectioned adapter
 * creates holders through createHeaderViewHolder and createItemViewHolder and then calls the bind
 * methods. Each holder binds its views with ButterKnife. Clicking a row opens the product page in
 * NativeWebActivity.
 */
package com.tortatix.pwrd.game.ui.shop;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.shop.RecommendProduct;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.TextViewUtils;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionBuilder;

import java.util.ArrayList;
import java.util.List;

public class LotterySection extends Section {
    /**
     * The section owns this list; item count and binding both read from it.
     */
    private List<RecommendProduct.LotteriesBean> lotteries = new ArrayList<>();
    public LotterySection(List<RecommendProduct.LotteriesBean> data) {
        super(SectionBuilder.newBuilder().headerLayout(R.layout.header_shop_section_title)
                .itemLayout(R.layout.item_recommend_product).build());
        // The list is copied, so later changes to the caller's list do not affect this section; a
        // null list would make addAll throw.
        lotteries.clear();
        lotteries.addAll(data);
    }

    @Override
    public int getItemCount() {
        return lotteries.size();
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder h) {
        HeaderViewHolder holder = (HeaderViewHolder) h;
        // The title is set before the color span, so the span applies to this text.
        holder.tvShopSectionTitle.setText(h.itemView.getResources().getString(R.string.lotteries));
        Drawable drawableLeft = ContextCompat
                .getDrawable(h.itemView.getContext(), R.drawable.icon_lotteries);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size.
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        holder.tvShopSectionTitle.setCompoundDrawables(drawableLeft, null, null, null);
        // Passes the range 2 to 4 and the highlight color to TextViewUtils.setColorSpan on the
        // title just set.
        TextViewUtils.setColorSpan(holder.tvShopSectionTitle, 2, 4,
                ContextCompat.getColor(h.itemView.getContext(), R.color.shop_top_title_color_highlight));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder h, int location) {
        ItemViewHolder holder = (ItemViewHolder) h;
        Context context = h.itemView.getContext();
        // location indexes lotteries directly, so it must be below getItemCount.
        holder.ivProductThumb.setImageURI(Uri.parse(lotteries.get(location).getIcon()));
        holder.tvProductName.setText(lotteries.get(location).getName());
        holder.tvProductPrice.setText(String.format(context.getString(R.string.integral_unit),
                lotteries.get(location).getPrice()));
        holder.tvProductRemain.setText(String.format(context.getString(R.string.remaining_amount),
                lotteries.get(location).getRemainCount()));
        // The product is read again when the row is clicked; for example, productId 42 opens
        // goods.html?productId=42.
        holder.itemView.setOnClickListener(v -> {
            NativeWebActivity.startByUrl(context, "http://app.games.gameportal.example/gamehelper/static/html/goods.html?productId="+lotteries.get(location).getProductId());
        });
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    /**
     * Inner (non-static) class, so each holder keeps a reference to its LotterySection.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shop_section_title)
        TextView tvShopSectionTitle;

        public HeaderViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_product_thumb)
        SimpleDraweeView ivProductThumb;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_product_price)
        TextView tvProductPrice;
        @BindView(R.id.tv_product_remain)
        TextView tvProductRemain;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
