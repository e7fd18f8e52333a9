/*
 * Hosts a WebView page browser whose start address comes from the fragment arguments, with back,
 * forward, home, refresh and close buttons around it. onInitData normalises the address first,
 * then onInitView inflates the layout, hooks the WebView clients and button listeners, and loads
 * that address. Page-load callbacks drive the refresh button's spinning state and toggle back and
 * forward according to the WebView history, and the progress callback drives the progress bar.
 */
package com.evdavan.sdk.ui.gamedata;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.ViewInjector;

public class GameDataFragment extends BaseFragment {

    @ViewId(name = "webview", type = "id") WebView webView;
    @ViewId(name = "progressBar", type = "id") ProgressBar progressBar;
    @ViewId(name = "backward_btn", type = "id") ImageButton backButton;
    @ViewId(name = "forward_btn", type = "id") ImageButton forwardButton;
    @ViewId(name = "home_btn", type = "id") private ImageButton homeButton;
    @ViewId(name = "refresh_btn", type = "id") ImageButton refreshButton;
    @ViewId(name = "close_btn", type = "id") private ImageButton closeButton;
    String url;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            url = getArguments().getString("URL").trim();
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }
        }
    }

    @Override
    protected View onInitView(View rootView) {
        // The passed rootView is discarded and replaced by a freshly inflated layout, which is
        // what the method returns.
        rootView = mActivity.getLayoutInflater().inflate(ResourceHelper.getLayoutId(mContext, "lib_activity_gamedata"), null);
        // Every annotated widget field is read right after this call, so the injection must run
        // before any of them is used.
        ViewInjector.injectViews(GameDataFragment.this, rootView);
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String newUrl) {
                // Returning false keeps link navigation inside this WebView instead of passing it
                // to another app.
                return false;
            }

            @Override
            public final void onPageStarted(WebView view, String newUrl, Bitmap favicon) {
                refreshButton.setBackgroundResource(ResourceHelper.getResourceId(mContext, "lib_gamedata_refresh2", "drawable"));
                Animation animation = AnimationUtils
                        .loadAnimation(mContext, getResAnimId("lib_gamedata_loading_anim"));
                refreshButton.startAnimation(animation);
            }

            @Override
            public final void onPageFinished(WebView view, String newUrl) {
                // Clearing the animation and restoring the idle drawable undoes what onPageStarted
                // set for the loading state.
                refreshButton.setAnimation(null);
                refreshButton.setBackgroundResource(getResDrawableId("lib_gamedata_refresh1"));
                if (webView.canGoBack()) {
                    backButton.setEnabled(true);
                } else {
                    backButton.setEnabled(false);
                }
                if (webView.canGoForward()) {
                    forwardButton.setEnabled(true);
                } else {
                    forwardButton.setEnabled(false);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public final void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // At 100 the bar is reset to 0, so it reads empty once a page is fully loaded.
                if (progress >= 100)
                    progressBar.setProgress(0);
            }
        });
        // Starts disabled because there is no history until the first onPageFinished updates it;
        // forward is handled the same way.
        backButton.setEnabled(false);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (webView.canGoBack())
                    webView.goBack();
            }
        });
        forwardButton.setEnabled(false);
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (webView.canGoForward())
                    webView.goForward();
            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Home reloads the normalised start address rather than going back through
                // history.
                webView.loadUrl(url);
            }
        });
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                webView.reload();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Close goes through onBackPressed, so it first steps back in WebView history and
                // only leaves the screen when no back entry remains.
                onBackPressed();
            }
        });

        // Loading happens after both clients are set so the first page's start, progress and
        // finish callbacks reach them.
        webView.loadUrl(url);
        return rootView;
    }
}
