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

/**
 * Lists system messages with title, creation time, linkified content and an unread marker. The
 * list is held, not copied, so callers must call notifyDataSetChanged after changing it.
 */
public final class SystemMessageAdapter extends BaseAdapter
{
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
    private long lastClickTime;
    private final int clickIntervalMs = 500;
    private SimpleDateFormat dateFormat;

    public SystemMessageAdapter(Context context1, List<SystemMessage> messages1)
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        context = context1;
        messages = messages1;
    }

    public final int getCount()
    {
        int i;
        if(messages != null)
            i = messages.size();
        else
            i = 0;
        return i;
    }

    public final Object getItem(int i)
    {
        if(messages != null)
            return messages.get(i);
        else
            return null;
    }

    public final long getItemId(int i)
    {
        return (long)i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ViewHolder viewholder;
        if(view == null)
        {
            view = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_item_system_message"), null);
            viewholder = new ViewHolder();
            ViewInjector.injectViews(viewholder, view);
            view.setTag(viewholder);
        } else
        {
            // Recycled rows keep their holder in the tag, so every field, including the unread
            // marker, is set again on each bind.
            viewholder = (ViewHolder)view.getTag();
        }
        SystemMessage systemmessage = (SystemMessage)getItem(i);
        if(systemmessage != null)
        {
            viewholder.titleView.setText(systemmessage.getTitle());
            viewholder.contentView.setText(systemmessage.getMessage());
            LinkTextHelper.setOnLinkClickListener(viewholder.contentView, new LinkTextHelper.OnLinkClickListener() {

                public final void onLinkClick(String s)
                {
                    // ignore repeated clicks within the click interval
                    long l = System.currentTimeMillis();
                    // lastClickTime is shared by every row and updated even when a click is
                    // ignored. With a 500 ms interval, clicks at 0, 300 and 700 ms open only the
                    // first link.
                    if(l - lastClickTime > (long)clickIntervalMs)
                        handleUrl(s);
                    lastClickTime = l;
                }

            });
            // createTime is treated as epoch milliseconds and shown as date and time to the second
            // in the device's default time zone.
            viewholder.timeView.setText(dateFormat.format(Long.valueOf(systemmessage.getCreateTime())));
            ImageView imageview;
            int j;
            if(!systemmessage.isRead())
            {
                imageview = viewholder.tipsView;
                j = 0;
            } else
            {
                imageview = viewholder.tipsView;
                j = 8;
            }
            // 0 is View.VISIBLE for unread messages and 8 is View.GONE once read. Both branches
            // must set it because rows are recycled.
            imageview.setVisibility(j);
        }
        return view;
    }

    /**
     * Theme links with a numeric tid open the subject screen. Every other link, including a theme
     * link without tid, opens in the in-app web view. url must be non-null.
     */
    public final void handleUrl(String url)
    {
        UrlQuerySanitizer query1;
        if(url.startsWith(ApiUrls.THEME_URL))
        {
            query1 = new UrlQuerySanitizer(url);
            if(query1.hasParameter("tid"))
            {
                String s = query1.getValue("tid");
                try
                {
                    Theme theme = new Theme();
                    theme.setTid(Integer.parseInt(s));
                    theme.setSubject("");
                    Intent intent1 = ActivityContainer.createSubjectIntent(context, null, theme);
                    // Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work when context is
                    // not an Activity.
                    intent1.setFlags(0x10000000);
                    context.startActivity(intent1);
                    return;
                }
                catch(NumberFormatException numberformatexception)
                {
                    numberformatexception.printStackTrace();
                    // A non-numeric tid shows a short toast and returns without falling back to
                    // the web view.
                    Toast.makeText(context, "\u94FE\u63A5\u683C\u5F0F\u9519\u8BEF~", 0).show();
                    return;
                }
            }
        }
        Intent intent = ActivityContainer.createFragmentIntent(context, GameSupportWebviewFragment.class);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", true);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        context.startActivity(intent);
    }

}
