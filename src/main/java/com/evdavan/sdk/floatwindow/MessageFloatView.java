/*
 * Builds the message entry of the floating menu as a FrameLayout that stacks a transparent
 * icon-and-label button under a small new-message dot pinned to its top right. A click on the
 * button runs onMessageClicked. That method starts login, shows an error toast, or opens the
 * activity container and logs a tracking event, depending on account and user-info state. The dot
 * is created visible, and this class never changes that; other code reaches it through
 * getNewMessageDot.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.util.DensityUtil;

/**
 * 浮动菜单中，处理消息界面的点击事件 在左右浮动菜单中被使用 消息点击，处理跳转到消息中心的点击事件
 */
public final class MessageFloatView extends FrameLayout {

    /**
     * Constructor context, used for login and tracking; the other calls use getContext() or the
     * application context.
     */
    private Context context;
    private Button messageButton;

    /**
     * 新消息提示红点
     */
    private View newMessageDot;

    public MessageFloatView(Context context) {
        super(context);
        this.context = context;

        messageButton = new Button(context);
        messageButton.setWidth(DensityUtil.dpToPx(context, 75));
        messageButton.setHeight(DensityUtil.dpToPx(context, 36));
        // The icon goes in the left drawable slot, so it sits beside the label, 2 dp apart.
        messageButton.setCompoundDrawablesWithIntrinsicBounds(
                ResourceHelper.getDrawableId(context,
                        "lib_floatview_message_selector"), 0, 0, 0);
        messageButton.setText(ResourceHelper.getStringText(context,
                "FloatView_Btn_Message"));
        messageButton.setTextSize(10);
        messageButton.setSingleLine();
        messageButton.setGravity(Gravity.CENTER);
        messageButton.setCompoundDrawablePadding(DensityUtil.dpToPx(context, 2));
        messageButton.setTextColor(context.getResources().getColorStateList(
                ResourceHelper.getColorId(context,
                        "lib_floatview_textcolor_selector")));
        messageButton.setBackgroundColor(ResourceHelper.getColorValue(context,
                "lib_transparent"));
        messageButton.setPadding(DensityUtil.dpToPx(context, 8), 0, 0, 0);
        messageButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onMessageClicked();
            }
        });

        newMessageDot = new View(context);
        // The dot's 4 by 4 size and its top margin of 5 are raw pixels, while the 12 dp right
        // margin is converted. The dot's offset from the right edge therefore scales with density,
        // but its size does not.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                4, 4);
        final int topMargin = 5;
        layoutParams.setMargins(0, topMargin, DensityUtil.dpToPx(context,
                12), 0);
        // Gravity RIGHT pins the dot to the frame's right edge; with no vertical gravity it stays
        // at the top, lowered by topMargin.
        layoutParams.gravity = Gravity.RIGHT;
        newMessageDot.setLayoutParams(layoutParams);
        newMessageDot.setBackgroundResource(ResourceHelper.getDrawableId(context,
                "lib_floatview_message_new"));

        // FrameLayout draws children in the order they are added, so the dot is added last to
        // appear over the button.
        addView(messageButton);
        addView(newMessageDot);
    }

    public void onMessageClicked() {
        Context appContext = getContext().getApplicationContext();
        Account account = CorePlatform.getInstance().getAccount(appContext);
        // With no stored account, the click starts login instead of opening messages.
        if (account == null) {
            EvdavanPlatform.getInstance().loginForGame(context);
        } else {
            // If user info cannot be loaded, only a long toast appears; no screen opens and no
            // event is logged.
            if (!CorePlatform.getInstance().ensureUserInfoLoaded(appContext)) {
                Toast.makeText(appContext,
                        ResourceHelper.getStringText(appContext, "lib_init_app_error"), Toast.LENGTH_LONG).show();
            } else {
                final Intent intent = ActivityContainer
                        .createIntent(getContext());
                getContext().startActivity(intent);
                // The event is sent only after startActivity returns, so it is skipped if that
                // call throws.
                DfgaTracker.getInstance().uploadEvent(context,"pressMessage" ,ResourceHelper.uidParams(context));
            }
        }
    }

    public View getNewMessageDot() {
        return newMessageDot;
    }
}
