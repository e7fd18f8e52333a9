/*
 * Supplies one section of the shop's recommendation grid: a title header with an icon and a
 * highlighted part, then one cell per sale product. The sectioned adapter asks it for header and
 * item holders built from the two layouts given to the builder, reads its item count, and binds
 * each holder by position against a private copy of the sales list. Each cell shows a bordered
 * thumbnail, both prices in points, a countdown or an ended label, and opens the product's web
 * page when tapped.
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

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.shop.RecommendProduct;
import com.tortatix.pwrd.game.ui.hybrid.NativeWebActivity;
import com.tortatix.pwrd.game.utils.DensityUtils;
import com.tortatix.pwrd.game.utils.TextViewUtils;
import com.tortatix.pwrd.game.utils.TimeUtils;
import com.tortatix.pwrd.game.widget.sectioned.Section;
import com.tortatix.pwrd.game.widget.sectioned.SectionBuilder;

import java.util.ArrayList;
import java.util.List;

public class SaleSection extends Section {

    /**
     * Positions passed to bindItemViewHolder index straight into this list, from zero to
     * getItemCount() minus one.
     */
    private List<RecommendProduct.SalesBean> sales = new ArrayList<>();

    public SaleSection(List<RecommendProduct.SalesBean> sales) {
        super(SectionBuilder.newBuilder()
                .headerLayout(R.layout.header_shop_section_title)
                .itemLayout(R.layout.item_recommend_product)
                .build());
        // Copying the elements means later changes to the caller's list do not change what the
        // section shows.
        this.sales.clear();
        this.sales.addAll(sales);
    }

    /**
     * Gives the thumbnail a new hierarchy with a one-dp border in the shop's spacing color; it
     * runs on every bind, so a recycled cell never keeps its old hierarchy.
     */
    private void applyRoundedHierarchy(Context context, SimpleDraweeView draweeView) {
        RoundingParams roundingParams = new RoundingParams();
        roundingParams.setBorder(ContextCompat.getColor(context, R.color.shopColorSpace),
                DensityUtils.dp2px(context, 1f));
        GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(context.getResources()).
                build();
        hierarchy.setRoundingParams(roundingParams);
        draweeView.setHierarchy(hierarchy);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return sales.size();
    }

    @Override
    public void bindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((HeaderViewHolder) holder).tvStoreSectionTitle.setText(holder.itemView
                .getResources().getString(R.string.sales));
        Drawable drawable = ContextCompat.getDrawable(holder.itemView.getContext(),
                R.drawable.icon_sales);
        // setCompoundDrawables draws with the bounds the drawable already has, so they are set to
        // its minimum size first; with empty bounds the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((HeaderViewHolder) holder).tvStoreSectionTitle.setCompoundDrawables(drawable, null, null
                , null);
        // Recolors the title's characters from offset 2 to 4 in the highlight color, the same
        // range the popular-ranking header uses.
        TextViewUtils.setColorSpan(((HeaderViewHolder) holder).tvStoreSectionTitle, 2, 4,
                ContextCompat.getColor(holder.itemView.getContext(),
                        R.color.shop_top_title_color_highlight));
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        Context context = holder.itemView.getContext();
        applyRoundedHierarchy(context, viewHolder.ivProductThumb);
        viewHolder.ivProductThumb.setImageURI(Uri.parse(sales.get(position).getIcon()));
        viewHolder.tvProductName.setText(sales.get(position).getName());
        // Both prices go through the same integral_unit format string, so the sale price and the
        // market price show the same unit.
        viewHolder.tvProductPrice.setText(String.format(context.getString(R.string.integral_unit),
                sales.get(position).getPrice()));
        viewHolder.tvProductMarketPrice.setText(String.format(
                context.getString(R.string.integral_unit),
                sales.get(position).getMarketPrice()));
        // null means the sale has already ended
        String remainedTime = TimeUtils.formatCountdown(sales.get(position).getStopTime());
        // An ended sale shows the fixed over text; otherwise the countdown string is inserted into
        // remaining_time.
        if (remainedTime == null) {
            viewHolder.tvProductRemain.setText(context.getText(R.string.over));
        } else {
            viewHolder.tvProductRemain.setText(String.format(
                    context.getString(R.string.remaining_time), remainedTime));
        }
        // The listener reads the product id on tap, using the position captured at bind time, and
        // opens that product's goods page in the in-app web view.
        viewHolder.itemView.setOnClickListener(v -> NativeWebActivity.startByUrl(context,
                "http://app.games.example/helper/static/html/goods.html?productId="
                        + sales.get(position).getProductId()));
    }

    /**
     * Holds the header title view, which ButterKnife binds from the header layout in the
     * constructor.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_shop_section_title)
        TextView tvStoreSectionTitle;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_product_thumb)
        SimpleDraweeView ivProductThumb;
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_product_price)
        TextView tvProductPrice;
        @BindView(R.id.tv_product_market_price)
        TextView tvProductMarketPrice;
        @BindView(R.id.tv_product_remain)
        TextView tvProductRemain;

        ItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
