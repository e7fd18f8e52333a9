/*
 * Owns at most one floating view for an app context. createFloatView builds it from the config's
 * view type and shows it. onRefresh, called by AccountManager and once after creation, passes
 * login availability to it, and configuration-change broadcasts make it update its screen params.
 * The constructor registers both the receiver and the refresh listener; destroy tears down the
 * view and unregisters both, so it must be called once per instance.
 */
package com.evdavan.sdk.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.util.WelcomeToast;

public final class FloatWindowManager implements AbstractFloatView.AdsorbAnimationSet, AccountManager.Refreshable {
    private Context context;
    private AbstractFloatView floatView;

    /**
     * 屏幕改变广播接收者，接收到广播后更新屏幕宽度及高度
     */
    public BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED) && floatView != null) {
                floatView.updateScreenParams(context);
            }
        }
    };

    public FloatWindowManager(Context context) {
        this.context = context;

        AccountManager.getInstance().addRefreshListener(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        this.context.registerReceiver(configReceiver, intentFilter);
    }

    /**
     * Calling this twice makes unregisterReceiver throw IllegalArgumentException, because the
     * receiver is no longer registered.
     */
    public final void destroy() {
        if (floatView != null) {
            floatView.destroyView();
            floatView = null;
        }
        context.unregisterReceiver(configReceiver);
        AccountManager.getInstance().removeRefreshListener(this);
    }

    /**
     * 创建浮标布局
     */
    public final void createFloatView(final FloatConfig config) {
        // A second call is ignored while a view exists, even with a different config.
        if (floatView != null) {
            return;
        }

        // Type 3 builds a SmallFloatView, 1 a FloatView and 2 a VerticalFloatView. Any other type
        // shows a toast and leaves floatView null.
        if (config.getViewType() == 3) {
        	floatView = new SmallFloatView(context, config.getDirection(), config.getRatio(), config.getAdsorb());
        } else if (config.getViewType() == 1) {
            floatView = new FloatView(context, config.getDirection(), config.getRatio(), config.getAdsorb(), this);
        } else if (config.getViewType() == 2) {
            floatView = new VerticalFloatView(context, config.getDirection(), config.getRatio(), config.getAdsorb(), this);
        } else {
            WelcomeToast.showToast(context.getApplicationContext(), "启动浮标参数错误！");
        }

        // 用户登录状态及浮标消息状态
        onRefresh();

        if (floatView != null) {
            floatView.showFloatView();
        }
    }

    /**
     * 用户登录状态更新
     */
    @Override
    public final void onRefresh() {
        // Login availability is passed as the view's new-message flag. It is a no-op when no view
        // exists.
        final boolean isLoginAvailable = CorePlatform.getInstance().isLoginAvailable(context.getApplicationContext());
        if (floatView != null) {
            floatView.setNewMessage(isLoginAvailable);
        }
    }
}
