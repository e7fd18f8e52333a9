/*
 * Wires EditUserInfoActivity to its layout by looking up five views in the given root and storing
 * them into the activity's fields. It attaches no listeners, because the activity sets its own in
 * initTitle and initClickListeners. unbind nulls those fields and may run only once.
 */
package com.tortatix.pwrd.game.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
    private EditUserInfoActivity target;

    @UiThread
    public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type. A layout
        // change that drops one of these views therefore fails at bind time rather than later.
        target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.user_avatar_imageView, "field 'userAvatarImageView'", SimpleDraweeView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'titleTextView'", TextView.class);
        target.backTextView = Utils.findRequiredViewAsType(source, R.id.top_return, "field 'backTextView'", TextView.class);
        target.editUserAvatarLayout = Utils.findRequiredViewAsType(source, R.id.editUserAvatarLayout, "field 'editUserAvatarLayout'", RelativeLayout.class);
        target.nickNameTextView = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickNameTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUserInfoActivity target = this.target;
        // Guards against a second unbind, since the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userAvatarImageView = null;
        target.titleTextView = null;
        target.backTextView = null;
        target.editUserAvatarLayout = null;
        target.nickNameTextView = null;
    }
}
