/*
 * Adapts theme posts to list rows, optionally putting a second list of extra items ahead of the
 * regular ones. getCount, getItem and getView all go through getItemAt, which maps a flat position
 * onto whichever list it falls in. Each row shows flag icons, title, publisher avatar and name,
 * view and comment counts, and a relative publish time from formatTime. Views and colours are
 * looked up by resource name through getIdentifier.
 */
package com.evdavan.sdk.ui.theme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.bean.ThemeItem;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.TextHelper;
import com.evdavan.sdk.image.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ThemeListAdapter<T extends ThemeItem> extends BaseAdapter {
    private Context context;
    /**
     * Regular items are copied into this adapter-owned list, while extraItems is kept as the
     * caller's reference.
     */
    private List<T> items = new ArrayList<T>();
    private List<T> extraItems;
    private boolean extraEnabled = false;

    /**
     * With this constructor extraItems stays null, so only regular items are ever shown even if
     * extras are later enabled.
     */
    public ThemeListAdapter(Context context, List<T> list) {
        this.context = context;
        this.items.addAll(list);
    }

    public ThemeListAdapter(Context context, List<T> list, List<T> extraItems) {
        this.context = context;
        this.extraEnabled = true;
        this.extraItems = extraItems;
        this.items.addAll(list);
    }
    
    private int getResourceId(String name, String type){
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
    
    // When enabled, the extra items are listed before the regular items.
    private ThemeItem getItemAt(int position){
        // Example: with 2 extra items, position 1 reads extraItems[1] and position 3 reads items[3
        // - 2] = items[1].
        List<T> accessItems;
        int relativePosition = position;
        if (extraItems != null && extraEnabled) {
            if (position < extraItems.size()) {
                accessItems = extraItems;
            } else {
                accessItems = items;
                relativePosition = position - extraItems.size();
            }
        } else {
            accessItems = items;
        }
        return accessItems.get(relativePosition);
    }
    
    private int getColorValue(String name, String type) {
    	// The name is resolved to an id at run time, so each bind pays a getIdentifier lookup per
    	// colour.
    	return context.getResources().getColor(context.getResources().getIdentifier(name, type, context.getPackageName()));
	}

    /**
     * Replaces only the regular items and refreshes the list; extraItems is untouched.
     */
    public final void setItems(List<T> list) {
        this.items.clear();
        this.items.addAll(list);
        notifyDataSetChanged();
    }

    public final void setExtraEnabled(boolean value) {
        // This does not call notifyDataSetChanged, so the caller must refresh the list after
        // toggling for the count and positions to change.
        this.extraEnabled = value;
    }

    public final boolean isExtraEnabled() {
        return this.extraEnabled;
    }

    @Override
    public final int getCount() {
        // Must agree with getItemAt: extras count only when present and enabled, otherwise
        // positions past items.size() would be out of range.
        if (extraItems != null && extraEnabled) {
            return extraItems.size() + items.size();
        }
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

	@Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Each lookup resolves an id by name and runs once per inflated row; recycled rows reuse
        // the holder stored as the tag.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(getResourceId("lib_theme_list_item", "layout"), null);
            holder = new ViewHolder();
            holder.topIcon = (ImageView) convertView.findViewById(getResourceId("topedIcon", "id"));
            holder.essenceIcon = (ImageView) convertView.findViewById(getResourceId("essenceIcon", "id"));
            holder.hotIcon = (ImageView) convertView.findViewById(getResourceId("hotedIcon", "id"));
            holder.closedIcon = (ImageView) convertView.findViewById(getResourceId("closedIcon", "id"));
            holder.titleView = (TextView) convertView.findViewById(getResourceId("lib_theme_title", "id"));
            holder.avatarView = (ImageView) convertView.findViewById(getResourceId("lib_avatarImageView", "id"));
            holder.publisherView = (TextView) convertView.findViewById(getResourceId("lib_publishname", "id"));
            holder.timeView = (TextView) convertView.findViewById(getResourceId("lib_publish_time", "id"));
            holder.viewsView = (TextView) convertView.findViewById(getResourceId("lib_saw_num", "id"));
            holder.commentsView = (TextView) convertView.findViewById(getResourceId("lib_comment_num", "id"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ThemeItem item = getItemAt(position);
        // Each flag icon is set both ways because a recycled row may still show the previous
        // item's icons.
        if (item.isTop()) {
        	holder.topIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.topIcon.setVisibility(View.GONE);
        }
        if (item.isHot()) {
        	holder.hotIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.hotIcon.setVisibility(View.GONE);
        }
        if (item.isEssence()) {
        	holder.essenceIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.essenceIcon.setVisibility(View.GONE);
        }
        if (item.isClosed()) {
        	holder.closedIcon.setVisibility(View.VISIBLE);
        } else {
        	holder.closedIcon.setVisibility(View.GONE);
        }
        // The item is stored under a keyed tag next to the holder tag, so code holding the row
        // view can read its item back.
        convertView.setTag(ResourceHelper.getResourceId(context, "lib_tag_key", "id"), item);
        // The empty-string concatenation passes a String, because setText with a bare int would
        // treat the number as a string resource id.
        holder.viewsView.setText("" + item.getViewCount());
        holder.commentsView.setText("" + item.getCommentCount());
        // The avatar is hidden when the URL is null or empty, so a recycled row never keeps an
        // earlier avatar.
        if (!TextHelper.isEmptyOrNull(item.getAvatarUrl())) {
        	holder.avatarView.setVisibility(View.VISIBLE);
        	ImageLoader.getInstance(context).displayHeadImage(holder.avatarView, item.getAvatarUrl());
        } else {
        	holder.avatarView.setVisibility(View.GONE);
        }
        holder.publisherView.setText(item.getPublisherName());
        holder.timeView.setText(formatTime(item.getPublishTime()));
        holder.titleView.setText(item.getTitle());
        // Only a value of exactly 1 gets the highlight colour; any other value uses the normal
        // title colour.
        if (item.getHighlight() == 1) {
            holder.titleView.setTextColor(getColorValue("lib_title_highlight", "color"));
        } else {
            holder.titleView.setTextColor(getColorValue("lib_title_not_highlight", "color"));
        }
        return convertView;
    }

    private static String formatTime(long time) {
        String timeString;
        // A publish time in the future gives a negative difference and so falls into the
        // under-one-minute label.
        long milliseconds = System.currentTimeMillis() - time;
        if (milliseconds < TimeUnit.MINUTES.toMillis(1)) {
            timeString = "刚刚";
        } else if (milliseconds < TimeUnit.HOURS.toMillis(1)) {
            timeString = TimeUnit.MILLISECONDS.toMinutes(milliseconds) + "分钟前";
        } else if (milliseconds < TimeUnit.DAYS.toMillis(1)) {
            // The unit conversions truncate: 90 minutes is 5,400,000 ms, which passes the one-hour
            // check and yields 1 hour.
            timeString = TimeUnit.MILLISECONDS.toHours(milliseconds) + "小时前";
        } else if (milliseconds < TimeUnit.DAYS.toMillis(30)) {
            timeString = TimeUnit.MILLISECONDS.toDays(milliseconds) + "天前";
        } else {
            // At 30 days or more the absolute date is shown as year-month-day in the default time
            // zone, with a new formatter built per call.
            timeString = new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
        }
        return timeString;
    }
    
    /**
     * Caches the row's widgets so lookups by resource name run only when a row is inflated, not on
     * every bind.
     */
    static final class ViewHolder {
        private TextView titleView;
        private ImageView topIcon;
        private ImageView essenceIcon;
        private ImageView hotIcon;
        private ImageView closedIcon;
        private ImageView avatarView;
        private TextView publisherView;
        private TextView timeView;
        private TextView viewsView;
        private TextView commentsView;
    }
}
