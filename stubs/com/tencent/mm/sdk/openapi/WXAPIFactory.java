// Stand-in for the old WeChat SDK (not served): the API asks the device's package manager whether the
// WeChat client is installed and hands a message on to it as an ACTION_SEND intent (no network).
// handleIntent reads an answer from the extras EXTRA_ERR_CODE / EXTRA_TRANSACTION; an intent
// without EXTRA_ERR_CODE is a request from the client.
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {
    public static final String CLIENT_PACKAGE = "com.tencent.mm";
    public static final String EXTRA_ERR_CODE = "wx_err_code";
    public static final String EXTRA_TRANSACTION = "wx_transaction";
    /** The level this stand-in reports for an installed client: all it hands on, Moments included. */
    public static final int SUPPORTED_API = 0x21020001;

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new Api(context.getApplicationContext(), appId);
    }

    private static final class Api implements IWXAPI {
        private final Context context;
        private String appId;

        Api(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return isWXAppInstalled();
        }

        @Override
        public boolean isWXAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public int getWXAppSupportAPI() {
            return isWXAppInstalled() ? SUPPORTED_API : 0;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!(req instanceof SendMessageToWX.Req) || !isWXAppInstalled()) {
                return false;
            }
            SendMessageToWX.Req send = (SendMessageToWX.Req) req;
            if (send.scene != 0 && send.scene != 1 || send.message == null) {
                return false;
            }
            WXMediaMessage message = send.message;
            String url = message.mediaObject == null ? null : message.mediaObject.webpageUrl;
            Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(CLIENT_PACKAGE)
                    .putExtra(Intent.EXTRA_SUBJECT, message.title)
                    .putExtra(Intent.EXTRA_TEXT, (message.description == null ? "" : message.description + "\n") + url)
                    .putExtra(EXTRA_TRANSACTION, req.transaction)
                    .putExtra("wx_app_id", appId).putExtra("wx_scene", send.scene)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null) {
                return false;
            }
            if (intent.hasExtra(EXTRA_ERR_CODE)) {
                BaseResp resp = new BaseResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
            } else {
                BaseReq req = new BaseReq();
                req.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onReq(req);
            }
            return true;
        }
    }
}
