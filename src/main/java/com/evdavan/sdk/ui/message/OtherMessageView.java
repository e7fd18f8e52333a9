/*
 * Chat row for a message received from another user. The constructor inflates the row layout into
 * this view and binds the annotated child fields; bind then refills those children from a Session
 * and Message each time a list adapter reuses the row. bind shows the sender name only for group
 * sessions, formats the timestamp, wires the avatar to open the sender's friend page, loads the
 * head image and decides whether the unread tip icon shows. The tip decision reads the per-session
 * id kept in the AppPreferences message store.
 */
package com.evdavan.sdk.ui.message;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.theme.FriendFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class OtherMessageView extends RelativeLayout implements MessageView{

	protected Context context;
	
	/**
	 * Minute-precision pattern used to render the message time, which the Message holds in
	 * milliseconds.
	 */
	protected SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	@ViewId(name="lib_message_linearlayout",type="id")
	protected LinearLayout messageContainer;
	
	@ViewId(name="lib_user_nickname",type="id")
	protected TextView nicknameText;
	@ViewId(name="lib_message_time",type="id")
	protected TextView timeText;
	@ViewId(name="lib_message_account_avatar",type="id")
	protected ImageView avatar;
	@ViewId(name="lib_message_content",type="id")
	protected TextView contentText;
	@ViewId(name="tips_view",type="id")
	protected ImageView tipsIcon;
	/**
	 * Only the two-argument constructor sets this; the one-argument constructor leaves it false,
	 * so bind then always hides the tip icon.
	 */
	private boolean showTips;

	public OtherMessageView(Context context) {
		super(context);
		this.context = context;
		// Runs during construction, so the injected fields are ready before any bind call.
		initView();
	}

	public OtherMessageView(Context context, boolean showTips) {
		this(context);
		// Assigned after this(context) has already inflated the layout; only bind reads the flag.
		this.showTips = showTips;
	}

	protected void initView() {
		// Inflating with this as root attaches the row layout as children of this RelativeLayout.
		View layout = LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context, "lib_item_message_other_to_me"), this);
		// Fills the @ViewId fields from the inflated layout; bind dereferences them, so they must
		// be set here.
		ViewInjector.injectViewsUntilAnnotated(this, layout);
		// Removes any click listener from the message container.
		messageContainer.setOnClickListener(null);
	}

	@Override
	public void bind(final Session session, final Message message,boolean isLoadAvatar,final BaseAdapter adapter) {
		// session type 2 is a group session
		if (session != null && session.getSessionType()==2) {
			nicknameText.setVisibility(View.VISIBLE);
			nicknameText.setText(message.getFromUserName());
		}else{
			nicknameText.setVisibility(View.GONE);
			nicknameText.setText("");
		}
		timeText.setText(dateFormat.format(new Date(message.getTime())));
		// A new listener is attached on every bind, so a click always refers to the message this
		// recycled row currently shows.
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, String> params = ResourceHelper
						.uidParams(context);
				// The loc value marks the tracked press as coming from a received-message row.
				params.put("loc", "MessageOtherToMeLayout");
				DfgaTracker.getInstance().uploadEvent(context,
						"pressAvatar", params);

				Intent intent = ActivityContainer.createFragmentIntent(
						context, FriendFragment.class);
				intent.putExtra("friendSource", -1);
				intent.putExtra("uid", message.getFromUid());
				context.startActivity(intent);
			}
		});
		// isLoadAvatar is passed to the image loader unchanged.
		ImageLoader.getInstance(context).displayHeadImage(avatar,
				message.getFromUserHead(),isLoadAvatar);
		if (!showTips) {
			tipsIcon.setVisibility(View.INVISIBLE);
		}else {
			AppPreferences.MessageStore messageStore = AppPreferences.getInstance().getMessageStore();
			long currentId = messageStore.getCurrentId(context, message.getSessionId());
			// The tip shows when no id is stored for the session (0) or the message is newer than
			// the stored id: with stored id 40, message 41 shows the tip and message 40 hides it.
			if (currentId == 0 || message.getMessageId() > currentId) {
				tipsIcon.setVisibility(View.VISIBLE);
			}else {
				tipsIcon.setVisibility(View.INVISIBLE);;
			}
		}
	}
	
}
