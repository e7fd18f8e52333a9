/*
 * Base fragment that shows a web page in a WebView with a control bar, a progress bar and a
 * network error panel. onInitView inflates the layout and fills the annotated fields from it by
 * resource name. It then wires the retry button, focus handling and control buttons before calling
 * the subclass hook onInitViewDataAndAction. When a subclass installs the inner client classes on
 * mWebView, they swap between page and error panel and drive the progress bar. They also update
 * the back and forward enable state as pages start, finish and fail.
 */
package com.evdavan.sdk.ui;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ViewInject;
import com.evdavan.sdk.bean.WebViewUrl;
import com.evdavan.sdk.ui.view.WebViewControlLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 负责加载自定义webview等业务
 */
public abstract class BaseWebViewCertainFragment extends BaseFragment {

	public static final String TAG = "BaseWebViewCertainFragment";
	protected static final int REFLECT_LAYER = 2;
	/**
	 * The open-browser button always opens this fixed address, not the page being shown.
	 */
	protected static final String PWRD_OFFICAL_URL = "http://support.example/";
	@ViewInject(name = "lib_webview", type = "id")
	public WebView mWebView;
	@ViewInject(name = "lib_webview_progressbar", type = "id")
	protected ProgressBar mProgressBar; // 进度条
	@ViewInject(name = "lib_webview_control", type = "id")
	protected WebViewControlLayout mControlLayout;
	@ViewInject(name = "lib_serveTerms_layout", type = "id")
	protected LinearLayout mServeTermsLayout;
	@ViewInject(name = "Lib_net_error_layout", type = "id")
	public View mNetErrorLayout;
	@ViewInject(name = "Lib_net_error_tip", type = "id")
	protected TextView mErrorTipsTextView;
	@ViewInject(name = "Lib_net_error_try_again", type = "id")
	protected Button mErrorTryAgainButton;
	public WebViewUrl mWebViewUrl;

	/**
	 * Must run after view injection, since every field it touches is filled by ViewInjector.
	 */
	private void initViewDataAndAction() {
		// 数据
		mErrorTipsTextView.setText(getResString("Lib_net_error_tip"));
		mErrorTryAgainButton.setText(getResString("Lib_net_error_try_again"));
		mErrorTryAgainButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// onErrorRetry is empty here, so subclasses override it to react to the retry
				// button.
				onErrorRetry();
			}
		});
		// setting
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		mWebView.requestFocus(View.FOCUS_DOWN);
		// 设置webview上触摸焦点
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// On press or release the WebView takes focus if it lacks it; returning false
				// leaves the event to the WebView's own handling.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}
				return false;
			}
		});
		// 前进后退
		mControlLayout.setGoBackListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mWebView.canGoBack())
					mWebView.goBack();
			}
		});
		mControlLayout.setGoForwardListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
			}
		});
		// 停止
		mControlLayout.setStopListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.stopLoading();
			}
		});
		// 刷新
		mControlLayout.setRefreshListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mWebView.reload();
			}
		});
		// 退出
		mControlLayout.setDeleteListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		// 默认浏览器打开
		mControlLayout.setOpenBrowserListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openOpenBrowser(PWRD_OFFICAL_URL);
			}
		});

		// 设置进入页面前control状态
		setWebViewControlLayout();
		onInitViewDataAndAction();
	}

	@Override
	public void onBackPressed() {
		// Back steps through web history first and leaves the fragment only when no history is
		// left.
		if (mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}

	protected void onErrorRetry() {
	}

	@Override
	protected void onInitData() {
		setIsSameLayoutBetweenLandAndPort(false);
		setFragmentSize(BIG_FRAGMENT_DIALOG);
	}

	protected void openOpenBrowser(String openUrl) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(openUrl);
		intent.setData(content_url);
		// startActivity throws ActivityNotFoundException if no app can view the URI.
		startActivity(intent);
	}

	@Override
	protected View onInitView(View v) {
		setBackgroundTransparent();
		LayoutInflater inflater = (LayoutInflater) mActivity.getLayoutInflater();
		// Inflated without a parent; the incoming v is replaced and this new root is returned.
		v = inflater.inflate(getResLayoutId("lib_fragment_webview"), null);
		// Fills the @ViewInject fields, including those declared in superclasses, from this root;
		// the next step dereferences them.
		ViewInjector.injectSuperclassViews(this, v);
		initViewDataAndAction();
		return v;
	}

	protected abstract void onInitViewDataAndAction();

	protected void setWebViewControlLayout() {
		if (mWebView.canGoBack()) {
			mControlLayout.setGoBackEnableState(true);
		} else {
			mControlLayout.setGoBackEnableState(false);
		}
		if (mWebView.canGoForward()) {
			mControlLayout.setGoForwardEnableState(true);
		} else {
			mControlLayout.setGoForwardEnableState(false);
		}
	}

	/**
	 * Switches between the page and the error layout. isError is set on errors and cleared when
	 * a new page starts loading.
	 */
	public abstract class MyBaseWebViewClient extends BaseWebViewClient {

		private boolean isError = false;

		protected MyBaseWebViewClient() {
			super(BaseWebViewCertainFragment.this.mContext);
		}

		protected void onErrorException() {
			mNetErrorLayout.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Logger2.debug(TAG, "onPageFinished: " + url);
			// The progress bar is hidden only when the control layout exists.
			if (mControlLayout != null) {
				mControlLayout.setRefreshImageViewState(false);
				mProgressBar.setVisibility(View.GONE);
			}
			// After any error since the last page start, the error panel stays up and the WebView
			// stays hidden.
			if (!isError) {
				mNetErrorLayout.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
			}
			setWebViewControlLayout();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// super runs BaseWebViewClient's network and URL check before the error flag is
			// cleared.
			super.onPageStarted(view, url, favicon);
			Logger2.debug(TAG, "onPageStarted: " + url);
			isError = false;
			if (mControlLayout != null) {
				mControlLayout.setRefreshImageViewState(true);
				mProgressBar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On API 23 and later the request-based overload below handles errors, so this one
			// reacts only on older releases.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				return;
			}
			onErrorException();
			isError = true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
			super.onReceivedError(view, request, error);
			onErrorException();
			isError = true;
		}

		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		@Override
		public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
			// Only a subresource whose path ends in /favicon.ico is spared the panel. A 404 on
			// "/img/a.png" shows it, and a 404 on a subresource "/favicon.ico" does not. isError
			// is set either way, so onPageFinished will not switch the panel off.
			if (request.isForMainFrame() || !request.getUrl().getPath().endsWith("/favicon.ico")) {
				onErrorException();
			}
			isError = true;
		}
	}

	public abstract class MyBaseWebChromeClient extends WebChromeClient {

		protected MyBaseWebChromeClient() {
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// newProgress runs from 0 to 100 and goes straight to the bar.
			mProgressBar.setProgress(newProgress);
		}

	}

}
