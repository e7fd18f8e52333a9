/*
 * Row for an image the signed-in user sent, created by MessageAdapter for view type 5. bind lets
 * the parent class bind first. It then wires click and long-click on the image area back to the
 * adapter, loads the image, and shows the upload percentage for send statuses other than 0 and 1.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.ViewInjector;

public final class MyImageMessageView extends SelfMessageView
{

    @ViewId(name = "lib_image_message_me_to_other", type = "id")
    protected ImageView imageView;
    @ViewId(name = "lib_upload_image_message_percent_text_view", type = "id")
    protected TextView progressText;
    @ViewId(name = "image_layout", type = "id")
    private View imageLayout;

    public MyImageMessageView(Context context)
    {
        super(context);
    }

    public final void bind(Session session, final Message message, boolean isLoadAvatar, final BaseAdapter adapter)
    {
        super.bind(session, message, isLoadAvatar, adapter);
        // Listeners are set on every bind because recycled rows must report the message they now
        // show. The cast assumes the adapter is a MessageAdapter.
        imageLayout.setOnClickListener(new android.view.View.OnClickListener() {

            public final void onClick(View view)
            {
                ((MessageAdapter)adapter).clickMessage(message);
            }

        });
        imageLayout.setOnLongClickListener(new android.view.View.OnLongClickListener() {

            public final boolean onLongClick(View view)
            {
                ((MessageAdapter)adapter).longClickMessage(message);
                // Returning true consumes the long press, so the click listener does not also
                // fire when the finger lifts.
                return true;
            }

        });
        // isLoadAvatar passes on the adapter's idle state. The last argument is false here and true for
        // incoming images.
        ImageLoader.getInstance(context).displayMessageImage(imageView, message, isLoadAvatar, false);
        // Statuses 0 and 1 clear the text. Any other status shows the percent, so an upload at 45
        // reads "45 %".
        if(message.getSendStatus() == 0 || message.getSendStatus() == 1)
        {
            progressText.setSelected(false);
            progressText.setText("");
        } else
        {
            progressText.setSelected(true);
            progressText.setText((new StringBuilder(String.valueOf(message.getUploadPercent()))).append(" %").toString());
        }
        // The parent row's refresh icon is hidden on every bind, whatever the send status.
        refreshIcon.setVisibility(View.GONE);
    }

    protected final void initView()
    {
        // Inflates into this view and injects the annotated fields above from it.
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_message_image_me_to_other"), this);
        ViewInjector.injectViewsUntilAnnotated(this, view);
    }
}
