/*
 * Runs network requests on an AsyncTask and routes the outcome to a callback. request checks its
 * arguments and network availability, then starts a ResponseRequestTask. onPreExecute may cancel
 * the task, calls onStart and can show a loading dialog that cancels on click. doInBackground
 * calls the request's NetworkExecutor. onPostExecute hides the dialog and branches on the result
 * code into token-invalid, success, failure or network-error handling, then calls onEnd. Callbacks
 * are cast to ResponseCallback and handlers to NetworkExecutor, so a request must supply those
 * types. EmptyResponseCallback gives no-op defaults with error display on.
 */
package com.evdavan.sdk.image;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.WelcomeToast;

public class RequestManager {

    private static final String TAG = "j";

    /**
     * Eager singleton, created when the class loads.
     */
    private static final RequestManager INSTANCE = new RequestManager();

    public static final RequestManager getInstance() {
        return INSTANCE;
    }

    private RequestManager() {

    }

    /**
     * @param isShowMessage 是否需要显示错误信息
     */
    public final void request(Context context, Request request, boolean isShowMessage) {
        // Null arguments throw instead of being reported through the callback.
        if (context == null || request == null) {
            throw new IllegalArgumentException("params is null");
        }
        //判断网络状态
        if (!NetworkUtil2.getInstance(context).isNetworkAvailable()) {
            // With no network, only onNoNetwork runs: no task starts and neither onStart nor onEnd
            // is called.
            if (request.getCallback() != null) {
                request.getCallback().onNoNetwork();
            }
            return;
        }
        // Each call builds a new task, since an AsyncTask instance can run only once.
        new ResponseRequestTask(context, request, isShowMessage).startTask();
    }

    /**
     * 负责处理Hander部分请求任务
     */
    public abstract class BaseRequestTask extends AsyncTask<Object, Object, Object> {

        /**
         * Any Context is accepted, but dismissDialog can only close the dialog when this is an
         * Activity.
         */
        protected Context context;
        protected BaseRequest config;

        /**
         * 加载数据的时候的进度对话框
         */
        private Dialog dialog;

        public BaseRequestTask(Context context, BaseRequest requestConfig) {
            this.context = context;
            this.config = requestConfig;
        }

        /**
         * Does nothing if the dialog was never made or is hidden; for a finishing Activity, or a
         * non-Activity context, the dialog is left as it is.
         */
        protected final void dismissDialog() {

            if (dialog == null || !dialog.isShowing()) {
                return;
            }

            if (context instanceof Activity) {
                if (!((Activity) context).isFinishing()) {
                    dialog.dismiss();
                }
            } else {
                Log.e(TAG, "---------------Error! Dialog's mContext is not an Activity!----------------------");
            }
        }

        /**
         * 显示网络异常提示
         */
        protected final void showNetworkError() {
            // The toast is shown before the callback runs, and whether or not a callback is set.
            WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_network_error"));
            if (config.getCallback() != null) {
                config.getCallback().onNetworkError();
            }
        }

        /**
         * @see {@link AsyncTask#execute(Object...)}
         */
        public final void startTask() {
            // From API 11 this runs on the shared thread pool, so several tasks can overlap; older
            // releases use plain execute.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                executeOnExecutor(THREAD_POOL_EXECUTOR);
            } else {
                execute();
            }
        }

