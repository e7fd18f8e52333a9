/*
 * Shares a web page link to WeChat, either to a chat or to moments. The constructor registers the
 * app id and builds a Handler. shareWebpage starts a ShareTask whose background work fetches an
 * optional thumbnail, builds the request, checks moments support and sends it. The task then posts
 * a code to the Handler so that toasts run on the Handler's thread: 0 means sent, 1 means failure
 * and 2 means moments are not supported.
 */
package com.evdavan.sdk.tencent;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.evdavan.sdk.image.HttpClient;
import com.evdavan.sdk.image.HttpRequest;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

public final class WeixinShareHelper {
	/**
	 * Static, so each new helper overwrites the id that every instance sees.
	 */
	private static String appId; // 应用程序ID
	private Handler handler;
	private IWXAPI api;
	private Context context;
	public WeixinShareHelper(Context context, String platformAppKey) {
		this.context = context;
		WeixinShareHelper.appId = platformAppKey;
		api = WXAPIFactory.createWXAPI(this.context, WeixinShareHelper.appId, true);

		api.registerApp(WeixinShareHelper.appId);

		// Handler() binds to the Looper of the constructing thread, so the helper has to be built
		// on a thread that has one; the background task only posts codes here.
		handler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // 请求发送成功
					break;

				case 1: // 分享失败
					WelcomeToast.showToast(WeixinShareHelper.this.context, ResourceHelper.getStringText(WeixinShareHelper.this.context, "lib_forum_wechat_send_failed"));
					break;

				case 2: // 微信版本不支持分享到朋友圈
					WelcomeToast.showToast(WeixinShareHelper.this.context, ResourceHelper.getStringText(WeixinShareHelper.this.context, "lib_forum_wechat_version_not_support_moments"));
					break;
				}
			}
		};
	}
	public final class ShareTask extends AsyncTask {
		String url;
		String title;
		String description;
		String thumbPath;
		boolean toSession;
		Context appContext;

		public ShareTask(Context context, String url, String title, String description, String thumbPath, boolean toSession) {
			this.appContext = context.getApplicationContext();
			this.url = url;
			this.title = title;
			this.description = description;
			this.thumbPath = thumbPath;
			this.toSession = toSession;
		}
		private Void sendShare() {
			try {
				byte[] thumbData = null;
				if (thumbPath != null) {
					// 獲取縮略圖
					HttpRequest request = new HttpRequest(appContext, thumbPath, (short) 0, null);
					// Short timeouts keep a slow thumbnail host from holding up the share; any
					// fetch exception lands in the catch below as code 1.
					request.useShortConnectTimeout();
					request.useShortReadTimeout();

					HttpClient client = new HttpClient(appContext);
					thumbData = client.fetchBytes(request);
				}

				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				// An invalid url ends the share with code 1 before any thumbnail is decoded.
				if (!webpage.checkArgs()) {
					handler.sendEmptyMessage(1);
					return null;
				}
				WXMediaMessage mediaMessage = new WXMediaMessage();
				mediaMessage.mediaObject = webpage;

				if (thumbData != null) {
					// If the bytes are not an image, decodeByteArray returns null and the size
					// test throws, which the catch turns into code 1.
					Bitmap thumbBmp = BitmapFactory.decodeByteArray(thumbData, 0, thumbData.length);

					// 缩略图超过150x150时缩放
					if ((thumbBmp.getWidth() * thumbBmp.getHeight()) <= 150 * 150) {
						mediaMessage.setThumbImage(thumbBmp);
					} else {
						// The test is by area, and larger images become exactly 150x150 whatever
						// their proportions: 300x200 (60000 pixels, over 22500) is resized, while
						// 200x100 (20000) is kept as is.
						Bitmap scaled = Bitmap.createScaledBitmap(thumbBmp, 150, 150, true);
						mediaMessage.setThumbImage(scaled);
					}
				}

				mediaMessage.title = title;
				mediaMessage.description = description;

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The url with the current milliseconds appended, e.g. url "u" at 12345 gives
				// "u12345"; when url is null only the time is used.
				req.transaction = (url == null ? String.valueOf(System.currentTimeMillis()) : (url + System.currentTimeMillis()));
				req.message = mediaMessage;

				// 0: 会话, 1: 朋友圈
				if (toSession) {
					req.scene = 0;
				} else {
					// Moments need the installed WeChat to report a supported API value of at
					// least this threshold; otherwise code 2 is posted and nothing is sent.
					if (api.getWXAppSupportAPI() >= 0x21020001) {
						req.scene = 1;
					} else {
						handler.sendEmptyMessage(2);
						req.scene = -1;
						return null;
						
					}
				}

				// Only moments shares report the outcome, so a chat share that fails here stays
				// silent.
				boolean success = api.sendReq(req);
				if (success) {
					Logger2.info("Weixin", "sendReq success");

					if (!toSession) {
						handler.sendEmptyMessage(0);
					}
				} else {
					// 微信发送失败
					if (!toSession) {
						handler.sendEmptyMessage(1);
					}
				}

			} catch (Exception exp) {
				handler.sendEmptyMessage(1);
			}
			return null;
		}

		@Override
		protected final Object doInBackground(Object[] params) {
			return sendShare();
		}
	}

	public final void shareWebpage(Context context, String url, String title, String description, String thumbPath, boolean toSession) {
		ShareTask t = new ShareTask(context, url, title, description, thumbPath, toSession);
		// The array is ignored, because doInBackground does not read its params.
		t.execute(new String[0]);
	}

	public final boolean isWeixinInstalled() {
		return api.isWXAppInstalled();
	}

	public final boolean handleWeixinIntent(Intent intent, IWXAPIEventHandler eventHandler) {
		return api.handleIntent(intent, eventHandler);
	}
}
