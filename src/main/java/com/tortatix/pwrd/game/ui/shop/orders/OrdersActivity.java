/*
 * Screen listing the user's orders. It sets the toolbar title, calls
 * StatusBarUtils.setStatusBarDark, and hosts OrdersFragment in its container on a fresh start.
 */
package com.tortatix.pwrd.game.ui.shop.orders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.utils.StatusBarUtils;

public class OrdersActivity extends BaseActivity {

  @BindView(R.id.toolbar_title)
  TextView toolbarTitle;

  public static void start(Context context) {
    Intent starter = new Intent(context, OrdersActivity.class);
    // An activity started from a non-Activity context has no task to join, so it needs
    // FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(starter);
  }

  @Override
  protected void initToolbar() {
    super.initToolbar();
    toolbarTitle.setText(getString(R.string.my_orders));
  }

  @Override
  protected void initData(Bundle savedInstanceState) {
    StatusBarUtils.setStatusBarDark(this, true);
    // The fragment is added only on a fresh start. After recreation the fragment manager restores
    // the existing fragment, and adding another would stack a duplicate. commitNow applies the
    // transaction synchronously.
    if (savedInstanceState == null) {
      getSupportFragmentManager()
          .beginTransaction()
          .replace(R.id.container, OrdersFragment.newInstance())
          .commitNow();
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_my_orders;
  }
}
