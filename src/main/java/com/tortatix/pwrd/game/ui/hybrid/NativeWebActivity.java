/*
 * Hosts a HybridWebView page opened from an Intent that carries a URL, an optional title and a
 * pull-to-refresh flag. initData reads those extras, wires the refresh and web view listeners, and
 * loads the page only once storage permission is fully granted. JS bridge calls arrive in
 * onJsAction, and those marked "custom" go to a JsActionDispatcher whose callback can change the
 * toolbar title or set homeUrl. homeUrl is shared state: while it is set, back and toolbar
 * navigation load it instead of going back, and the next finished page clears the history and
 * resets it.
 */
package com.tortatix.pwrd.game.ui.hybrid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tortatix.activity.ActivitySDK;
import com.tortatix.activity.callback.ResultCallBack;
import com.tortatix.activity.models.BaseInfo;
import com.tortatix.pwrd.game.R;
import com.tortatix.pwrd.game.jsaction.JsActionDispatcher;
import com.tortatix.pwrd.game.base.BaseActivity;
import com.tortatix.pwrd.game.hybrid.HybridWebView;
import com.tortatix.pwrd.game.utils.Logger2;
import com.tortatix.pwrd.game.utils.PermissionHelper;
import com.tortatix.pwrd.game.utils.StatusBarUtils;
import com.tortatix.pwrd.game.utils.ToastUtils;
import com.tortatix.permission.newapi.PermissionQueue;

import java.util.List;

public class NativeWebActivity extends BaseActivity implements ActivitySDK.OnJsActionListener {

