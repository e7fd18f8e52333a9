/*
 * Decides whether a URL load is taken over. check stops loading and consumes the URL when offline,
 * and otherwise defers to the subclass's urlIntercept. On API 13 and below it runs from
 * onPageStarted, and above that from shouldOverrideUrlLoading.
 */
package com.evdavan.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evdavan.sdk.util.NetworkUtil2;

public abstract class BaseWebViewClient extends WebViewClient {
	
	private Context mContext;
	/**
	 * Stays true until a page starts while offline, so only the first offline start is skipped,
	 * however many online starts came before it.
	 */
	private boolean mIsFirstStart = true;

	protected BaseWebViewClient(Context context) {
		mContext = context;
	}
	
	/**
	 * 是否是API 13以上系统
	 */
	private boolean apiLevel(){
		return android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.HONEYCOMB_MR2 ? true : false;
	}

	/**
	 * url解析
	 * API 13及以下走onPageStarted，以上走shouldOverrideUrlLoading
	 */
	private boolean check(WebView view, String url){
		if (!NetworkUtil2.getInstance(view.getContext()).isNetworkAvailable()) {
			view.stopLoading();
			// Returning true tells the WebView the load was handled, so it does not go on to load
			// the URL.
			return true;
		}
		//解析url
        return urlIntercept(view, url);
	}
	
	/**
     * url解析逻辑处理，
     * 外部继承后，需要自己处理
     */
    public abstract boolean urlIntercept(WebView view, String url);
    
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if(mIsFirstStart && !NetworkUtil2.getInstance(view.getContext()).isNetworkAvailable()){// 第一次启动且离线时不处理
			mIsFirstStart = false;
			return;
		}
		if(!apiLevel()){
			check(view, url);
		}
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
		if(apiLevel()){
			return check(view, request.getUrl().toString());
		}else{
			return super.shouldOverrideUrlLoading(view, request.getUrl().toString());
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// On API 24 and later this overload declines, and the request-based overload above
		// performs the check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {// 7.0及以上不拦截
			return false;
		} else if(apiLevel()){
			return check(view, url);
		}else{
			return  super.shouldOverrideUrlLoading(view, url);
		}
	}
}
