/*
 * Chat row that shows a message's content as plain text in an inflated alert layout.
 * MessageAdapter creates it for view type 0, which covers type 3 messages and any message that no
 * other view type matches.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

public final class AlertMessageView extends RelativeLayout
    implements MessageView
{

    private Context context;
    @ViewId(name = "lib_message_alert_info", type = "id")
    private TextView alertText;

    public AlertMessageView(Context context)
    {
        super(context);
        this.context = context;
        // Inflating with this view as root attaches the layout to it, so the injector can then
        // find alertText inside it.
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_message_alert"), this);
        ViewInjector.injectViews(this, view);
    }

    public final void bind(Session session, Message message, boolean isLoadAvatar, BaseAdapter adapter)
    {
        alertText.setText(message.getContent());
    }
}
