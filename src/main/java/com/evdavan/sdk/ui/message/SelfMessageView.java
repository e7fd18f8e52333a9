/*
 * Chat row for a message sent by the current user, built the same way as the received row:
 * construction inflates the layout and injects the annotated fields, and bind refills them for
 * each reused row. Besides name, time and avatar, bind forwards resend clicks and long clicks on
 * the message body to the owning adapter, which must be a MessageAdapter. It also shows at most
 * one of two status icons, chosen by the message's send state.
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
import com.evdavan.sdk.annotation.ContentLayout;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.theme.FriendFragment;
import com.evdavan.sdk.util.ViewInjector;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

@ContentLayout

public class SelfMessageView extends RelativeLayout implements MessageView{

	protected Context context;
		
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
	@ViewId(name="lib_message_refresh",type="id")
	protected ImageView refreshIcon;
	@ViewId(name="lib_message_resend_image_view",type="id")
	protected ImageView resendIcon;
	
	public SelfMessageView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	
	/**
	 * Shared by the send states that show neither status icon.
	 */
	private void hideStatusIcons() {
		refreshIcon.setVisibility(View.GONE);
		resendIcon.setVisibility(View.GONE);
	}

	protected void initView() {
		// Inflated with this as root, so the layout becomes this view's children.
		View layout = LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context, "lib_item_message_me_to_other"), this);
		// bind uses every injected field, so injection must finish here before the first bind.
		ViewInjector.injectViewsUntilAnnotated(this, layout);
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
		// Re-created on every bind so that a recycled row opens the profile of the message it
		// currently shows.
		avatar.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				HashMap<String, String> params = ResourceHelper
						.uidParams(context);
				// Tags the tracked press as coming from a sent-message row.
				params.put("loc", "MessageMeToOtherLayout");
				DfgaTracker.getInstance().uploadEvent(context,
						"pressAvatar", params);
				Intent intent = ActivityContainer.createFragmentIntent(
						context, FriendFragment.class);
				intent.putExtra("friendSource", -1);
				intent.putExtra("uid", message.getFromUid());
				context.startActivity(intent);
			}
		});
		
		ImageLoader.getInstance(context).displayHeadImage(avatar,
				message.getFromUserHead(),isLoadAvatar);
		
		// The adapter is cast to MessageAdapter only when the icon is clicked; any other
		// BaseAdapter throws ClassCastException at that point.
		resendIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				((MessageAdapter)adapter).resendMessage(message);
			}
		});
		
		// Returning false reports the long click as not consumed.
		messageContainer.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View view) {
				((MessageAdapter)adapter).longClickMessage(message);
				return false;
			}
		});
		
		// Only state 1 shows the resend icon and only state 2 shows the refresh icon; -1, 0 and
		// any other value hide both, so a recycled row never keeps an icon from an earlier
		// message.
		switch (message.getSendState()) {
		case -1:
			hideStatusIcons();;
			break;
		case 0:
			hideStatusIcons();;
			break;
		case 1:
			refreshIcon.setVisibility(View.GONE);
			resendIcon.setVisibility(View.VISIBLE);
			break;
		case 2:
			refreshIcon.setVisibility(View.VISIBLE);
			resendIcon.setVisibility(View.GONE);
			break;
		default:
			hideStatusIcons();;
			break;
		}
	}
}
