/*
 * Drop-down popup offering two sort orders, post time and last reply. A tap publishes the choice
 * on the default EventBus as a SortHolder. The icon that matches the given type is disabled, so
 * only the other option can be tapped. The owner keeps this in step through setCurrentSortType.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.model.SortHolder;

import org.greenrobot.eventbus.EventBus;

public class SortPopupWindow extends PartShadowPopupView {

    @BindView(R.id.iv_sort_post_time)
    ImageView ivPostTime;
    @BindView(R.id.iv_sort_last_reply)
    ImageView ivLastReply;

    public SortPopupWindow(Context context, SortType type) {
        super(context);
        // Must come before setSortIconState, which dereferences the bound icons.
        ButterKnife.bind(this, this);
        setSortIconState(type);
    }

    private void setSortIconState(SortType type) {
        // A null type throws NullPointerException from this switch.
        switch (type) {
            case POST_TIME:
                // A disabled view delivers no clicks, so the current order cannot be picked again.
                ivPostTime.setEnabled(false);
                ivLastReply.setEnabled(true);
                break;
            case LAST_REPLY:
                ivPostTime.setEnabled(true);
                ivLastReply.setEnabled(false);
                break;
        }
    }

    @Override
    protected void a() {
        super.a();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_forum_sort;
    }

    public void setCurrentSortType(SortType type) {
        setSortIconState(type);
    }

    @OnClick({R.id.iv_sort_post_time, R.id.iv_sort_last_reply})
    public void switchSort(View v) {
        // The popup does not change its own icons here; the owner updates them through
        // setCurrentSortType.
        switch (v.getId()) {
            case R.id.iv_sort_post_time:
                EventBus.getDefault().post(new SortHolder(SortType.POST_TIME));
                break;
            case R.id.iv_sort_last_reply:
                EventBus.getDefault().post(new SortHolder(SortType.LAST_REPLY));
                break;
        }
        f();
    }
}
