/*
 * Adapts a list of chat messages to rows, choosing among several MessageView row classes by
 * message type and by whether the signed-in user sent the message. getView creates or reuses the
 * row for that type and binds it with the current session, the scroll-idle flag and this adapter.
 * Rows call back through clickMessage, longClickMessage and resendMessage to reach the registered
 * listener.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.resource.ResourceHelper;

import java.util.List;

public class MessageAdapter extends BaseAdapter
    implements android.widget.AbsListView.OnScrollListener
{
    public static interface OnMessageActionListener
    {

        public abstract void onClick(Message message);

        public abstract void onLongClick(Message message);

        public abstract void onResend(Message message);
    }


    private Context context;
    private Session session;
    private List<Message> messages;
    /**
     * Resource ids used as setTag keys, indexed by view type. View.setTag with a key requires an
     * application resource id, which is why these come from ResourceHelper.
     */
    private int viewTypeIds[];
    /**
     * Starts true, so rows bound before any scroll event are bound as idle.
     */
    private boolean idle;
    private boolean showAvatar;
    private OnMessageActionListener listener;

    public MessageAdapter(Context context, List<Message> messages)
    {
        idle = true;
        this.context = context;
        this.messages = messages;
        viewTypeIds = (new int[] {
            ResourceHelper.getIdId(context, "lib_message_item_alert"), ResourceHelper.getIdId(context, "lib_message_item_me2other_text"), ResourceHelper.getIdId(context, "lib_message_item_me2other_audio"), ResourceHelper.getIdId(context, "lib_message_item_other2me_text"), ResourceHelper.getIdId(context, "lib_message_item_other2me_audio"), ResourceHelper.getIdId(context, "lib_message_item_me2other_image"), ResourceHelper.getIdId(context, "lib_message_item_other2me_image")
        });
    }

    private Message getMessage(int position)
    {
        return messages.get(position);
    }

    private void setIdle(boolean idle)
    {
        this.idle = idle;
        // Only the change to idle notifies; rows bound while scrolling keep false until then.
        if(idle)
            notifyDataSetChanged();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
        // refresh the items only once scrolling has stopped
        switch(scrollState)
        {
        // Returning to idle rebinds the visible rows with idle true.
        case SCROLL_STATE_IDLE:
            setIdle(true);
            return;
        case SCROLL_STATE_TOUCH_SCROLL:
        case SCROLL_STATE_FLING:
            setIdle(false);
            return;
        default:
            return;
        }
    }

    /**
     * These three forward row actions to the listener and do nothing when none is set.
     */
    public final void resendMessage(Message message)
    {
        if(listener != null)
            listener.onResend(message);
    }

    public final void setSession(Session session)
    {
        this.session = session;
    }

    public final void setListener(OnMessageActionListener listener)
    {
        this.listener = listener;
    }

    public final void setShowAvatar(boolean showAvatar)
    {
        this.showAvatar = showAvatar;
    }

    public final void longClickMessage(Message message)
    {
        if(listener != null)
            listener.onLongClick(message);
    }

    public final void clickMessage(Message message)
    {
        if(listener != null)
            listener.onClick(message);
    }

    public int getCount()
    {
        int count;
        if(messages == null)
            count = 0;
        else
            count = messages.size();
        return count;
    }

    public Object getItem(int position)
    {
        return getMessage(position);
    }

    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Examples, for a signed-in user with id 42: type 3 from anyone gives 0. Type 0 from sender 42
     * gives 1, and from sender 7 gives 3. Type 2 gives 5 or 6 the same way. Any other type, or no
     * signed-in account, falls to BaseAdapter's default of 0, the alert row.
     */
    public int getItemViewType(int position)
    {
        Message message = getMessage(position);
        Account account = CorePlatform.getInstance().getAccount(context);
        // view type depends on the message type and on whether the current user sent it
        if(account != null)
        {
            if(message.getType() == 3)
                return 0;
            if(message.getSenderId() == account.getUserId())
            {
                if(message.getType() == 0)
                    return 1;
                if(message.getType() == 2)
                    return 5;
            } else
            {
                if(message.getType() == 0)
                    return 3;
                if(message.getType() == 2)
                    return 6;
            }
        }
        return super.getItemViewType(position);
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        // Every value getItemViewType returns has a case here. ListView hands back a convertView
        // only of the same type, so the tag lookup finds the row created for that type.
        switch(getItemViewType(position))
        {
        case 0:
            if(view == null)
            {
                view = new AlertMessageView(context);
                view.setTag(viewTypeIds[0], view);
            }
            // The row stores itself under its own type key, so this lookup returns the same object
            // for a new or a recycled row.
            view = (View)view.getTag(viewTypeIds[0]);
            break;
        case 1:
            if(view == null)
            {
                view = new SelfTextMessageView(context);
                view.setTag(viewTypeIds[1], view);
            }

            view = (View)view.getTag(viewTypeIds[1]);
            break;
        case 3:

            if(view == null)
            {
                view = new OtherTextMessageView(context, showAvatar);
                view.setTag(viewTypeIds[3], view);
            }

            view = (View)view.getTag(viewTypeIds[3]);
            break;
        case 5:
            if(view == null)
            {
                view = new MyImageMessageView(context);
                view.setTag(viewTypeIds[5], view);
            }
            view = (View)view.getTag(viewTypeIds[5]);
            break;
        case 6:
            if(view == null)
            {
                view = new OtherImageMessageView(context, showAvatar);
                view.setTag(viewTypeIds[6], view);
            }
            view = (View)view.getTag(viewTypeIds[6]);
            break;
        default:
            break;
        }
        Message message = getMessage(position);
        ((MessageView)view).bind(session, message, idle, this);
        return view;
    }

    public int getViewTypeCount()
    {
        // ListView requires each type from getItemViewType to be below this count; 7 matches the
        // length of viewTypeIds.
        return 7;
    }

}
