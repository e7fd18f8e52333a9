/*
 * Row for an image received from another user, created by MessageAdapter for view type 6. bind
 * lets the parent bind first, then routes taps on the image area to MessageAdapter.clickMessage
 * and loads the image.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Row for an image received from another user. showTips goes to the parent; MessageAdapter passes its
 * showAvatar setting.
 */
public final class OtherImageMessageView extends OtherMessageView
{
    @ViewId(name = "image_layout", type = "id")
    private View imageLayout;
    @ViewId(name = "lib_image_message_other_to_me", type = "id")
    private ImageView imageView;

    public OtherImageMessageView(Context context, boolean showTips)
    {
        super(context, showTips);
    }

    public final void bind(Session session, final Message message, boolean isLoadAvatar, final BaseAdapter adapter)
    {
        super.bind(session, message, isLoadAvatar, adapter);
        // Only a click listener is set in this class, so long presses on this area are not
        // forwarded from here. The adapter cast assumes a MessageAdapter.
        imageLayout.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                ((MessageAdapter)adapter).clickMessage(message);
            }

        });
        ImageLoader.getInstance(context).displayMessageImage(imageView, message, isLoadAvatar, true);
    }

    protected final void initView()
    {
        // Attaches the incoming-image layout to this view before its fields are injected.
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_message_image_other_to_me"), this);
        ViewInjector.injectViewsUntilAnnotated(this, view);
    }

}
