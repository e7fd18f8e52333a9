/*
 * Connects PersonalFragment's view fields to the views of its inflated layout and releases them
 * again. The constructor looks up each id in source and casts the view to the field's type. If a
 * view is missing or has another type, it fails with an error that names the field. unbind then
 * sets every one of those fields to null so the fragment stops holding the views.
 */
package com.tortatix.pwrd.game.ui.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.pwrd.game.R;

public class PersonalFragment_ViewBinding implements Unbinder {
  private PersonalFragment target;

  @UiThread
  public PersonalFragment_ViewBinding(PersonalFragment target, View source) {
    this.target = target;

    // Each id matches a @BindView field in PersonalFragment. The quoted text only labels the error
    // raised when the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", SimpleDraweeView.class);
    target.tvUserGroupValue = Utils.findRequiredViewAsType(source, R.id.tv_user_group_value, "field 'tvUserGroupValue'", TextView.class);
    target.rvUserGames = Utils.findRequiredViewAsType(source, R.id.rv_user_games, "field 'rvUserGames'", RecyclerView.class);
    target.tvUserThreadsTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_threads_title, "field 'tvUserThreadsTitle'", TextView.class);
    target.rvUserThreads = Utils.findRequiredViewAsType(source, R.id.rv_user_threads, "field 'rvUserThreads'", RecyclerView.class);
    target.mRecentGamesGroup = Utils.findRequiredViewAsType(source, R.id.recent_games_group, "field 'mRecentGamesGroup'", Group.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalFragment target = this.target;
    // unbind works only once. target is cleared on the first call, so a second call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.tvNick = null;
    target.ivAvatar = null;
    target.tvUserGroupValue = null;
    target.rvUserGames = null;
    target.tvUserThreadsTitle = null;
    target.rvUserThreads = null;
    target.mRecentGamesGroup = null;
  }
}
