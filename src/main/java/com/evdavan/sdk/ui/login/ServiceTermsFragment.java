/*
 * Shows the service terms in a WebView, with agree and disagree buttons. onInitData reads an HTML
 * template from assets and two terms URLs from the arguments. onInitView injects the buttons and
 * calls onInitViewDataAndAction, which fills the template with buildTermsHtml and loads it. The
 * first disagree click loads the second page and sets agreedOnce, and a second click finishes the
 * activity; agree starts FetchTermsTask and notifies CorePlatform. TermsWebViewClient opens
 * contract and privacy links in a separate web view activity and returns true for every URL.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.evdavan.pay.util.DfgaTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.bean.TermsInfo;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment;
import com.evdavan.sdk.ui.BaseWebViewClient;
import com.evdavan.sdk.ui.game.GameSupportWebviewFragment;
import com.evdavan.sdk.util.ByteUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

public class ServiceTermsFragment extends BaseWebViewCertainFragment {
	@ViewId(name="lib_serveTerms_disagreeButton",type="id")
	protected Button disagreeButton;
	
	@ViewId(name="lib_serveTerms_agreeButton",type="id")
	protected Button agreeButton;
	/**
	 * midStr is turned from HTML into plain text, put into prefix with String.format, then
	 * escaped. prefix must be non-null and holds the %s slot; for example "<p>%s</p>" with
	 * "a&amp;b" gives "<p>a&b</p>".
	 */
	public static String buildTermsHtml(String prefix,String midStr){
		midStr = Html.fromHtml(midStr).toString();
		String resultStr = String.format(prefix, midStr);
		return escapeHttpParams(resultStr);
	}
	/**
	 * Becomes true after the first disagree click. It decides whether a second disagree closes the
	 * activity, and whether tracking events report page "1" or "2".
	 */
	private boolean agreedOnce=false;
	private String serviceTermsHtml;
	private String disagreeTermsHtml;
	/**
	 * Both stay null when the arguments lack them.
	 */
	private String serviceTermsUrl=null;
	private String disagreeTermsUrl=null;
	private void loadTermsHtml(String url){
		// The string is loaded as HTML content through loadData, not fetched as an address; null
		// is ignored.
		if(url!=null){
			mWebView.loadData(url, "text/html", "UTF-8");
		}
	}
	@Override
	public void onStop() {
	    super.onStop();
	}
	private String readAssetText(String assetName){
		InputStream is=null;
		try {
			is=this.mContext.getAssets().open(assetName);
			// Reads the whole asset into a buffer sized by available() and decodes it as UTF-8. An
			// IOException is printed and null is returned.
			byte[] b=new byte[is.available()];
			is.read(b);
			return ByteUtil.decodeString(b, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	// URL-encodes "=http://" so embedded links are not treated as parameters
	private static String escapeHttpParams(String str){
		if(TextUtils.isEmpty(str)){
			return "";
		}
		try {
			return str.replaceAll("=http://", URLEncoder.encode("=http://", "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	@Override
	protected void onInitData() {
		super.onInitData();
		setFragmentSize(BIG_FRAGMENT_DIALOG);
		// The argument keys are read exactly as spelled here, and a missing one leaves its URL
		// null.
		if(getArguments()!=null){
			serviceTermsUrl  =getArguments().getString("sevice_terms_url", null);
			disagreeTermsUrl =getArguments().getString("sevice_terms_disagree_url", null);
		}
		// Both templates come from the same asset and are null if the read fails.
		serviceTermsHtml=readAssetText("kindlytips/lib_serviceTerms.html");
		disagreeTermsHtml=readAssetText("kindlytips/lib_serviceTerms.html");
		
	}
	@Override
	protected void onInitTitle(boolean isLargeDialog ) {
		// Always requests the large title, whatever isLargeDialog says.
		super.onInitTitle(true);
		hideTitleLeftArrow();
		showSolideLine();
		mTitleLayout.setTitle(getResString("lib_serve_terms_tips"));
	}
	@Override
	protected View onInitView(View fatherLayout) {
		setBackgroundTransparent();
		View layout = mActivity.getLayoutInflater().inflate(
				getResLayoutId("lib_fragment_webview_serve_terms"),
				null);		
		ViewInjector.injectSuperclassViews(this, layout);
		onInitViewDataAndAction();
		return layout;
	}
	@Override
	protected void onInitViewDataAndAction() {
		mServeTermsLayout.setVisibility(View.VISIBLE);
		MyBaseWebChromeClient webChromeClient = new MyBaseWebChromeClient() {
		};
		mWebView.setWebChromeClient(webChromeClient);
		
		HashMap<String, String> params = ResourceHelper.uidParams(mContext);
		params.put("result","success");
		DfgaTracker.getInstance().uploadEvent(                
			mContext, 
        	"openPPTipsView",
        	params);
		// JavaScript must be on for the javascript: call in TermsWebViewClient.onPageFinished to
		// run.
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new TermsWebViewClient());
		loadTermsHtml(buildTermsHtml(serviceTermsHtml, serviceTermsUrl)); // first time set contenthtml
		disagreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pagestr;
				// The first click swaps in the second page and sets the flag; the next click
				// closes the activity.
				if(!agreedOnce){
					HashMap<String, String> params = ResourceHelper.uidParams(mContext);
					params.put("result","success");
					DfgaTracker.getInstance().uploadEvent(                
						mContext, 
			        	"openSecondPPTipsView",
			        	params);
					loadTermsHtml(buildTermsHtml(disagreeTermsHtml, disagreeTermsUrl));
					agreedOnce=true;
					pagestr="1";
				}else{
					pagestr="2";
					finishActivity();
				}
				HashMap<String, String> params = ResourceHelper.uidParams(mContext);
				params.put("page",pagestr);
				DfgaTracker.getInstance().uploadEvent(                
					mContext, 
		        	"clickPPTipsDisagreeButton",
		        	params);
			}
		});
		agreeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String pagestr=(!agreedOnce)?"1":"2";
				HashMap<String, String> params = ResourceHelper.uidParams(mContext);
				params.put("page",pagestr);
				DfgaTracker.getInstance().uploadEvent(                
					mContext, 
		        	"clickPPTipsAgreeButton",
		        	params);
				
				// Only starts the task. The callback and the data bean reset below run at once,
				// without waiting for its result.
				FetchTermsTask alarmTask = new FetchTermsTask(mContext);
				alarmTask.execute();
				CorePlatform.getInstance().notifyActionCallback();
				CorePlatform.getInstance().setDataBean((TermsInfo) null);
			}
		});
		
	}
	/**
	 * Calls ApiClient.logout off the main thread; the result is not used.
	 */
	private final class FetchTermsTask extends AsyncTask<Void, Void, StandardBaseResult> {

		private Context context;

		public FetchTermsTask(Context context) {
			this.context = context;
		}

		@Override
		protected StandardBaseResult doInBackground(Void... params) {
			return new ApiClient(context).logout();
		}
		
		@Override
		protected void onPostExecute(StandardBaseResult result) {
			super.onPostExecute(result);
		}
	}
	private final class TermsWebViewClient extends BaseWebViewClient {

		
		protected TermsWebViewClient() {
			super(ServiceTermsFragment.this.mContext);
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// After every page load, passes the content of the meta tag named disagreeAlert to
			// showDescription on the JavaScript object java_obj. The page needs that meta tag and
			// that object, or the script fails inside the page.
			view.loadUrl("javascript:window.java_obj.showDescription(" +
		            "document.querySelector('meta[name=\"disagreeAlert\"]').getAttribute('content')" +
		            ");");
		}

		@Override
		public boolean urlIntercept(WebView view, String url) {
			Logger2.log("UserTermsFragment", "url:" + url);
			String logPrefix;
			// Only URLs containing contract.html or privacy.html open GameSupportWebviewFragment,
			// titled with lib_serve_items and without refresh or navigation buttons. Every other
			// URL returns true at once.
			if(url.contains("contract.html")){
				logPrefix = "?contract:";
			}else if(url.contains("privacy.html")){
				logPrefix = "?privacy:";
			}else{
				return true;
			}
			Logger2.log("UserTermsFragment", logPrefix + url);
			Intent internetWebView = ActivityContainer.createFragmentIntent(mContext, 
					GameSupportWebviewFragment.class);
			internetWebView.putExtra("extra_webview_title",
					getResString("lib_serve_items"));
			internetWebView.putExtra("extra_webview_type",
					2);
			internetWebView.putExtra("extra_url_to_load",
					url);
			internetWebView.putExtra("extra_wether_show_refresh_button",
					false);
			internetWebView.putExtra("extra_wether_show_next_previous_button",
					false);
			internetWebView.putExtra("extra_wether_show_web_title",
					true);
			HashMap<String, String> params = ResourceHelper.uidParams(mContext);
			params.put("url",url);
			DfgaTracker.getInstance().uploadEvent(                
				mContext, 
	        	"openPPTipsSubpageView",
	        	params);
			getActivity().startActivity(internetWebView);
			return true;
		}
		
	}

}