    @BindView(R.id.swipeContainer)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.webView)
    HybridWebView mWebView;

    @BindView(R.id.toolbar_right)
    ProgressBar mProgressBar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    /**
     * Title from the Intent; when it is null, the toolbar shows the page's own title once the page
     * finishes loading.
     */
    private String webTitle;

    private JsActionDispatcher jsDispatcher;

    /**
     * Set by the JS dispatcher and consumed by the next page-finish callback.
     */
    private String homeUrl = null;
    private boolean enableRefresh = true;

    /**
     * Passes neither a title nor a refresh flag, so the page title is used and pull-to-refresh
     * stays on through the default in initData.
     */
    public static void startByUrl(final Context context, final String url) {
        Intent intent = new Intent(context, NativeWebActivity.class);
        intent.putExtra("web_url", url);
        context.startActivity(intent);
    }

    public static void startWithTitle(final Context context, final String title,
                                      final String url) {
        startWithTitleAndRefresh(context, title, url, true);
    }

    public static void startWithTitleAndRefresh(final Context context, final String title,
                                                final String url, final boolean enableRefresh) {
        Intent intent = new Intent(context, NativeWebActivity.class);
        // Starting an activity from a non-Activity context, such as an application context, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("web_title", title);
        intent.putExtra("web_url", url);
        intent.putExtra("enable_refresh", enableRefresh);
        context.startActivity(intent);
    }

    private void loadPage(final String urlToLoad) {
        // The progress bar is shown even for a null URL; only the page-finish listener hides it.
        mProgressBar.setVisibility(View.VISIBLE);
        if (urlToLoad != null) {
            mWebView.loadUrl(urlToLoad);
        }
    }

    private void setupRefresh() {
        // The refresh indicator ends as soon as the reload is requested, not when the page
        // finishes.
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            mWebView.reload();
            mRefreshLayout.finishRefresh();
        });
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableRefresh(enableRefresh);
    }

    private void setupWebView() {
        mWebView.setOnJsActionListener(this);
        mWebView.setOnWebCloseListener(() -> finish());
        mWebView.setOnPageFinishListener((webView, url) -> {
            if (webTitle == null && !TextUtils.isEmpty(webView.getTitle())) {
                if (mToolbarTitle != null) {
                    mToolbarTitle.setText(webView.getTitle());
                }
            }

            if (mProgressBar != null)
                mProgressBar.setVisibility(View.GONE);

            // Clearing history here drops every entry before the home page, so back navigation
            // from it closes the activity instead of returning to earlier pages. Resetting homeUrl
            // makes this a one-time step.
            if (homeUrl != null) {
                mWebView.clearHistory();
                homeUrl = null;
            }
        });
        // Unlike the page-finish listener, this updates the toolbar even when a title came from
        // the Intent.
        mWebView.setOnReceiveTitleListener((webView, title) -> {
            if (!TextUtils.isEmpty(webView.getTitle())) {
                if (mToolbarTitle != null) {
                    mToolbarTitle.setText(webView.getTitle());
                }
            }
        });

        // The dispatcher's callback is the route by which custom JS actions reach this activity's
        // toolbar title and homeUrl.
        this.jsDispatcher = new JsActionDispatcher(this, new JsActionDispatcher.Callback() {
            @Override
            public void setTitle(final String title) {
                mToolbarTitle.setText(title);
            }

            @Override
            public void setHomeUrl(final String url) {
                homeUrl = url;
            }
        });
    }

    private void releaseWebView() {
        if (mWebView != null) {
            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            // Uses the same precedence as the hardware back key: homeUrl first, then web history,
            // then closing the activity.
            toolbar.setNavigationOnClickListener(view -> {
                if (homeUrl != null) {
                    mWebView.loadUrl(homeUrl);
                } else {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                }
            });
        }

        if (getSupportActionBar() != null) {
            // The toolbar TextView shows the title, so the action bar's own title is hidden.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        StatusBarUtils.setStatusBarDark(this, true);

        webTitle = getIntent().getStringExtra("web_title");
        final String url = getIntent().getStringExtra("web_url");
        // Must be read before setupRefresh, which applies it.
        enableRefresh = getIntent().getBooleanExtra("enable_refresh", true);

        setupRefresh();
        setupWebView();

        if (webTitle != null) {
            mToolbarTitle.setText(webTitle);
        }

        PermissionHelper.requestStoragePermission(this, new PermissionQueue.PermissionResultListener() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> permanent) {
                // Any denied or permanently denied permission stops the load, leaving the page
                // blank and showing a toast.
                if (denied.size() > 0 || permanent.size() > 0) {
                    ToastUtils.showMessage(
                            getString(R.string.storage_permission_not));
                    return;
                }

                NativeWebActivity.this.loadPage(url);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_hybrid;
    }

    @OnClick(R.id.toolbar_close)
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the web view receives the results of activities it started.
        mWebView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The clients are detached, JavaScript is disabled and the cache is cleared before
        // releaseWebView removes and destroys the view and sets mWebView to null.
        mWebView.setWebChromeClient(null);
        mWebView.setWebViewClient(null);
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearCache(true);
        releaseWebView();
        super.onDestroy();

        ActivitySDK.getInstance().release();
    }

    @Override
    public void onJsAction(String baseInfoString, final ResultCallBack resultCallBack) {
        Logger2.debug("On Js Action: action" + baseInfoString);

        // Parses the raw string; only a funcname of "custom" is dispatched, and other messages
        // never use resultCallBack here.
        BaseInfo baseInfo = new BaseInfo(baseInfoString);
        // 检查是否是自定义function
        if ("custom".equals(baseInfo.getFuncname())) {
            CustomJsAction action = new CustomJsAction(baseInfo);
            jsDispatcher.dispatch(action, resultCallBack);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, final KeyEvent event) {
        // While homeUrl is set, back returns to it; otherwise it steps back in web history. With
        // no history, the key falls through to the default handling, which finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (homeUrl != null) {
                mWebView.loadUrl(homeUrl);
                return true;
            }

            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            } else {
                super.onKeyDown(keyCode, event);
            }
        }

        return super.onKeyDown(keyCode, event);
    }
}
