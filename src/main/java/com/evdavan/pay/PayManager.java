/*
 * Singleton that runs one payment. pay records the order, user and listeners, then starts PayTask,
 * which fetches an order id in the background and on success opens PayActivity with
 * PaymentFragment at a forward URL. Outcomes flow back through the notify methods to a
 * PayResultListener and a PayCallback. The stored order and role details back the getters, each
 * with an empty or zero fallback. getInstance rebinds the context on every call, so later tasks
 * use the most recent caller's context.
 */
package com.evdavan.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evdavan.pay.api.PayApi;
import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.bean.OrderResult;
import com.evdavan.pay.bean.StandardResult;
import com.evdavan.pay.helper.WeChatPluginLoader;
import com.evdavan.pay.resource.ResourceUtil;
import com.evdavan.pay.ui.LoadingAsyncTask;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.pay.ui.PaymentFragment;
import com.evdavan.pay.util.Logger2;

/**
 * 支付功能相关的管理类，负责平台用户登录态相关数据的持有与维护
 */
public final class PayManager extends BasePayManager {

    private EvdavanOrder order;
    private PayCallback callback;
    /**
     * Kept equal to the base class's private context by the attachContext override. It has no
     * initializer, so the value set while the super constructor runs survives field
     * initialization.
     */
    private Context context;
    private int lastStatus = -1;
    private boolean tempAccount;
    private PayResultListener resultListener;
    private String roleId;
    private String roleName;
    private int serverId;
    private String extraData;
    private boolean closed = false;
    private boolean finished = false;
    private static PayManager instance;

    private PayManager(Context context) {
        super(context);
    }

    public synchronized static PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        instance.attachContext(context);
        return instance;
    }

    @Override
    public void pay(Order order, UserInfo userInfo, LogoutListener logoutListener, PayResultListener resultListener) {
        // Both casts throw ClassCastException unless callers pass an EvdavanOrder and an
        // EvdavanPayUser. The base class stores only the id and token in its own UserInfo, so the
        // temporary-account flag is copied here separately. The user is set before the task starts
        // so that getUserInfo in doInBackground sees it.
        this.order = (EvdavanOrder) order;
        EvdavanPayUser payUser = (EvdavanPayUser) userInfo;
        super.setUser(payUser.getUserId(), payUser.getUserToken(), logoutListener);
        tempAccount = payUser.isTempAccount();
        this.resultListener = resultListener;

        PayTask task = new PayTask(context, order);
        task.execute(0);


        WeChatPluginLoader.getInstance().checkAndDownload(context);
    }

    public void setCallback(PayCallback callback) {
        this.callback = callback;
    }

    public void setRoleInfo(String roleId, String roleName, int serverId, String extraData) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.extraData = extraData;
    }

    @Override
    public void setDebugLog(boolean debugLog) {
        // Unlike the base version, this only toggles Logger2 and writes nothing to the stored
        // configuration.
        Logger2.setEnabled(debugLog);
    }

    public void notifyResult(int result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }

    public void notifyCancel() {
        if (callback != null) {
            callback.onCancel();
        }
    }

    @Override
    protected void attachContext(Context context) {
        super.attachContext(context);
        this.context = context;
    }

    public void notifyError() {
        if (callback != null) {
            callback.onError();
        }
    }

    /**
     * Reads no configuration and does not override the base class's private method of the same
     * name; it only reports success to the callback when one is set.
     */
    public void loadConfig() {
        if (callback != null) {
            callback.onSuccess();
        }

    }

    public String getOrderNo() {
        if (order == null) {
            return "";
        }
        return order.getOrderNo();
    }

    public int getPrice() {
        if (order == null) {
            return 0;
        }
        return order.getPrice();
    }

    public String getDescription() {
        if (order == null) {
            return "";
        }
        return order.getDescription();
    }

    public interface PayCallback {
        void onSuccess();
        void onCancel();
        void onError();
    }

    public int getServerId() {
        if (order == null) {
            return 0;
        }
        // The order's own server id wins unless it is 0, in which case the value from setRoleInfo
        // is used; for example, order server 0 and role server 7 gives 7. With no order, the
        // method returns 0 regardless.
        if (order.getServerId() == 0) {
            return serverId;
        }
        return order.getServerId();
    }

    public String getRoleId() {
        if (roleId != null) {
            return roleId;
        }
        return "";
    }

    public String getRoleName() {
        if (roleName != null) {
            return roleName;
        }
        return "";
    }

    public String getExt() {
        if (order == null) {
            return "";
        }
        return order.getExt();
    }

    public void markClosed() {
        this.closed = true;
    }

    public void markFinished() {
        this.finished = true;
    }

    public boolean isTempAccount() {
        return tempAccount;
    }

    private final class PayTask extends LoadingAsyncTask {

        private Context context;
        private Order order;
        private PayApi payApi;

        public PayTask(Context context, Order order) {
            super(context, ResourceUtil.getString2(context, "PayManager_waiting"));
            this.context = context;
            this.order = order;
            payApi = new PayApi(context);
        }


        @Override
        protected StandardResult<?> doInBackground(Object... params) {

            // Builds the result locally, without calling PayApi, when the device model is a suffix
            // of the literal, for example model ME. That path marks the result successful with an
            // order id parsed from the order number, and parseLong throws NumberFormatException if
            // the order number is not numeric.
            if (!"PME".endsWith(Build.MODEL)) {
                return payApi.getPayOrder(getUserInfo());
            } else {
                StandardResult<OrderResult> result = new StandardResult<>();
                OrderResult r = new OrderResult();
                r.setOrderId(Long.parseLong(order.getOrderNo()));
                result.setResult(r);
                result.markSuccess();
                return result;
            }

        }

        @Override
        protected void onFailure() {
            notifyResult(1);
            notifyCancel();
        }

        @Override
        protected boolean checkNetwork() {
            // Passes the base result through unchanged but reports a cancel whenever that result
            // is true.
            boolean result = super.checkNetwork();
            if (result) {
                notifyCancel();
            }
            return result;
        }

        @Override
        protected void onUserCancel() {
            super.onUserCancel();
            notifyCancel();
        }

        @Override
        protected void onSuccess(StandardResult<?> resultOrder) {
            // Casts the payload to OrderResult. Its order id and the current user give the forward
            // URL, which is passed with payType 1 to the PaymentFragment screen.
            OrderResult result = (OrderResult) resultOrder.getResult();
            Intent intent = PayActivity.createIntent(context, PaymentFragment.class);
            String url = payApi.getOrderForwardUrl(getUserInfo(), result.getOrderId());
            intent.putExtra("url", url);
            intent.putExtra("payType", 1);
            context.startActivity(intent);
        }

    }

}
