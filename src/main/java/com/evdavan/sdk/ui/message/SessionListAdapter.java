/*
 * Feeds the conversation list. It holds its own copy of SessionItem entries and renders each row
 * through a view holder cached in the row's tag. System and game-sale rows get a stored title and
 * resource colours; other sessions get the group subject or partner name, fixed colours and an
 * optional pinned marker. Every row then shows a bold title and new-message icon when unread, plus
 * a preview and time from the last message. The loadAvatars flag, which the fragment switches by
 * scroll state, is passed to each avatar view.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.MessageItem;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SessionItem;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.view.CustomAsyncImageView;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class SessionListAdapter extends BaseAdapter {

	/**
	 * Child views of one row, looked up once by ViewInjector when the row is inflated and reused
	 * while the row is recycled.
	 */
	private static final class ViewHolder {
		@ViewId(name = "lib_message_head", type = "id")
		private CustomAsyncImageView avatar;
		@ViewId(name = "lib_message_new", type = "id")
		private ImageView newIcon;
		@ViewId(name = "lib_message_author", type = "id")
		private TextView title;
		@ViewId(name = "lib_message_content", type = "id")
		private TextView content;
		@ViewId(name = "lib_message_date", type = "id")
		private TextView time;
		@ViewId(name = "lib_isOfficialTagTextView", type = "id")
		private TextView officialTag;
	}

	/**
	 * The adapter's own list; setItems copies entries in, so later changes to the caller's list do
	 * not appear until updateItems.
	 */
	private List<SessionItem> items = new ArrayList<SessionItem>();
	private Context context;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");
	private boolean loadAvatars = true;

	public SessionListAdapter(Context context, List<SessionItem> items) {
		this.context = context;
		setItems(items);
	}

	/**
	 * Clears before copying, so the list holds exactly the given entries in their given order.
	 */
	private void setItems(List<SessionItem> items) {
		this.items.clear();
		this.items.addAll(items);
	}

	public final void updateItems(List<SessionItem> items) {
		setItems(items);
		notifyDataSetChanged();
	}
	
	/**
	 * Only turning loading on triggers a rebind, so visible rows fetch their avatars; turning it
	 * off leaves rows as they are until the next refresh.
	 */
	public final void setLoadAvatars(boolean load){
		this.loadAvatars = load;
		if (loadAvatars) {
			notifyDataSetChanged();
		}
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as the id, so an id does not follow its entry across updates.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// New row: inflate it, look up the child views once and keep them in the tag for reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceHelper.getLayoutId(context, "lib_item_session_list"), null);
			ViewHolder holder = new ViewHolder();
			ViewInjector.injectViews(holder, convertView);
			convertView.setTag(holder);
		}
		SessionItem item = items.get(position);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Rows are recycled, so each per-row setting below is reset here before the branches
		// change it.
		holder.avatar.setUrl(item.getToUserHead(),this.loadAvatars);
		holder.content.getPaint().setFakeBoldText(false);
		holder.officialTag.setVisibility(View.GONE);
		
		// System and game-sale entries take their title from the item itself; game-sale entries
		// are cast to Session for the partner name.
		if (item.isSystemSession() || item.isGameSale()) {
			String sessionTitle = null;
			int contentColor = ResourceHelper.getColorValue(context, "lib_message_content");
			int titleColor = ResourceHelper.getColorValue(context, "lib_text_black");
			if (item.isSystemSession()) {
				sessionTitle = ((SystemSession)item).getSessionTitle();
				// system session types 1 and 2 are official
				if (item.getSessionType() == 1
						|| item.getSessionType() == 2) {
					holder.officialTag.setVisibility(View.VISIBLE);
					titleColor = ResourceHelper.getColorValue(context, "lib_message_author_offical");
					contentColor = ResourceHelper.getColorValue(context, "lib_text_blue");
				}else {
					holder.officialTag.setVisibility(View.GONE);
					titleColor = ResourceHelper.getColorValue(context, "lib_text_black");
					contentColor = ResourceHelper.getColorValue(context, "lib_message_content");
				}
			}else {
				sessionTitle = ((Session)item).getToUserName();
			}
			
			holder.title.setText(sessionTitle);
			holder.title.setTextColor(titleColor);
			holder.content.setTextColor(contentColor);
			holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			// Game-sale rows also get bold content; the reset above undoes this when the row is
			// reused.
			if (item.isGameSale()) {
				holder.title.getPaint().setFakeBoldText(true);
				holder.content.getPaint().setFakeBoldText(true);
			}
		}else {
			// Any item that is neither system nor game-sale must be a Session, or this cast fails.
			final Session session = (Session)item;
			// session type 2 is a group session
			if (session.getSessionType()==2) {
				holder.title.setText(session.getSubject());
			}else {
				holder.title.setText(session.getToUserName());
			}
			
			holder.title.setTextColor(Color.parseColor("#242424"));
			holder.content.setTextColor(Color.parseColor("#999999"));

			// Pinned sessions get the marker drawable at the right end of the title; others clear
			// it so recycled rows lose it.
			if (session.isTop()) {
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null,
						null,
						context.getResources().getDrawable(
								ResourceHelper.getDrawableId(context, "lib_background_is_top")),
								null);
			} else {
				holder.title.setCompoundDrawablesWithIntrinsicBounds(null,
						null, null, null);
			}
		}
		TextPaint titlePainter = holder.title.getPaint();
		// The unread state overrides any bold set on the title above.
		if (item.isHasNewMessage()) {
			titlePainter.setFakeBoldText(true);
			holder.newIcon.setVisibility(View.VISIBLE);
		} else {
			titlePainter.setFakeBoldText(false);
			holder.newIcon.setVisibility(View.INVISIBLE);
		}

		// With no last message, the time is blanked and a fixed placeholder text replaces the
		// preview.
		MessageItem messageItem = item.getLastMessage();
		if (messageItem != null) {
			Date date = new Date();
			date.setTime(messageItem.getTime());
			holder.time.setText(dateFormat.format(date));
			
			if (item.isSystemSession()) {
				// System sessions show the title of their last SystemMessage rather than its
				// content.
				holder.content.setText(((SystemMessage)messageItem).getTitle());
			}else {
				Message message = (Message)messageItem;
				// message type 2 is an image
				if (message.getMessageType() != 2) {
					holder.content.setText(messageItem.getContent());
				}else {
					holder.content.setText(ResourceHelper.getStringText(context, "lib_image"));
				}
			}
		} else {
			holder.time.setText("");
			holder.content.setText("暂无对话");
		}

		return convertView;
	}
}
