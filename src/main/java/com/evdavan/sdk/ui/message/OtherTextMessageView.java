/*
 * Received text-message row: it reuses the parent's binding, adds the message text, and then
 * decides on the unread tip icon from its own showTips flag.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.manager.AppPreferences;

public final class OtherTextMessageView extends OtherMessageView {

	/**
	 * Separate from the parent's private flag, which stays false because the one-argument parent
	 * constructor is used; super.bind therefore hides the tip, and this method may show it again
	 * afterwards.
	 */
	private boolean showTips;

	public OtherTextMessageView(Context context, boolean showTips) {
		super(context);
		this.showTips = showTips;
	}

	@Override
	public final void bind(Session session, Message message, boolean isLoadAvatar, BaseAdapter adapter) {
		super.bind(session, message, isLoadAvatar, adapter);
		contentText.setText(message.getContent());
		if (!showTips) {
			tipsIcon.setVisibility(View.INVISIBLE);
			return;
		}
		AppPreferences.MessageStore messageStore = AppPreferences.getInstance().getMessageStore();
		long currentId = messageStore.getCurrentId(context, message.getSessionId());
		// Same rule as the parent: a stored id of 0 or a newer message id leaves the tip visible.
		if (currentId != 0 && message.getMessageId() <= currentId) {
			tipsIcon.setVisibility(View.INVISIBLE);
			return;
		}
		tipsIcon.setVisibility(View.VISIBLE);
	}
}
