/*
 * A frame holding a message button and a small dot view drawn over it. A click opens the message
 * activity and logs a "pressMessage" event, but only after the same account and user-info checks
 * the kefu buttons use. getNewDot exposes the dot so other code can show or hide it.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;

/**
 * 返回消息布局。
 */
public final class MessageButtonLayout extends FrameLayout {
    private Context context;
    private Button messageButton;
    private View newDot;

    public MessageButtonLayout(Context context) {
        super(context);

        this.context = context;

        // setWidth and setPadding here take raw pixels, not dp.
        messageButton = new Button(context);
        messageButton.setWidth(50);
        messageButton.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        messageButton.setPadding(0, 3, 0, 0);
        messageButton.setCompoundDrawablesWithIntrinsicBounds(0,
                ResourceHelper.getDrawableId(context, "lib_floatview_message_selector"), 0, 0);
        messageButton.setText(ResourceHelper.getStringText(context, "FloatView_Btn_Message"));
        messageButton.setTextSize(10);
        messageButton.setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context, "lib_floatview_textcolor_selector")));
        messageButton.setBackgroundColor(ResourceHelper.getColorValue(context, "lib_transparent"));

        messageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onMessageClick();
            }
        });

        // The dot is 4 by 4 px, right-aligned, with a 40 px right margin and a 4 px top margin.
        newDot = new View(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(4, 4);
        layoutParams.setMargins(0, 4, 40, 0);
        layoutParams.gravity = Gravity.RIGHT;
        newDot.setLayoutParams(layoutParams);
        newDot.setBackgroundResource(ResourceHelper.getDrawableId(context, "lib_floatview_message_new"));

        // The dot is added after the button, so it draws on top of it.
        addView(messageButton);
        addView(newDot);
    }

    /**
     * 返回Message页面
     */
    public void onMessageClick() {
        Context appContext = getContext().getApplicationContext();
        Account account = CorePlatform.getInstance().getAccount(appContext);
        if (account == null) {
            EvdavanPlatform.getInstance().loginForGame(context);
            return;
        }

        // A failed user-info load shows a long toast and opens nothing.
        if (!CorePlatform.getInstance().ensureUserInfoLoaded(appContext)) {
            // 初始化失败，则进行提示
            Toast.makeText(appContext, ResourceHelper.getStringText(appContext, "lib_init_app_error"),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The event is uploaded only after the activity start call, and only for a signed-in user.
        getContext().startActivity(ActivityContainer.createIntent(getContext()));
        DfgaTracker.getInstance().uploadEvent(context, "pressMessage", ResourceHelper.uidParams(context));
    }

    public View getNewDot() {
        return newDot;
    }
}
