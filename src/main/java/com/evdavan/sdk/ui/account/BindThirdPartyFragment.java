/*
 * Runs a web page that binds a QQ or Sina account and watches its navigations for the bind result.
 * onInitData reads the bind type, the optional share bundle and the current account.
 * onInitViewDataAndAction then installs the interceptor and loads the bind URL. When a navigated
 * URL contains "/m/home", its query is parsed into a result. On success the QQ or Sina flag is set
 * on the stored account, the account is saved and listeners are notified. For a Sina bind with
 * share info, the content is then shared to Sina Weibo.
 */
package com.evdavan.sdk.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.manager.AccountManager;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.WelcomeToast;

import java.net.URLDecoder;

public class BindThirdPartyFragment extends BaseWebViewCertainFragment {
	
	/**
	 * Snapshot taken in onInitData; buildUrl only uses it to refuse a URL when nobody is signed
	 * in.
	 */
	private Account account;
	
	/**
	 * Chooses both the bind page to load and which flag is set on success; values other than
	 * BIND_QQ and BIND_SINA load nothing.
	 */
	private short bindType;
	
	/**
	 * Optional share content; it is used only after a successful Sina bind.
	 */
	private Bundle shareInfo;

	final class BindWebViewClient extends MyBaseWebViewClient{
		@Override
		public boolean urlIntercept(WebView view, String url){
			Logger2.debug("WebViewBindThirdPartyFragment", "url:"+url);
			if(url.contains("/m/home")){
				try{
					// The bind result arrives as "error" and "msg" query parameters
					String originUrl = URLDecoder.decode(url);
					// When there is no "?", indexOf returns -1, so queryStart is 0 and the whole URL
					// is split as parameters.
					int queryStart = originUrl.indexOf("?")+1;
					String query = originUrl.substring(queryStart);
					String[] params = query.split("&");
					if(params != null && params.length > 0){
						StandardBaseResult result = new StandardBaseResult();
						for(String param : params){
							// Each parameter is matched by substring and its value is everything
							// after the first "=", so "?error=0&msg=ok" gives code 0 and message
							// "ok".
							if(param.contains("error=")){
								// A non-numeric error value throws here, and the catch below
								// returns false so the web view handles the URL itself.
								result.setCode(Integer.parseInt(param.substring(param.indexOf("=")+1)));
							}else if(param.contains("msg=")){
								result.setMessage(param.substring(param.indexOf("=")+1));
							}
						}
						Logger2.debug("WebViewBindThirdPartyFragment", "code= "+result.getCode()+" msg="+result.getMessage());
						if(result.getCode() != 0){
							WelcomeToast.showToast(mContext, TextUtils.isEmpty(result.getMessage()) ? getResString("WebViewBindThirdPartyFragment_2") : ""+result.getMessage());
						}else{
							WelcomeToast.showToast(mContext, getResString("WebViewBindThirdPartyFragment_1"));
							Account currentAccount = mCorePlatform.getAccount(mContext);
							if(null != currentAccount){
								BindInfo bind = currentAccount.getBindInfo();
								// An account without bind info gets a fresh one, so the flag can
								// still be recorded.
								if(null == bind){
									bind = new BindInfo();
								}
								// Other bind types set no flag, but the account is still saved and
								// listeners are notified.
								switch(bindType){
									case EvdavanPlatform.BIND_QQ:
										bind.bindQq();
										break;
									case EvdavanPlatform.BIND_SINA:
										bind.bindSina();
										break;
								}
								currentAccount.setBindInfo(bind);
								AccountManager.getInstance();
								AccountManager.saveAccount(mContext, currentAccount);
							}
							// The account is read again from the platform, so listeners receive
							// what was just saved.
							AccountManager.getInstance().notifyAccountChanged(mCorePlatform.getAccount(mContext));
							if(shareInfo != null && bindType == EvdavanPlatform.BIND_SINA){
								String shareContent = shareInfo.getString("share_content");
								String sharePicUrl = shareInfo.getString("share_pic_path");
								EvdavanPlatform.getInstance().shareToSinaWeibo(mContext, shareContent, sharePicUrl);
							}
						}
						// Stops the home page from loading and leaves the fragment; returning true
						// marks the URL as handled.
						view.stopLoading();
						goBack();
					}
					return true;
				}catch(Exception e){
					return false;
				}
			}
			return false;
		}
	}
	
	private void loadWebUrl(WebViewUrl bean){
		if (bean != null) {
			mWebViewUrl = bean;
			String url = buildUrl(bean);
			mWebView.loadUrl(url);
		}
	}
	
	/**
	 * Returns null when no account was present at init or the bind type is neither QQ nor Sina.
	 */
	private String buildUrl(WebViewUrl bean) {
		if(account == null){
			return null;
		}
		switch(bindType){
		case EvdavanPlatform.BIND_QQ:
			return bean.getQqBindUrl(mContext);
		case EvdavanPlatform.BIND_SINA:
			return bean.getSinaBindUrl(mContext);
		default:
			return null;
		}
	}
	
	@Override
	protected void onInitData(){
		super.onInitData();
		if(getArguments() != null){
			// An absent bind type defaults to Sina.
			bindType = getArguments().getShort("extra_bind_type", EvdavanPlatform.BIND_SINA);
			shareInfo = getArguments().getParcelable("extra_share_info");
		}
		account = mCorePlatform.getAccount(mContext);
	}

	@Override
	protected void onInitViewDataAndAction(){
		mWebView.setWebViewClient(new BindWebViewClient());
		mWebView.setWebChromeClient(new MyBaseWebChromeClient(){});
		// Both the returned bean and any bean delivered to the callback go through loadWebUrl,
		// which ignores null.
		WebViewUrl bean = mCorePlatform.getWebViewUrl(mContext, new CorePlatform.AddressCallback() {
			@Override
			public void onAddressReady(WebViewUrl bean) {
				loadWebUrl(bean);
			}
		});
		loadWebUrl(bean);
	}

}
