/*
 * Drops down a list of three fixed product types under its anchor view, with "all" first and a
 * null type. selectedIndex is shared by every row: the matching row is shown selected with an
 * arrow. A click on another row tells the listener, moves the selection and redraws the list.
 * setSelectedIndex and setListener return the menu, so they can be chained while building it.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.adapter.BaseRecyclerAdapter;
import com.tortatix.pwrd.game.bean.shop.ProductType;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;
import com.tortatix.pwrd.game.widget.adapter.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class TypePickerMenu extends PartShadowPopupView {

    private BaseRecyclerAdapter<ProductType> adapter;
    private TypeSelectListener<ProductType> listener;

    @BindView(R.id.rv_type_picker)
    RecyclerView rvTypePicker;

    /**
     * -1 highlights no row until setSelectedIndex is called; the fragment passes 0.
     */
    private int selectedIndex = -1;

    public TypePickerMenu(@NonNull Context context) {
        super(context);
        // Binds the fields against the menu's own view tree, so rvTypePicker is usable below.
        ButterKnife.bind(this, this);
        List<ProductType> data = new ArrayList<>();
        // The order fixes positions 0 to 2, which selectedIndex and the listener's position refer
        // to; the first entry's null type means no filter.
        data.add(new ProductType(getContext().getString(R.string.product_type_all), null));
        data.add(new ProductType(getContext().getString(R.string.product_type_gift_pkg), "yxlb"));
        data.add(new ProductType(getContext().getString(R.string.product_type_ip), "yxzb"));
        adapter = new BaseRecyclerAdapter<ProductType>(data) {
            @Override
            protected ViewDelegate<ProductType> createDelegate(int viewType) {
                return new TypeAdapterItem();
            }
        };
        rvTypePicker.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTypePicker.setAdapter(adapter);
    }

    /**
     * Only stores the index; rows pick it up the next time they are bound.
     */
    public TypePickerMenu setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        return this;
    }

    public TypePickerMenu setListener(TypeSelectListener<ProductType> listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_order_type_picker;
    }

    public interface TypeSelectListener<T> {

        /**
         * Receives the row's position and its ProductType.
         */
        void onTypeSelected(int position, T data);
    }

    class TypeAdapterItem extends BaseViewDelegate<ProductType> {

        @BindView(R.id.tv_type)
        TextView tvType;
        @BindView(R.id.iv_arrow)
        ImageView ivArrow;

        @Override
        public int getLayoutId() {
            return R.layout.item_order_type;
        }

        @Override
        public void bindData(RecyclerView.ViewHolder holder, ProductType data, int position) {
            tvType.setText(data.getName());
            // Only the row at selectedIndex shows the selected state and the arrow.
            tvType.setSelected(selectedIndex == position);
            ivArrow.setVisibility(selectedIndex == position ? View.VISIBLE : View.GONE);
            holder.itemView.setOnClickListener(v -> {
                // A click on the row that is already selected does nothing.
                if (position != selectedIndex) {
                    if (listener != null) {
                        // The listener is told first; the selection change and the redraw follow.
                        listener.onTypeSelected(position, data);
                    }
                    selectedIndex = position;
                    // Rebinds every row, which moves the highlight and the arrow to the new
                    // position.
                    adapter.notifyDataSetChanged();
                    TypePickerMenu.this.f();
                }
            });
        }
    }
}
