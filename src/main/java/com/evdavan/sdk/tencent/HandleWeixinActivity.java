/*
 * Receives intents delivered by the WeChat SDK, hands them to the shared share helper for
 * dispatch, and closes itself when either a request or a response callback arrives.
 */
package com.evdavan.sdk.tencent;

import android.content.Intent;

import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseActivity;
import com.evdavan.sdk.util.WelcomeToast;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class HandleWeixinActivity extends BaseActivity implements IWXAPIEventHandler{
    private WeixinShareHelper weixinHelper;

    @Override
    protected void onInitViews() {
    }

    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        weixinHelper = mCorePlatform.getWeixinShareHelper();
        // handleIntent calls back onReq or onResp on this activity, and each of them finishes it.
        weixinHelper.handleWeixinIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        WelcomeToast.showToast(this, ResourceHelper.getStringText(mContext, "lib_forum_wechat_request") + req);
        finishSelf();
    }

    @Override
    public void onResp(BaseResp resp) {
        finishSelf();
    }
}