        @Override
        protected void onPreExecute() {
            //context不存在,不发起请求
            if (context == null) {
                // Cancelling here makes AsyncTask call onCancelled instead of onPostExecute, so
                // none of the result callbacks, onEnd included, run.
                this.cancel(true);
                return;
            }
            //回调拦截请求
            if (config.getCallback() != null && config.getCallback().onPreIntercept()) {
                this.cancel(true);
                return;
            }

            if (config.getCallback() != null) {
                config.getCallback().onStart();
            }

            // A loading dialog appears only when the request has a name, which becomes its text.
            if (!TextUtils.isEmpty(config.getName())) {
                if (dialog == null) {
                    // The dialog's click handler closes it, cancels the task, possibly
                    // interrupting the background thread, and then reports onStopLoading.
                    dialog = DialogUtil.createDialog(context, config.getName(), new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            dismissDialog();
                            cancel(true);
                            if (BaseRequestTask.this.config.getCallback() != null) {
                                BaseRequestTask.this.config.getCallback().onStopLoading();
                            }
                        }
                    });
                }
                // Shown only when not already visible, so a reused dialog is not shown twice.
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
        }

    }

    /**
     * 负责处理Response的请求任务
     */
    public final class ResponseRequestTask extends BaseRequestTask {

        /**
         * 是否需要显示自定义消息
         */
        private boolean isShowMessage;


        /**
         * @param showMessage   是否需要显示自定义消息
         */
        public ResponseRequestTask(Context context, Request requestConfig, boolean showMessage) {
            super(context, requestConfig);
            isShowMessage = showMessage;
        }

        /**
         * A callback whose isShowError returns false suppresses the toast; otherwise it needs both
         * a non-empty message and isShowMessage set.
         */
        private void showErrorMessage(StandardBaseResult baseResult) {
            if (config.getCallback() != null) {
                if (!((ResponseCallback) config.getCallback()).isShowError(baseResult)) {
                    return;
                }
            }
            if (baseResult != null) {
                if (!TextUtils.isEmpty(baseResult.getMessage()) && isShowMessage) {
                    WelcomeToast.showToast(context, "" + baseResult.getMessage());
                }
            }
        }

        @Override
        protected final Object doInBackground(Object... params) {
            // 返回执行网络请求java端接口的返回值
            if (config.getHandler() != null) {
                // The handler must implement NetworkExecutor or the cast throws; a null return
                // takes the network-error path in onPostExecute.
                return ((NetworkExecutor) config.getHandler()).onExecuteEvdavanNetworkInterface();
            }
            return null;
        }

        @Override
        protected final void onPostExecute(Object result) {
            super.onPostExecute(result);
            if (context == null) {
                return;
            }

            // The dialog is closed before any callback runs, so callbacks never see it still
            // showing.
            dismissDialog();

            // A null result toasts and calls onNetworkError, then returns before onEnd.
            if (result == null) {
                showNetworkError();
                return;
            }

            //根据真正的返回结果来回调数据
            StandardBaseResult foundersBaseResult = (StandardBaseResult) result;

            // Codes follow their log labels: 10004 invalid token, 0 success, 1 failed, -1 network
            // error; any other code is handled like 1.
            switch (foundersBaseResult.getCode()) {
                case 10004:
                    Logger2.debug(TAG, "HttpResponseCode.INVALID_TOKEN");
                    // The relogin toast appears only if an account exists, but logout runs either
                    // way.
                    if (CorePlatform.getInstance().getAccount(context) != null) {//如果已经登录
                        WelcomeToast.showToast(context, ResourceHelper.getStringText(context, "lib_login_error_and_relogin"));
                    }

                    //首先删除账户
                    CorePlatform.getInstance().logout(context);
                    // onTokenInvalid runs after logout, so the callback sees the account already
                    // removed.
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onTokenInvalid(foundersBaseResult);
                    }
                    break;

                case 0:
                    Logger2.debug(TAG, "HttpResponseCode.SUCCEED");
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onSuccess(foundersBaseResult);
                    }
                    break;

                case 1:
                    Logger2.debug(TAG, "HttpResponseCode.FAILED");
                    showErrorMessage(foundersBaseResult);
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onFail(foundersBaseResult);
                    }
                    break;

                case -1:
                    Logger2.debug(TAG, "HttpResponseCode.NETWORK_ERROR");
                    // This path reports only onNetworkError, not onFail, and shows no server
                    // message.
                    showNetworkError();
                    break;

                default:
                    Logger2.debug(TAG, "HttpResponseCode.default");
                    showErrorMessage(foundersBaseResult);
                    if (config.getCallback() != null) {
                        ((ResponseCallback) config.getCallback()).onFail(foundersBaseResult);
                    }
                    break;
            }

            // onEnd follows every coded branch, but not the null-result return above it.
            if (config.getCallback() != null) {
                config.getCallback().onEnd();
            }
        }

    }

    /**
     * 请求源为网络接口执行类
     */
    public interface NetworkExecutor extends RequestSource {
        /**
         * 返回执行网络请求java端接口的返回值
         */
        StandardBaseResult onExecuteEvdavanNetworkInterface();
    }

    /**
     * Declares no members and serves as the common type that NetworkExecutor extends.
     */
    public interface RequestSource {

    }

    /**
     * 回调接口
     */
    public interface RequestCallback {

        /**
         * 在请求开始之前,如果该方法返回true,则请求将被抛弃
         */
        public boolean onPreIntercept();

        /**
         * 自定义移除loading
         */
        public void onStopLoading();

        /**
         * 请求开始,切换给调用方
         */
        public void onStart();

        /**
         * 请求结束,切换给调用方
         */
        public void onEnd();

        /**
         * 网络不可用,切换给调用方
         */
        public void onNoNetwork();

        /**
         * 网络异常,切换给调用方
         */
        public void onNetworkError();
    }

    /**
     * Response回调接口
     */
    public interface ResponseCallback extends RequestCallback {

        /**
         * 操作响应成功,切换给调用方
         */
        public void onSuccess(StandardBaseResult baseResult);

        /**
         * 是否需要显示错误信息,如果返回true则使用基类显示异常,返回false则给回调使用者去处理
         */
        public boolean isShowError(StandardBaseResult baseResult);

        /**
         * Token过期之后的回调,切换给调用方
         */
        public void onTokenInvalid(StandardBaseResult baseResult);

        /**
         * 操作失败,切换给调用方
         */
        public void onFail(StandardBaseResult baseResult);

    }

    /**
     * Subclasses can override only the callbacks they need.
     */
    public static class EmptyResponseCallback implements ResponseCallback {
        /**
         * 在请求开始之前,如果该方法返回true,则请求将被抛弃
         */
        @Override
        public boolean onPreIntercept() {
            // Returning false means requests are never dropped by default.
            return false;
        }

        /**
         * 自定义移除loading
         */
        @Override
        public void onStopLoading() {

        }

        /**
         * 请求开始,切换给调用方
         */
        @Override
        public void onStart() {

        }

        /**
         * 网络不可用,切换给调用方
         */
        @Override
        public void onNoNetwork() {

        }

        /**
         * 网络异常,切换给调用方
         */
        @Override
        public void onNetworkError() {

        }

        /**
         * 操作响应成功,切换给调用方
         */
        @Override
        public void onSuccess(StandardBaseResult baseResult) {

        }

        /**
         * 是否需要显示错误信息
         */
        @Override
        public boolean isShowError(StandardBaseResult baseResult) {
            // Returning true lets showErrorMessage toast the server's message.
            return true;
        }


        /**
         * Token过期之后的回调,切换给调用方
         */
        @Override
        public void onTokenInvalid(StandardBaseResult baseResult) {

        }

        /**
         * 操作失败,切换给调用方
         */
        @Override
        public void onFail(StandardBaseResult baseResult) {

        }

        /**
         * 请求结束,切换给调用方
         */
        @Override
        public void onEnd() {

        }

    }

}
