/*
 * Renders one home-screen activity tile: bindData loads the bean's image URL into the image view
 * and makes the tile open the bean's link when clicked.
 */
package com.tortatix.pwrd.game.ui.game.home;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.bean.appserver.AdvBean;
import com.tortatix.pwrd.game.router.LinkRouter;
import com.tortatix.pwrd.game.widget.adapter.BaseViewDelegate;

public class ActivityAdapterItem extends BaseViewDelegate<AdvBean> {

    @BindView(R.id.image_content)
    SimpleDraweeView image;

    @Override
    public int getLayoutId() {
        return R.layout.item_home_activity;
    }

    @Override
    public void bindData(RecyclerView.ViewHolder holder, AdvBean data, int position) {
        // Uri.parse does not accept null, so getImg has to return a string here.
        image.setImageURI(Uri.parse(data.getImg()));
        // Uses the LinkRouter.open overload that takes only the link, unlike the event row.
        holder.itemView.setOnClickListener(v -> LinkRouter.open(mContext, data.getLink()));
    }
}
