/*
 * Binds the row's name, time and points labels for RecordAdapterItem and clears them on unbind.
 */
package com.tortatix.pwrd.game.ui.shop.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tortatix.pwrd.game.R;

public class RecordAdapterItem_ViewBinding implements Unbinder {
  private RecordAdapterItem target;

  @UiThread
  public RecordAdapterItem_ViewBinding(RecordAdapterItem target, View source) {
    this.target = target;

    // Each view is required; binding a layout that lacks one of these ids, or has a non-TextView
    // there, throws at once.
    target.tvRecordName = Utils.findRequiredViewAsType(source, R.id.tv_record_name, "field 'tvRecordName'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'tvRecordTime'", TextView.class);
    target.tvRecordPoints = Utils.findRequiredViewAsType(source, R.id.tv_record_points, "field 'tvRecordPoints'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapterItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target makes a repeated unbind fail at the check above instead of passing silently.
    this.target = null;

    target.tvRecordName = null;
    target.tvRecordTime = null;
    target.tvRecordPoints = null;
  }
}
