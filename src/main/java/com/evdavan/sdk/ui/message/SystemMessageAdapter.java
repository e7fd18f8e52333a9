/*
 * Lists system messages with title, content, creation time and an unread marker, reusing rows
 * through a ViewHolder kept in each row's tag. Links in the content pass through a shared click
 * throttle to handleUrl. handleUrl opens a theme screen for theme URLs carrying a numeric tid,
 * shows a toast for a non-numeric tid, and opens a web view fragment for every other URL.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.net.UrlQuerySanitizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.image.ApiUrls;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.util.LinkTextHelper;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.List;

public final class SystemMessageAdapter extends BaseAdapter
{
    /**
     * Holds the injected views of one row, so recycled rows skip the lookups.
     */
    private final class ViewHolder
    {

        @ViewId(name = "lib_system_message_title", type = "id")
        private TextView titleView;
        @ViewId(name = "lib_system_message_time", type = "id")
        private TextView timeView;
        @ViewId(name = "lib_system_message_content", type = "id")
        private TextView contentView;
        @ViewId(name = "tips_view", type = "id")
        private ImageView tipsView;

        private ViewHolder()
        {
        }

    }


    private Context context;
    private List<SystemMessage> messages;
    /**
     * One timestamp for all rows, so the throttle applies to link clicks across the whole list.
     */
    private long lastClickTime;
    private final int clickIntervalMs = 500;
    private SimpleDateFormat dateFormat;

    public SystemMessageAdapter(Context context, List<SystemMessage> messages)
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.context = context;
        this.messages = messages;
    }

    public final int getCount()
    {
        int count;
        if(messages != null)
            count = messages.size();
        else
            count = 0;
        return count;
    }

    public final Object getItem(int position)
    {
        if(messages != null)
            return messages.get(position);
        else
            return null;
    }

    public final long getItemId(int position)
    {
        return position;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if(view == null)
        {
            // Inflating with a null parent gives a detached row that the ListView adds itself.
            view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_system_message"), null);
            viewHolder = new ViewHolder();
            ViewInjector.injectViews(viewHolder, view);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder)view.getTag();
        }
        SystemMessage message = (SystemMessage)getItem(position);
        if(message != null)
        {
            viewHolder.titleView.setText(message.getTitle());
            viewHolder.contentView.setText(message.getMessage());
            LinkTextHelper.setOnLinkClickListener(viewHolder.contentView, new LinkTextHelper.OnLinkClickListener() {

                public final void onLinkClick(String url)
                {
                    // ignore repeated clicks within the click interval
                    long now = System.currentTimeMillis();
                    // lastClickTime is updated even for ignored clicks. Clicks at 1000, 1300 and
                    // 1700 ms open only the first, since each gap is 500 ms or less. The first
                    // click ever passes because lastClickTime starts at 0.
                    if(now - lastClickTime > clickIntervalMs)
                        handleUrl(url);
                    lastClickTime = now;
                }

            });
            // DateFormat.format accepts a Number as epoch milliseconds, so createTime is read as
            // milliseconds.
            viewHolder.timeView.setText(dateFormat.format(Long.valueOf(message.getCreateTime())));
            int visibility;
            if(!message.isRead())
            {
                visibility = View.VISIBLE;
            } else
            {
                visibility = View.GONE;
            }
            // The marker shows for unread messages and is gone once read. Both branches must set
            // it because rows are recycled.
            viewHolder.tipsView.setVisibility(visibility);
        }
        return view;
    }

    public final void handleUrl(String url)
    {
        UrlQuerySanitizer query;
        // Example: the theme base URL followed by ?tid=15 opens the subject screen for theme 15
        // with an empty subject. With no tid parameter, the URL falls through to the web view.
        if(url.startsWith(ApiUrls.THEME_URL))
        {
            query = new UrlQuerySanitizer(url);
            if(query.hasParameter("tid"))
            {
                String tid = query.getValue("tid");
                try
                {
                    Theme theme = new Theme();
                    theme.setTid(Integer.parseInt(tid));
                    theme.setSubject("");
                    Intent intent = ActivityContainer.createSubjectIntent(context, null, theme);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }
                catch(NumberFormatException e)
                {
                    // A tid that is not an integer shows a short toast and opens nothing.
                    e.printStackTrace();
                    Toast.makeText(context, "\u94FE\u63A5\u683C\u5F0F\u9519\u8BEF~", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }
        // Fallback for non-theme URLs and for theme URLs without tid. The fragment is told to show
        // its refresh and next/previous buttons.
        Intent intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", true);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        context.startActivity(intent);
    }

}
