/*
 * Sent text-message row: it runs the parent binding, puts the message text into the content view
 * and installs its own long-click listener on the message container.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;

public final class SelfTextMessageView extends SelfMessageView {

	public SelfTextMessageView(Context context) {
		super(context);
	}

	@Override
	public final void bind(Session session, final Message message, boolean isLoadAvatar, final BaseAdapter adapter) {
		super.bind(session, message, isLoadAvatar, adapter);
		contentText.setText(message.getContent());
		// Replaces the listener that super.bind installed; it forwards the same message to the
		// adapter, which must be a MessageAdapter.
		messageContainer.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				((MessageAdapter) adapter).longClickMessage(message);
				return false;
			}
		});
	}
}
