/*
 * A 75 by 36 dp button with its icon on the left. A click opens a web page whose URL is built from
 * the signed-in account and the role and server data in FloatView.KEFUINFO. Without an account it
 * starts login instead. If user info cannot be loaded, it shows a toast and stops.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.util.DensityUtil;

public final class KefuButton extends Button {
    private Context context;

    public KefuButton(Context context) {
        super(context);

        this.context = context;

        setWidth(DensityUtil.dipToPx(context, 75));
        setHeight(DensityUtil.dipToPx(context, 36));

        // The drawable and text color are selectors, so the icon and label change with the pressed
        // state.
        setCompoundDrawablesWithIntrinsicBounds(
                ResourceHelper.getDrawableId(context, "lib_floatview_kefu_selector"), 0, 0, 0);
        setText(ResourceHelper.getStringText(context, "FloatView_Btn_Kefu"));
        setTextSize(10);
        setSingleLine();
        setGravity(Gravity.CENTER);
        setCompoundDrawablePadding(DensityUtil.dipToPx(context, 2));
        setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
        setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));
        // 8 dp of left padding only; the other sides are set to zero.
        setPadding(DensityUtil.dipToPx(context, 8), 0, 0, 0);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onKefuClick();
            }
        });
    }

    public void onKefuClick() {

        // The checks run in order: account first, then ensureUserInfoLoaded, and only then is the
        // URL built.
        Context appContext = getContext().getApplicationContext();

        ApiClient client = new ApiClient(appContext);

        Account account = CorePlatform.getInstance().getAccount(appContext);
        if (account == null) {
            EvdavanPlatform.getInstance().loginForGame(context);
            return;
        }

        if (!CorePlatform.getInstance().ensureUserInfoLoaded(appContext)) {
            // 初始化失败，则进行提示
            Toast.makeText(appContext, ResourceHelper.getStringText(appContext, "lib_init_app_error"), Toast.LENGTH_LONG)
                    .show();
            return;
        }

        // The numeric user id becomes a string by concatenation. Role and server fields come from
        // the static FloatView.KEFUINFO, which must be set before a click.
        String url = client.buildServerUrl("" + account.getUserId(), account.getToken(),
                FloatView.KEFUINFO.getRoleId(), FloatView.KEFUINFO.getRoleName(),
                FloatView.KEFUINFO.getServerId(), FloatView.KEFUINFO.getServerName());
        getContext().startActivity(ActivityContainer.createWebIntent(getContext(), url));
    }
}
