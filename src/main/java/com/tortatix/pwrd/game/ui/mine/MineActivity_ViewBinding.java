/*
 * Binds MineActivity to its layout. The constructor finds each required view in the given root and
 * stores it into the activity's field. For the avatar, nickname, back and edit views it also
 * attaches a debounced click listener that forwards to onViewClicked. The edit view has no field
 * in the activity, so only this class holds it. unbind nulls every activity field, removes all
 * four listeners and drops the stored views, and a second call throws.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class MineActivity_ViewBinding implements Unbinder {
    private MineActivity target;

    /**
     * The four views that carry click listeners are kept here so that unbind can detach those
     * listeners.
     */
    private View ivAvatarView;
    private View tvNickView;
    private View ivBackView;
    private View ivEditView;

    @UiThread
    public MineActivity_ViewBinding(final MineActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is absent, and castView then throws when the view
        // does not match the field's type. Each error names the field or method from the
        // description.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
        ivAvatarView = view;
        // The debounced listener ignores rapid repeat clicks, and onViewClicked applies its own
        // ClickDebounce check on top of that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onViewClicked'");
        target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
        tvNickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvUid = Utils.findRequiredViewAsType(source, R.id.tv_uid, "field 'tvUid'", TextView.class);
        target.rvMyMenus = Utils.findRequiredViewAsType(source, R.id.rv_my_menus, "field 'rvMyMenus'", RecyclerView.class);
        target.tvMyUserGroupValue = Utils.findRequiredViewAsType(source, R.id.tv_my_user_group_value, "field 'tvMyUserGroupValue'", TextView.class);
        target.tvIntegralValue = Utils.findRequiredViewAsType(source, R.id.tv_my_point_value, "field 'tvIntegralValue'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // iv_edit is looked up only for its click listener, and no activity field is assigned.
        view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
        ivEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineActivity target = this.target;
        // Fails on a second call because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvNick = null;
        target.tvUid = null;
        target.rvMyMenus = null;
        target.tvMyUserGroupValue = null;
        target.tvIntegralValue = null;
        target.ivBack = null;

        // Removing the listeners releases the anonymous classes that capture target, so the views
        // no longer reference the activity.
        ivAvatarView.setOnClickListener(null);
        ivAvatarView = null;
        tvNickView.setOnClickListener(null);
        tvNickView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivEditView.setOnClickListener(null);
        ivEditView = null;
    }
}
