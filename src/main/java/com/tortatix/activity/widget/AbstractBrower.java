/*
 * Builds a browser view in code: an inner white container holds a navigation bar, a bridge-enabled
 * WebView and a network-error view, and the outer layout is the backdrop behind that container.
 * The bar reports taps through NavListener and the error view through ErrorListener, and those
 * callbacks are left to subclasses. Subclasses style the view through the protected setters.
 * setNavPos is the only place that attaches the bar and content params, placing the web and error
 * views beside the bar. loadCorret reveals the page, and showErrorImage hides it behind the error
 * view.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.console.log.PLog;
import com.tortatix.jsbridge.BridgeWebView;

public abstract class AbstractBrower extends RelativeLayout implements NavigationBar.NavListener, NetErrorView.ErrorListener {

    /**
     * Bar height in dp; init converts it to pixels for layout, while getBottomNavHeight returns
     * this dp value unchanged.
     */
    private static final int NAV_HEIGHT = 44;

    private RelativeLayout mWebLayout;
    protected WebView mWebView;
    private NavigationBar mNavigation;
    private NetErrorView mNetErrorLayout;

    /**
     * mContentParams is shared by the WebView and the error view, so both occupy the same area.
     * mWebLayoutParams is attached in init; the other two reach their views only in setNavPos.
     */
    private LayoutParams mContentParams, mNavLayoutParams, mWebLayoutParams;

    /**
     * Records the last setNavPos choice so getBottomNavHeight can tell whether the bar sits under
     * the content.
     */
    private boolean isNavBottom = false;

    public AbstractBrower(Context context) {
        this(context, null);
    }

    public AbstractBrower(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AbstractBrower(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Children go into mWebLayout in the order bar, WebView, error view, so later ones draw on top
     * where they overlap.
     */
    private void init(Context context) {
        mWebLayout = new RelativeLayout(context);
        mWebLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mWebLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mWebLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mWebLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mWebLayout.setLayoutParams(mWebLayoutParams);
        mWebLayout.setBackgroundColor(Color.WHITE);
        addView(mWebLayout);

        mNavigation = new NavigationBar(context);
        // 固定id，供相对布局规则引用
        ViewIdHelper.setId(mNavigation, 10000);
        PLog.d("nav id = " + mNavigation.getId());
        // The 44 dp height is converted once here, but these params are attached to the bar only
        // later, in setNavPos.
        int navHeight = ScreenManager2.getInstance().dpToPx(context, NAV_HEIGHT);
        mNavLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, navHeight);
        mNavigation.setNavListener(this);
        mWebLayout.addView(mNavigation);

        mWebView = new BridgeWebView(context);
        // Content params fill the parent until setNavPos adds a BELOW or ABOVE rule against the
        // bar's id.
        mContentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mContentParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mWebLayout.addView(mWebView);

        mNetErrorLayout = new NetErrorView(context);
        mNetErrorLayout.setListener(this);
        mWebLayout.addView(mNetErrorLayout);
    }

    private void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 内存回收
     */
    public void close() {
        // The page is blanked and its history cleared while the view is still attached. It is then
        // removed from mWebLayout, and destroy is called last, once it is out of the hierarchy.
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();
            mWebLayout.removeView(mWebView);
            mWebView.destroy();
        }
    }

    /**
     * 调用web的nativeToJs方法
     * @param data 数据
     */
    public void executeJs(String data) {
        if (mWebView != null) {
            // 转义后放入单引号字符串，避免数据被当作脚本执行
            String escaped = data == null ? null : data.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // Backslashes are escaped first so the backslashes added for quotes and line breaks
            // are not doubled; for example a'b\c becomes a\'b\\c inside the quotes. A null data
            // still produces nativeToJs('null'), because string concatenation prints null.
            String methodName = "nativeToJs('" + escaped + "');";
            // evaluateJavascript is used only above KITKAT (API 19); on API 19 and lower the
            // script runs by loading a javascript: URL. Neither path reads a result, since the
            // callback passed is null.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                mWebView.evaluateJavascript(methodName, null);
            } else {
                methodName = "javascript:" + methodName;
                mWebView.loadUrl(methodName);
            }
        }
    }

    /**
     * 获取底部栏高度
     * @return 高度
     */
    public int getBottomNavHeight() {
        PLog.d(mNavigation.getVisibility() + ", isNavBottom = " + isNavBottom);
        // Returns 44 only when the bar is visible and placed at the bottom, otherwise 0; the value
        // is in dp, not the pixel height computed in init.
        return (mNavigation.getVisibility() == VISIBLE && isNavBottom) ? NAV_HEIGHT : 0;
    }

    public WebView getWebView() {
        return mWebView;
    }

    /**
     * 获取当前URL
     */
    protected String getCurrentUrl() {
        // Reads the current entry of a copy of the back/forward list. It returns null when the
        // list or its current item is missing, otherwise the item's URL rather than its original
        // URL.
        WebBackForwardList history = mWebView.copyBackForwardList();
        if (history != null) {
            PLog.d("size = " + history.getSize() + ", index = " + history.getCurrentIndex());
            WebHistoryItem item = history.getCurrentItem();
            String currentUrl = null;
            if (item != null) {
                String title = item.getTitle();
                String originUrl = item.getOriginalUrl();
                currentUrl = item.getUrl();
                PLog.d("title = " + title + ", originUrl = " + originUrl + ", url = " + currentUrl);
            }
            PLog.d("result = " + currentUrl);
            return currentUrl;
        }
        return null;
    }

    /**
     * Returns false without navigating when there is no history; NavigationBar uses that false to
     * show its first-page toast.
     */
    protected boolean goBack() {
        boolean isGoBack = mWebView.canGoBack();
        if (isGoBack) {
            mWebView.goBack();
        }
        return isGoBack;
    }

    /**
     * With no forward entry, the web_last_page string resource is shown as a toast instead.
     */
    protected void goForward() {
        if (mWebView.canGoForward()) {
            mWebView.goForward();
        } else {
            showToast(ResourceUtil.getStringById(getContext(), "web_last_page"));
        }
    }

    protected void goReload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * The error view is made INVISIBLE rather than GONE, so it keeps its layout slot, which it
     * shares with the WebView through mContentParams.
     */
    protected void loadCorret() {
        mWebView.setVisibility(VISIBLE);
        mNetErrorLayout.setVisibility(INVISIBLE);
    }

    /**
     * Reveals the WebView before loading so an earlier error screen does not stay over the new
     * page.
     */
    public void loadUrl(String url) {
        loadCorret();
        mWebView.loadUrl(url);
    }

    protected void setNavBackground(String color) {
        // 导航栏背景颜色
        try {
            // Color.parseColor throws on input it cannot parse; the exception is logged and the
            // bar keeps its previous color.
            mNavigation.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    /**
     * Tag -1 sets the bar background. Any other tag goes to NavigationBar.setButtonImage, which
     * maps 0 to 4 to its buttons and ignores other values.
     */
    protected void setNavImage(int tag, Bitmap bitmap) {
        if (bitmap == null) {
            PLog.w("bitmap is null!!!");
            return;
        }
        if (tag == -1) {
            // 导航栏背景图片
            byte[] data = bitmap.getNinePatchChunk();
            PLog.d("isNinePatchChunk: " + NinePatch.isNinePatchChunk(data));
            // A bitmap with a valid nine-patch chunk is stretched as a nine-patch with an empty
            // padding rect. A plain bitmap is set as a BitmapDrawable only on JELLY_BEAN and
            // later, so on older versions the background stays as it was.
            if (NinePatch.isNinePatchChunk(data)) {
                NinePatchDrawable drawable = new NinePatchDrawable(bitmap, data, new Rect(), null);
                mNavigation.setBackgroundDrawable(drawable);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    mNavigation.setBackground(new BitmapDrawable(bitmap));
                }
            }
        } else {
            mNavigation.setButtonImage(tag, bitmap);
        }
    }

    /**
     * The same params objects are reused on every call, so each branch first sets the opposite
     * rules to 0. That leaves only one of top or bottom alignment and one of BELOW or ABOVE
     * active. The content is anchored through the fixed id 10000 set in init, and the progress bar
     * is then moved to the bar edge facing the content.
     */
    protected void setNavPos(boolean isBottom) {
        isNavBottom = isBottom;
        if (isBottom) {
            mNavLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            mContentParams.addRule(RelativeLayout.BELOW, 0);
            mNavLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            mContentParams.addRule(RelativeLayout.ABOVE, mNavigation.getId());
        } else {
            mNavLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            mContentParams.addRule(RelativeLayout.ABOVE, 0);
            mNavLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            mContentParams.addRule(RelativeLayout.BELOW, mNavigation.getId());
        }
        mNavigation.setLayoutParams(mNavLayoutParams);
        mWebView.setLayoutParams(mContentParams);
        mNetErrorLayout.setLayoutParams(mContentParams);
        mNavigation.setProgressAtBottom(isBottom);
    }

    protected void setNavProgressColor(String color) {
        mNavigation.setProgressColor(color);
    }

    /**
     * Tag -1 hides the whole bar with GONE, so it takes no space. Other tags go to
     * setButtonVisible, which acts only on 2 (refresh) and 3 (open).
     */
    protected void setNavVisibility(boolean isVisible, int tag) {
        if (tag == -1) {
            mNavigation.setVisibility(isVisible ? VISIBLE : GONE);
        } else {
            mNavigation.setButtonVisible(tag, isVisible);
        }
    }

    public void setProgress(int progress) {
        mNavigation.setProgress(progress);
    }

    protected void setWebBackground(String webBgColor) {
        // web背景颜色
        PLog.d("webBgColor: " + webBgColor);
        // Empty or null input leaves the background as is. The color goes on this outer layout,
        // not the white mWebLayout, so it shows only around the web container, such as after
        // setWebPosition or setWebSize moves or shrinks it.
        if (TextUtils.isEmpty(webBgColor)) {
            return;
        }
        try {
            setBackgroundColor(Color.parseColor(webBgColor));
        } catch (Exception e) {
            e.printStackTrace();
            PLog.e(e.toString());
        }
    }

    // 设置web控件的位置
    public void setWebPosition(int x, int y) {
        // x and y are pixel margins and are not converted from dp, unlike setWebSize. A zero or
        // negative value for either one drops the whole call, so a position such as (0, 50) is
        // never applied.
        if (x <= 0 || y <= 0) {
            return;
        }
        mWebLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        mWebLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        mWebLayoutParams.leftMargin = x;
        mWebLayoutParams.topMargin = y;
        mWebLayout.setLayoutParams(mWebLayoutParams);
    }

    public void setWebSize(int width, int height) {
        // 设置web控件的宽高
        if (width <= 0 || height <= 0) {
            return;
        }
        // Width and height are taken in dp and scaled through dpToPx; the earlier guard leaves the
        // size unchanged if either is zero or negative.
        mWebLayoutParams.width = ScreenManager2.getInstance().dpToPx(getContext(), width);
        mWebLayoutParams.height = ScreenManager2.getInstance().dpToPx(getContext(), height);
        mWebLayout.setLayoutParams(mWebLayoutParams);
    }

    public void showErrorImage(int errorCode) {
        mWebView.setVisibility(INVISIBLE);
        // The error view counts as full screen when the container keeps its MATCH_PARENT width
        // from init or was sized exactly to the screen width. Any other width set through
        // setWebSize makes this false.
        boolean isFullScreen = (mWebLayoutParams.width == ScreenManager2.getInstance().getScreenWidth() || mWebLayoutParams.width == LayoutParams.MATCH_PARENT);
        PLog.d("isFullScreen = " + isFullScreen + ", width = " + ScreenManager2.getInstance().getScreenWidth() + ", " + mWebLayoutParams.width);
        mNetErrorLayout.showError(errorCode, isFullScreen);
    }
}
