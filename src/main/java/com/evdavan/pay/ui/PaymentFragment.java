/*
 * Shows a payment web page in a WebView and links it to native payment through a JavaScript object
 * named pay. Page scripts hand an encrypted order to callAlipayPlugin or callWeiXinPayPlugin. The
 * order is decrypted with a public key, checked against the logged-in user id in its last
 * parameter, stripped of that parameter and passed either to securePayer or to an external plugin
 * activity. Results return through the handler (what 1000), a broadcast receiver, a return URL
 * caught by PayWebViewClient, or a page state read after each load, and these paths update paying
 * or payResult. onDestroy reports payResult to PayManager for payType 1.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.alipayplugin.MobileSecurePayer;
import com.evdavan.pay.api.PayResultParser;
import com.evdavan.pay.bean.AlipayResult;
import com.evdavan.pay.helper.WeChatPluginLoader;
import com.evdavan.pay.util.Logger2;
import com.evdavan.pay.util.RegexUtils;
import com.evdavan.pay.util.RsaUtils;
import com.evdavan.pay.util.ToastUtils;

import java.net.URLDecoder;

/**
 * 支付页<br>
 * <p/>
 */
public class PaymentFragment extends BaseFragment {
    private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB";
    private String url;
    private String title;
    /**
     * 1 or 2 as read from the arguments. On an Alipay success, 2 closes the page at once, and only
     * 1 is reported in onDestroy.
     */
    private int payType = 1;
    private WebView webView;
    /**
     * Updated by urlIntercept on each navigation it does not consume: it is true when the URL
     * contains /m/newCharge/dut/evdavan, and then a successful Alipay result for payType 1 goes
     * back in history instead of closing.
     */
    private boolean fromDutEvdavan = false;
    /**
     * Blocks a second plugin call while one is running; it is set before the payment is posted and
     * cleared when a result arrives or when starting the WeChat plugin fails.
     */
    private boolean paying;
    /**
     * Starts at 0. It becomes 2 on success and 3 when the return URL carries a code other than 0.
     * onExitRequested warns unless it is 2, and onDestroy reports it for payType 1.
     */
    private int payResult = 0;
    private ProgressDialog progressDialog;
    private MobileSecurePayer securePayer = new MobileSecurePayer();
    private BroadcastReceiver payResultReceiver;
    /**
     * The field is built while the fragment is constructed, so the handler uses that thread's
     * looper; bridge methods, which WebView calls on a background thread, post their UI work here.
     */
    private Handler handler = new Handler() {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                // 1000 is the code callAlipayPlugin passes to securePayer.pay, and obj holds the
                // text parsed below.
                case 1000:
                    dismissProgress();
                    paying = false;
                    Logger2.verbose("PaymentFragment", message.obj.toString());
                    // A null parse result ends the handling quietly; paying and the progress
                    // dialog have already been reset above.
                    AlipayResult result = PayResultParser.parseResult(message.obj.toString());
                    if (result != null) {
                        if (result.isSuccess()) {
                            ToastUtils.showToast(context, "" + getString2("lib_pay_success"));
                            // payType 2 closes right away. Otherwise the WebView goes back only if
                            // it has history and the last page was the /m/newCharge/dut/evdavan
                            // one; if not, success is recorded and the page closes.
                            if (payType == 2) {
                                closeSelf();
                            } else {
                                if (webView.canGoBack() && fromDutEvdavan) {
                                    webView.clearCache(true);
                                    webView.goBack();
                                } else {
                                    payResult = 2;
                                    closeSelf();
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(result.getMessage())) {
                                ToastUtils.showToast(context, "" + result.getMessage());
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否当前用户的订单
     */
    private boolean isCurrentUserOrder(String orderInfo) {
        int i;
        // Expects the user id as the last &-separated parameter. Example: a=1&LH_UID=42 gives
        // uidParam LH_UID=42 and uid 42, which is compared case-insensitively with the user id. A
        // trailing &, a last parameter that does not start with LH_UID, or missing user info all
        // yield false.
        if (orderInfo.contains("LH_UID")) {
            UserInfo info = PayManager.getInstance(getActivity().getApplicationContext()).getUserInfo();
            if (info != null) {
                i = orderInfo.lastIndexOf("&");
                if (i < orderInfo.length() - 1) {
                    String uidParam = orderInfo.substring(i + 1);
                    if (uidParam.startsWith("LH_UID")) {
                        String uid = uidParam.substring(uidParam.indexOf("=") + 1);
                        return uid.equalsIgnoreCase(info.getUserId() + "");
                    }
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 去掉最后一个参数
     */
    private static String stripLastParam(String orderInfo) {
        // Cuts at the last &, so a=1&LH_UID=42 becomes a=1. With no & at all, or only a leading
        // one (i is -1 or 0), the result is an empty string, which the bridge methods reject.
        int i = orderInfo.lastIndexOf("&");
        String s = "";
        if (i > 0 && i < orderInfo.length()) {
            return orderInfo.substring(0, i);
        }
        return s;
    }

    /**
     * 解密订单密文
     */
    private static String decrypt(String orderInfo) {
        // Any failure, such as a bad key or bad ciphertext, is printed and turned into an empty
        // string, which then fails isCurrentUserOrder because it contains no LH_UID.
        try {
            // The pay server's key; the system property evdavan.pay.publicKey replaces it for a stand-in server.
            return RsaUtils.decryptWithPublicKey(orderInfo, System.getProperty("evdavan.pay.publicKey", "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB"));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected final void initData() {
        if (null != getArguments()) {
            // getInt returns 0 when the key is missing, which overrides the field default of 1;
            // without any arguments, payType stays 1 and url and title stay null.
            payType = getArguments().getInt("payType");
            PayManager.getInstance(context).markFinished();
            this.url = getArguments().getString("url");

            switch (payType) {
                case 1:
                    this.title = getString2("lib_pay_pay");
                    break;
                case 2:
                    PayManager.getInstance(context).markClosed();
                    this.title = getString2("lib_pay_charge");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected final void setTitleVisible(boolean needTitle) {
        // needTitle is ignored and the bar is always shown, so the base class's hide call in
        // onCreateView still leaves the title visible. The return listener set there is also
        // replaced, so leaving from the bar goes through the exit prompt.
        super.setTitleVisible(true);
        titleLayout.setTitle(title);
        titleLayout.setReturnTextViewText(getString2("lib_pay_return_game"));
        titleLayout.setReturnTextViewDrawable(0);
        titleLayout.setReturnListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onExitRequested();
            }
        });
    }

    @Override
    protected final View createView() {
        // Runs from onCreateView, after initData has set url and title.
        View view = getActivity().getLayoutInflater().inflate(getResourceId("pay_webview", "layout"), null);
        // The dialog is created here, so showProgress and dismissProgress do nothing until
        // createView has run.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString2("lib_pay_loading"));
        progressDialog.setCanceledOnTouchOutside(false);

        webView = (WebView) view.findViewById(getResourceId("lib_pay_webview", "id"));

        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the pay bridge below and for the script that
        // onPageFinished runs after each load.
        settings.setJavaScriptEnabled(true);

        // Page scripts reach ObjectForJS as window.pay, the name onPageFinished also uses to call
        // readEvdavanPayState.
        webView.addJavascriptInterface(new ObjectForJS(), "pay");

        // The load starts only after both clients and the bridge are attached, so the first
        // navigation and any early script calls are already handled.
        webView.loadUrl(url);

        return view;
    }

    @Override
    public final void onBack() {
        // WebView history is used first; only on the first page does back turn into the exit
        // prompt.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onExitRequested();
        }
    }

    private void onExitRequested() {
        // Without a recorded success the user sees a warning first; the positive button of
        // showErrorDialog then calls closeSelf.
        if (payResult != 2) {
            showErrorDialog(title + getString2("lib_pay_return_game_warn"));
        } else {
            closeSelf();
        }
    }

    @Override
    protected final void closeSelf() {
        // Temporary accounts see a prompt first. One button closes and calls notifyError, the
        // other only closes, and both call the base closeSelf directly so this prompt does not
        // appear again.
        if (PayManager.getInstance(context).isTempAccount()) {
            showDialog(getString2("lib_pay_warn_tips"), getString2("lib_pay_complete_account"), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PaymentFragment.super.closeSelf();
                    PayManager.getInstance(context).notifyError();
                }
            }, getString2("lib_pay_next_complete"), new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    PaymentFragment.super.closeSelf();
                }
            });
        } else {
            super.closeSelf();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.verbose("PaymentFragment", "onDestroy");

        // Removes a receiver still registered from a WeChat payment that never sent its result
        // broadcast.
        unregisterPayResultReceiver();

        webView.destroy();

        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }

        // Only payType 1 reports, with 0, 2 or 3 depending on what happened before the page
        // closed.
        if (payType == 1) {
            PayManager.getInstance(context).notifyResult(payResult);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The loading dialog is hidden whenever the fragment leaves the foreground.
        dismissProgress();
    }

    @Override
    public void onResume() {
        super.onResume();

        WeChatPluginLoader.getInstance().resumePayIfReady(activity, webView);
    }

    private void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    private void unregisterPayResultReceiver() {
        if (payResultReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is no longer
            // registered; this happens after the broadcast handler has already unregistered
            // itself.
            try {
                context.unregisterReceiver(payResultReceiver);
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
            payResultReceiver = null;
        }
    }

    private class ObjectForJS {
        @JavascriptInterface
        public void callbackOnTokenInvalid() {
            Logger2.debug("PaymentFragment", "callbackOnTokenInvalid");

            // Bridge methods run on a WebView background thread, so logout is posted to the
            // handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    PayManager.getInstance(context).logout();
                }
            });
        }

        @JavascriptInterface
        public void callFastPaySettings(String url) {
            Logger2.debug("PaymentFragment", "callFastPaySettings");
            // ACTION_VIEW starts whatever activity the system resolves for this URL.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        }

        /**
         * 调用支付宝支付接口，获取订单信息方法，调用传递订单信息参数和handler到securePayer，回调支付结果<br>
         * <p/>
         */
        @JavascriptInterface
        public void callAlipayPlugin(String param) {
            // Ignored while another payment is in progress.
            if (paying) return;
            String decryptData = decrypt(param);
            final String orderInfo = stripLastParam(decryptData);
            // The user check runs on the full decrypted text, which still holds LH_UID, while the
            // payer gets orderInfo with that parameter removed.
            if (!isCurrentUserOrder(decryptData) || RegexUtils.isEmpty(orderInfo)) {
                ToastUtils.showToast(getActivity(), getString2("lib_pay_meet_problem"));
                Log.e("PaymentFragment", "It is not current user's order!");
            } else {
                // paying is set on the bridge thread before posting, so a second call that arrives
                // before the post runs is already ignored.
                paying = true;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        showProgress();
                        // The result comes back to this fragment's handler with what set to 1000.
                        securePayer.pay(orderInfo, handler, 1000, getActivity());
                    }
                });
            }
        }

        /**
         * 调用微信支付插件，启动插件页面并通过广播接收支付结果<br>
         */
        @JavascriptInterface
        public void callWeiXinPayPlugin(String param) {
            if (paying) return;
            String decryptData = decrypt(param);
            final String orderInfo = stripLastParam(decryptData);
            if (!isCurrentUserOrder(decryptData) || RegexUtils.isEmpty(orderInfo)) {
                ToastUtils.showToast(getActivity(), getString2("lib_pay_meet_problem"));
                Log.e("PaymentFragment", "It is not current user's order!");
            } else {
                paying = true;
                handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        try {
                            showProgress();
                            // A new receiver is made for each payment and unregisters itself on
                            // its first broadcast when payType is 1 or 2; for any other payType it
                            // stays registered until onDestroy.
                            payResultReceiver = new BroadcastReceiver() {
                                @Override
                                public final void onReceive(Context context, Intent intent) {

                                    if (payType == 1) {
                                        int wxPayResult = intent.getIntExtra("pay_result_param", -1);
                                        PaymentFragment.this.context.unregisterReceiver(this);

                                        paying = false;
                                        dismissProgress();

                                        // Only 0 counts as success; a broadcast without the extra
                                        // gives -1, which leaves the page open with paying already
                                        // cleared.
                                        if (wxPayResult == 0) {
                                            payResult = 2;
                                            closeSelf();
                                        }
                                    } else if (payType == 2) {
                                        int wxPayResult = intent.getIntExtra("pay_result_param", -1);
                                        PaymentFragment.this.context.unregisterReceiver(this);

                                        paying = false;
                                        dismissProgress();
                                        // payType 2 closes on success without setting payResult,
                                        // which onDestroy does not report for this type.
                                        if (wxPayResult == 0) {
                                            closeSelf();
                                        }
                                    }
                                }
                            };
                            // Registered before the plugin is started, so a result sent right away
                            // is not missed.
                            context.registerReceiver(payResultReceiver, new IntentFilter("com.evdavan.pay.plugin.WeChataction_pay_result_tortatix"));

                            Intent intent = new Intent();
                            // Starts an activity in a separate plugin package by explicit
                            // component; if that package is absent, startActivity throws and the
                            // catch below undoes the registration.
                            intent.setComponent(new ComponentName("com.evdavan.pay.plugin.WeChat", "com.evdavan.pay.plugin.WeChat.PwrdEvdavanStartWXPayActivity"));
                            intent.putExtra("start_wx_pay_string_param_key", orderInfo);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Resets everything set above so that a later attempt can start again.
                            unregisterPayResultReceiver();
                            paying = false;
                            dismissProgress();
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void readEvdavanPayState(String result) {
            Logger2.debug("PaymentFragment", "readEvdavanPayState : " + result);

            // The value is the class attribute of the page's first section element, sent by
            // onPageFinished; only "notice success" marks success, and other values never clear an
            // earlier success.
            if ("notice success".equals(result)) {
                payResult = 2;
            }
        }


        /**
         * 询问H5微信插件状态
         */
        @JavascriptInterface
        public void checkWXPayPluginStatus() {
            WeChatPluginLoader.getInstance().startPay(activity, webView);
        }

        @JavascriptInterface
        public void callGoBack() {
            Logger2.debug("PaymentFragment", "callGoBack");

            // Posted so that closeSelf, which may show a dialog, runs on the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    closeSelf();
                }
            });
        }
    }

    private final class PayWebViewClient extends BaseWebViewClient {

        @Override
        public boolean urlIntercept(WebView view, String url) {
            // A URL containing /m/charge/ret ends the flow: its code parameter decides the result,
            // and the navigation is cancelled.
            if (url.contains("/m/charge/ret")) {
                //充值完成，处理url参数，设置结果并关闭页面
                int code = -1;
                try {
                    // The one-argument URLDecoder.decode uses the platform default charset.
                    url = URLDecoder.decode(url);

                    url = url.substring(url.indexOf("?") + 1);
                    String[] strs = url.split("\\&");
                    if (strs != null && strs.length > 0) {
                        int size = strs.length;
                        for (int i = 0; i < size; i++) {
                            String s = strs[i];
                            if (s.contains("code=")) {
                                // Takes the first parameter that contains code=. Example:
                                // .../m/charge/ret?a=1&code=0 gives code 0, so payType 1 records
                                // 2; a missing or non-numeric code leaves -1 and records 3.
                                code = Integer.parseInt(s.substring(s.indexOf("=") + 1));
                                break;
                            }
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }

                if (payType == 1) {
                    payResult = code == 0 ? 2 : 3;
                }

                view.stopLoading();
                // RESULT_OK is set for every return URL, whatever code it carried.
                getActivity().setResult(Activity.RESULT_OK);
                closeSelf();
                return true;
            }
            //记录当前页面是否为 /m/newCharge/dut/evdavan 页面
            fromDutEvdavan = url.contains("/m/newCharge/dut/evdavan");
            // false lets the WebView load the URL itself; fromDutEvdavan has just been updated
            // from this URL.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // After each load, the class of the page's first section is sent back through the
            // bridge; on a page with no section element the script throws inside the page and no
            // call arrives.
            view.loadUrl("javascript:window.pay.readEvdavanPayState(document.getElementsByTagName('section')[0].getAttribute('class'));");
            dismissProgress();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap facIcon) {
            // The base class runs its network check first; showProgress follows in every case, and
            // onPageFinished or onPause hides it again.
            super.onPageStarted(view, url, facIcon);

            Logger2.verbose("PaymentFragment", url);
            showProgress();
        }
    }

    private final class PayWebChromeClient extends WebChromeClient {
        @Override
        public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setPositiveButton(getString2("pay_alert_dialog_positive_text_blank"), null);
            builder.create().show();

            // The JsResult is confirmed at once, so the page script continues without waiting for
            // the button.
            result.confirm();
            return true;
        }

        @Override
        public final boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // Returning true means this code owns the JsResult, so each way out of the dialog,
            // either button or cancel, must confirm or cancel it.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(message).setPositiveButton(getString2("pay_alert_dialog_positive_text_blank"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }

            }).setNegativeButton(getString2("pay_alert_dialog_negative_text_blank"), new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    result.cancel();
                }
            });
            // Cancelling the dialog, for example with the back key, counts as a negative answer.
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    result.cancel();
                }
            });
            builder.create().show();

            return true;
        }
    }
}
