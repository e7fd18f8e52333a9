/*
 * Connects PostAdapterItem's annotated fields and click methods to the views of one inflated row,
 * and undoes that on unbind. The constructor looks up each view by id in source and casts it to
 * the field's type. For the five clickable views it also keeps the view and installs a debouncing
 * listener that calls back into the target. unbind clears the fields and removes those listeners,
 * and it may run only once.
 */
package com.tortatix.pwrd.game.ui.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.widget.IconMsgLayout;

public class PostAdapterItem_ViewBinding implements Unbinder {
    private PostAdapterItem target;

    /**
     * These five views are kept only so that unbind can remove their click listeners.
     */
    private View avatarView;
    private View shareView;
    private View replayView;
    private View authorView;
    private View likeView;

    @UiThread
    public PostAdapterItem_ViewBinding(final PostAdapterItem target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error that findRequiredView
        // raises when the id is absent from source.
        view = Utils.findRequiredView(source, R.id.iv_post_avatar, "field 'ivAvatar' and method 'openOtherInfo'");
        target.ivAvatar = Utils.castView(view, R.id.iv_post_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
        avatarView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so one
        // tap opens the personal page once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openOtherInfo();
            }
        });
        // The author name and the avatar both lead to openOtherInfo.
        view = Utils.findRequiredView(source, R.id.tv_post_author, "field 'tvAuthor' and method 'openOtherInfo'");
        target.tvAuthor = Utils.castView(view, R.id.tv_post_author, "field 'tvAuthor'", TextView.class);
        authorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openOtherInfo();
            }
        });
        // These views take no clicks, so they are looked up and cast in one call and are not kept.
        target.ivGroupIcon = Utils.findRequiredViewAsType(source, R.id.iv_group_icon, "field 'ivGroupIcon'", SimpleDraweeView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvTime'", TextView.class);
        target.tvViews = Utils.findRequiredViewAsType(source, R.id.tv_post_views, "field 'tvViews'", TextView.class);
        target.tvSubject = Utils.findRequiredViewAsType(source, R.id.tv_post_subject, "field 'tvSubject'", TextView.class);
        target.tvSummary = Utils.findRequiredViewAsType(source, R.id.tv_post_summary, "field 'tvSummary'", TextView.class);
        target.thumb1 = Utils.findRequiredViewAsType(source, R.id.iv_post_thumb1, "field 'thumb1'", SimpleDraweeView.class);
        target.thumb2 = Utils.findRequiredViewAsType(source, R.id.iv_post_thumb2, "field 'thumb2'", SimpleDraweeView.class);
        target.thumb3 = Utils.findRequiredViewAsType(source, R.id.iv_post_thumb3, "field 'thumb3'", SimpleDraweeView.class);
        view = Utils.findRequiredView(source, R.id.iml_post_like, "field 'imlLike' and method 'onChildViewClicked'");
        target.imlLike = Utils.castView(view, R.id.iml_post_like, "field 'imlLike'", IconMsgLayout.class);
        likeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so that onChildViewClicked can tell like, reply
                // and share apart by id.
                target.onChildViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iml_post_replay, "field 'imlReplay' and method 'onChildViewClicked'");
        target.imlReplay = Utils.castView(view, R.id.iml_post_replay, "field 'imlReplay'", IconMsgLayout.class);
        replayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iml_post_share, "field 'imlShare' and method 'onChildViewClicked'");
        target.imlShare = Utils.castView(view, R.id.iml_post_share, "field 'imlShare'", IconMsgLayout.class);
        shareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChildViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PostAdapterItem target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvAuthor = null;
        target.ivGroupIcon = null;
        target.tvTime = null;
        target.tvViews = null;
        target.tvSubject = null;
        target.tvSummary = null;
        target.thumb1 = null;
        target.thumb2 = null;
        target.thumb3 = null;
        target.imlLike = null;
        target.imlReplay = null;
        target.imlShare = null;

        // Removing listeners stops the views from calling back into a target whose fields are now
        // null.
        avatarView.setOnClickListener(null);
        avatarView = null;
        authorView.setOnClickListener(null);
        authorView = null;
        likeView.setOnClickListener(null);
        likeView = null;
        replayView.setOnClickListener(null);
        replayView = null;
        shareView.setOnClickListener(null);
        shareView = null;
    }
}
