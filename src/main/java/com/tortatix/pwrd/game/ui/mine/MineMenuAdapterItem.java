/*
 * Renders one row of the personal-page menu. bindData sets the item's icon and name and installs a
 * click listener on the row. That listener reports the bound position to whatever was set through
 * setItemClickListener. MineActivity supplies that listener and maps the position to a screen.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.OnItemClickListener;
import com.tortatix.pwrd.game.bean.MenuItem;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class MineMenuAdapterItem extends BaseViewDelegate<MenuItem> {

    @BindView(R.id.iv_menu_icon)
    ImageView ivMenuIcon;
    @BindView(R.id.tv_menu_name)
    TextView tvMenuName;

    /**
     * May be null, in which case row clicks are ignored until a listener is set.
     */
    private OnItemClickListener itemClickListener;

    @Override
    public int getLayoutId() {
        return R.layout.item_mine_menu;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, MenuItem item, int pos) {
        ivMenuIcon.setImageResource(item.getIcon());
        tvMenuName.setText(item.getName());
        // pos is captured at bind time, so a click reports the position from this row's most
        // recent bind.
        holder.itemView.setOnClickListener(v -> {
            if(itemClickListener != null){
                itemClickListener.onItemClick(v,pos);
            }
        });
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
