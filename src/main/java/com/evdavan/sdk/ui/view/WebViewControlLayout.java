/*
 * A white control bar for a web view, with 15 dp side padding, that inflates its own layout and
 * binds the back, forward, refresh, stop, open-in-browser and delete areas to fields. Callers
 * attach click listeners to each area and update its state as the page changes.
 * setRefreshImageViewState swaps refresh and stop so that only one shows, and the enable setters
 * turn the back and forward areas on or off. The bar starts in the loading state, with stop shown
 * and refresh gone.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * webView操作栏
 */
public class WebViewControlLayout extends RelativeLayout {

    @ViewId(value = "lib_go_back", type = "id")
    private ImageView mGoBackImageView;
    @ViewId(value = "lib_refresh", type = "id")
    private ImageView mRefreshImageView;
    @ViewId(value = "lib_stop", type = "id")
    private ImageView mStopImageView;
    @ViewId(value = "lib_go_forward", type = "id")
    private ImageView mGoForwardImageView;

    @ViewId(value = "lib_top_open_browser_layout", type = "id")
    private View mOpenBrowserLayout;
    @ViewId(value = "lib_go_back_layout", type = "id")
    private View mGoBackLayout;
    @ViewId(value = "lib_refresh_layout", type = "id")
    private View mRefreshLayout;
    @ViewId(value = "lib_stop_layout", type = "id")
    private View mStopLayout;
    @ViewId(value = "lib_control_layout", type = "id")
    private View mControlBackwardOrForwardLayout;
    @ViewId(value = "lib_top_delete_layout", type = "id")
    private View mDeleteLayout;
    @ViewId(value = "lib_go_forward_layout", type = "id")
    private View mGoForwardLayout;

    private Context mContext;

    public WebViewControlLayout(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public WebViewControlLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot true adds the inflated children to this view and returns this view, which
        // injection then searches.
        View view = layoutInflater.inflate(ResourceHelper.getResourceId(mContext, "lib_webview_control_layout", "layout"), this, true);
        ViewInjector.injectViews(this, view);

        setBackgroundColor(Color.parseColor("#ffffff"));
        // Converts 15 dp to pixels for the current screen, so the side padding scales with display
        // density.
        int padding = DensityUtil.dip2px(mContext, 15);
        setPadding(padding, 0, padding, 0);
        // Matches setRefreshImageViewState(true), so a new bar shows the stop control until
        // loading is reported as finished.
        mRefreshLayout.setVisibility(GONE);
        mStopLayout.setVisibility(VISIBLE);
    }

    public void setDeleteListener(OnClickListener onClickListener) {
        mDeleteLayout.setOnClickListener(onClickListener);
    }

    public void setGoBackEnableState(boolean enable) {
        // Listeners are attached to the layouts, so enabling or disabling the layout decides
        // whether a tap fires.
        mGoBackLayout.setEnabled(enable);
    }

    public void setGoBackListener(OnClickListener onClickListener) {
        mGoBackLayout.setOnClickListener(onClickListener);
    }


    public void setGoForwardEnableState(boolean enable) {
        mGoForwardLayout.setEnabled(enable);
    }

    public void setGoForwardListener(OnClickListener onClickListener) {
        mGoForwardLayout.setOnClickListener(onClickListener);
    }

    public void setNextPreviousButtonGone() {
        // GONE removes both areas from layout, so they take no space.
        mGoBackLayout.setVisibility(GONE);
        mGoForwardLayout.setVisibility(GONE);
    }

    /**
     * 设置在其他浏览器中打开
     */
    public void setOpenBrowserListener(OnClickListener onClickListener) {
        mOpenBrowserLayout.setOnClickListener(onClickListener);
    }

    public void setRefreshButtonGone() {
        // Hides the icons but not their layouts, so setRefreshImageViewState still toggles the
        // layouts while neither icon shows.
        mRefreshImageView.setVisibility(GONE);
        mStopImageView.setVisibility(GONE);
    }

    public void setRefreshImageViewState(boolean isload) {
        // true means a page is loading, so stop is shown and refresh hidden. false shows refresh
        // and hides stop.
        if (isload) {
            mRefreshLayout.setVisibility(GONE);
            mStopLayout.setVisibility(VISIBLE);
        } else {
            mRefreshLayout.setVisibility(VISIBLE);
            mStopLayout.setVisibility(GONE);
        }
    }

    public void setRefreshListener(OnClickListener onClickListener) {
        mRefreshLayout.setOnClickListener(onClickListener);
    }

    public void setStopListener(OnClickListener onClickListener) {
        mStopLayout.setOnClickListener(onClickListener);
    }
}
