/*
 * A variant of the kefu button with its icon above the label and a 50 px width. A click follows
 * the same path: login when there is no account, a toast when user info fails to load, and
 * otherwise a web page built from the account and FloatView.KEFUINFO.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;

public final class VerticalKefuButton extends Button {
    private Context context;

    public VerticalKefuButton(Context context) {
        super(context);

        this.context = context;

        // setWidth and setPadding take raw pixels here, unlike the dp conversions in KefuButton.
        setWidth(50);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setPadding(0, 3, 0, 0);
        setCompoundDrawablesWithIntrinsicBounds(0,
                ResourceHelper.getDrawableId(context, "lib_floatview_kefu_selector"), 0, 0);
        setText(ResourceHelper.getStringText(context, "FloatView_Btn_Kefu"));
        setTextSize(10);
        setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKefuClick();
            }
        });
    }

    public void onKefuClick() {

        // The ApiClient is created before the checks but used only once both the account check and
        // the user-info check pass.
        Context appContext = getContext().getApplicationContext();

        ApiClient client = new ApiClient(appContext);
        Account account = CorePlatform.getInstance().getAccount(appContext);
        if (account == null) {
            EvdavanPlatform.getInstance().loginForGame(context);
            return;
        }

        if (!CorePlatform.getInstance().ensureUserInfoLoaded(appContext)) {
            // 初始化失败，则进行提示
            Toast.makeText(appContext, ResourceHelper.getStringText(appContext, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The URL combines the account's id and token with the static FloatView.KEFUINFO role and
        // server fields, which must be set before a click.
        String url = client.buildServerUrl("" + account.getUserId(), account.getToken(),
                FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
        getContext().startActivity(ActivityContainer.createWebIntent(getContext(), url));
    }
}
