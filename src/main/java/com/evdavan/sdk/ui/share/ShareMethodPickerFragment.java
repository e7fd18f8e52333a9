/*
 * Shows a small dialog with five share channels and hands the share data from its arguments to
 * whichever channel the user taps. onInitData reads the title, link, text, picture URL and picture
 * path, and loads the current account, which onResume reloads. onInitView inflates the layout,
 * injects the buttons and wires each click. Mail and SMS go through system intents, and the two
 * Weixin buttons call EvdavanPlatform. Weibo either starts the bind flow or switches to
 * ShareToWeiboFragment with the text and picture path. Mail, SMS and Weibo first upload a
 * "callSingleShare" event tagged with the channel.
 */
package com.evdavan.sdk.ui.share;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.File;
import java.util.HashMap;

/**
 * 分享给朋友
 */
public class ShareMethodPickerFragment extends BaseFragment {
	@ViewId(name = "lib_weixin_friend", type = "id")
	private TextView weixinFriendButton;
	@ViewId(name = "lib_weixin_friend_community", type = "id")
	private TextView weixinCommunityButton;
	@ViewId(name = "lib_sina", type = "id")
	private TextView weiboButton;
	@ViewId(name = "lib_message", type = "id")
	private TextView smsButton;
	@ViewId(name = "lib_mail", type = "id")
	private TextView mailButton;
	
	/**
	 * Share data copied from the arguments in onInitData; a missing key leaves its field null, and
	 * every field stays null when no arguments were given.
	 */
	String shareTitle;
	String shareUrl;
	String shareContent;
	String sharePicUrl;
	String sharePicPath;
	/**
	 * Reloaded in onResume, so the Weibo handler checks binding on the latest account rather than
	 * the one read at creation.
	 */
	Account account;
	
	@Override
	protected void onInitData() {
		account = mCorePlatform.getAccount(mContext);
		if (getArguments() != null) {
			shareTitle = getArguments().getString("share_title");
			shareUrl = getArguments().getString("share_url");
			shareContent = getArguments().getString(
					"share_content");
			sharePicUrl = getArguments().getString("share_pic_url");
			sharePicPath= getArguments().getString("share_pic_path");
		}
		setFragmentSize(SMALL_FRAGMENT_DIALOG_SHARE);
	}

	@Override
	protected void onInitTitle(boolean isNeedShowActionBar) {
		// The parameter is ignored and the title bar is always shown; the close button behaves
		// like the back key.
		super.onInitTitle(true);
		hideSolideLine();
		hideTitleLeftArrow();
		mTitleLayout.setCloseListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	protected View onInitView(View view) {
		setBackgroundTransparent();
		view = mActivity.getLayoutInflater().inflate(
				getResId("lib_fragment_share_method_picker", "layout"), null);
		ViewInjector.injectViews(this, view);
		weixinCommunityButton
				.setText(getResString("ShareMethodPickerFragment_7"));
		weixinFriendButton
				.setText(getResString("ShareMethodPickerFragment_6"));
		weiboButton.setText(getResString("ShareMethodPickerFragment_4"));
		smsButton.setText(getResString("ShareMethodPickerFragment_2"));
		mailButton.setText(getResString("ShareMethodPickerFragment_1"));
		
		// Records that the picker was opened, before any click handler is attached.
		ResourceHelper.uidParams(mContext).put("result", "success");
		DfgaTracker.getInstance().uploadEvent(mContext, "openShareAllView", ResourceHelper.uidParams(mContext));
		
		mailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> param = ResourceHelper.uidParams(mContext);
				param.put("type", "email");
				DfgaTracker.getInstance().uploadEvent(mContext, "callSingleShare", param);
				
				// The subject takes the title and the body takes the text; with no picture path
				// the type stays text/plain.
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, "");
				intent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
				intent.putExtra(Intent.EXTRA_TEXT, shareContent);
				// 只有一个文件，直接输出一个文件完整路径就可以了
				if (!TextUtils.isEmpty(sharePicPath)) {
					File f = new File(sharePicPath);
					Uri u = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? FileProvider.getUriForFile(mContext, mContext.getPackageName()+".fileprovider", f) : Uri.fromFile(f);
					intent.putExtra(Intent.EXTRA_STREAM, u);
					intent.setType("image/*");
					// Each setType call replaces the previous one, so an attachment leaves the
					// type as message/rfc822.
					intent.setType("message/rfc822");  
				}
				// 调用系统的邮件系统
				startActivity(Intent.createChooser(intent,
						getResString("ShareMethodPickerFragment_10")));
				
				// The picker closes as soon as the chooser is launched, whether or not the user
				// goes on to send.
				goBack();
			}
		});

		smsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// startActivity throws ActivityNotFoundException when no app handles smsto:. The
				// catch shows a toast, and goBack is skipped, so the picker stays open.
				try {
					HashMap<String,String> param = ResourceHelper.uidParams(mContext);
					param.put("type", "sms");
					DfgaTracker.getInstance().uploadEvent(mContext, "callSingleShare", param);
					
					// An empty smsto: address leaves the recipient to the messaging app; the text
					// travels in the sms_body extra.
					Uri smsToUri = Uri.parse("smsto:");
					Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					intent.putExtra("sms_body", shareContent);
					startActivity(intent);
					
					goBack();
				} catch (ActivityNotFoundException e) {
					WelcomeToast.showToast(mContext,
							getResString("ShareMethodPickerFragment_3"));
				}
			}
		});

		weiboButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HashMap<String,String> param = ResourceHelper.uidParams(mContext);
				param.put("type", "weibo");
				DfgaTracker.getInstance().uploadEvent(mContext, "callSingleShare", param);
				
				// Weibo requires text: an empty or null shareContent only shows a toast. With text
				// but a null account, the click ends after the event is logged.
				if (!TextUtils.isEmpty(shareContent)) {
					if(account!=null) {
						// Without bind info the binding state is unknown, so the click stops at a
						// toast.
						if(account.getBindInfo() == null) {
							WelcomeToast.showToast(mContext, getResString("lib_not_get_bind_info"));
							return;
						}
						// These keys are the ones ShareToWeiboFragment reads in its onInitData.
						Bundle mBundle = new Bundle();
						mBundle.putString("share_content", shareContent);
						mBundle.putString("share_pic_path",sharePicPath);
						// An unbound account goes to the bind flow with the same bundle, and the
						// hosting activity is finished. A bound account moves to the Weibo editor
						// inside this container.
						if (!account.getBindInfo().isBound()) { // 未绑定
							CorePlatform.getInstance().startBindActivity(mContext,mBundle);
							finishActivity();
						} else {
							switchFragment(ShareToWeiboFragment.class, mBundle);
						}
					}
				}
				else {
					WelcomeToast.showToast(mContext,
							getResString("ShareMethodPickerFragment_9"));
				}

			}
		});

		weixinFriendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the picture URL rather than the local path, and closes the picker without
				// uploading a click event.
				EvdavanPlatform.getInstance().shareToWeixinFriend(mContext, shareTitle, shareContent, shareUrl, sharePicUrl);
				goBack();
			}
		});
		
		weixinCommunityButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EvdavanPlatform.getInstance().shareToWeixinCommunity(mContext, shareTitle, shareContent, shareUrl, sharePicUrl);
				goBack();
			}
		});
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Picks up binding changes made while this fragment was not in front.
		account = mCorePlatform.getAccount(mContext);
		hiddenInputKeyboard();
	}
}
