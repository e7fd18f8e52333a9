/*
 * Builds an error panel in code for a failed network load: an image, a one-line tip and a padded
 * retry button stacked under each other, plus an underlined close link pinned to the bottom, all
 * centered horizontally. The panel starts invisible. A caller sets an ErrorListener with
 * setListener and then calls showError, which shows everything and adjusts the margins for compact
 * or full-screen use. Retry hides the image, tip and retry button before asking the listener to
 * reload, so a later showError brings them back; close only forwards to the listener.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.console.log.PLog;

class NetErrorView extends RelativeLayout {
    /**
     * Receives both button clicks; while it is null, taps on retry and close do nothing, and retry
     * does not even hide the content.
     */
    ErrorListener listener;
    ImageView errorImage;
    TextView tipText;
    TextView retryButton;
    TextView closeButton;

    /**
     * Callbacks the host implements: onReload runs after retry has hidden the content, and
     * onErrorClose runs when the close link is tapped.
     */
    interface ErrorListener {
        void onReload();

        void onErrorClose();
    }

    public NetErrorView(Context context) {
        this(context, null);
    }

    public NetErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NetErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    /**
     * Converts dp to pixels through ScreenManager2, but in landscape first scales the dp by
     * height/1080, inverted when it is above 1, so the factor never exceeds 1. Example: a height
     * of 720 gives 0.667, so 20dp becomes about 13.3dp; a height of 1440 gives 1.333, inverted to
     * 0.75, so 20dp becomes 15dp. Portrait values pass through unchanged.
     */
    private int dpToPx(float dp) {
        int width = ScreenManager2.getInstance().getScreenWidth();
        int height = ScreenManager2.getInstance().getScreenHeight();
        float scale;
        // In landscape, scale the value relative to a 1080px reference height
        if (height < width) {
            scale = (float) height / 1080;
            if (scale > 1) {
                scale = 1 / scale;
            }
            dp *= scale;
        }
        return ScreenManager2.getInstance().dpToPx(getContext(), dp);
    }

    private void initViews(Context context) {
        errorImage = new ImageView(context);
        // The image gets an id so that the tip's BELOW rule can refer to it through
        // errorImage.getId().
        ViewIdHelper.setId(errorImage, 10200);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Only this margin and the compact image margin in showError use the landscape-scaled
        // conversion; the other margins and paddings are converted directly.
        params.topMargin = dpToPx(20);
        errorImage.setLayoutParams(params);
        errorImage.setImageResource(ResourceUtil.getDrawableId(context, "net_error"));
        addView(errorImage);

        tipText = new TextView(context);
        ViewIdHelper.setId(tipText, 10201);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, errorImage.getId());
        params.topMargin = ScreenManager2.getInstance().dpToPx(context, 15);
        tipText.setLayoutParams(params);
        tipText.setTextSize(14);
        tipText.setTextColor(ResourceUtil.getColorById(context, "net_error_tip"));
        tipText.setText(ResourceUtil.getStringById(context, "net_error_tip"));
        tipText.setSingleLine();
        addView(tipText);

        retryButton = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = ScreenManager2.getInstance().dpToPx(context, 15);
        PLog.d("retry id = " + errorImage.getId());
        // Places retry under the tip through tipText's id, which was assigned right after the tip
        // was created.
        params.addRule(RelativeLayout.BELOW, tipText.getId());
        retryButton.setLayoutParams(params);
        int horizontalPadding = ScreenManager2.getInstance().dpToPx(context, 15);
        int verticalPadding = ScreenManager2.getInstance().dpToPx(context, 5);
        retryButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        retryButton.setBackgroundResource(ResourceUtil.getDrawableId(context, "net_error_retry"));
        retryButton.setText(ResourceUtil.getStringById(context, "net_error_retry"));
        retryButton.setTextSize(16);
        retryButton.setTextColor(0xffffffff);
        retryButton.setSingleLine();
        addView(retryButton);

        closeButton = new TextView(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        // Close is anchored to the bottom edge instead of being chained below retry, so its
        // position does not depend on the heights of the other views.
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.bottomMargin = ScreenManager2.getInstance().dpToPx(context, 15);
        closeButton.setLayoutParams(params);
        closeButton.setText(ResourceUtil.getStringById(context, "net_error_close"));
        closeButton.setTextSize(14);
        closeButton.setTextColor(ResourceUtil.getColorById(context, "net_progress_bar"));
        closeButton.setPaintFlags(closeButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        closeButton.setSingleLine();
        addView(closeButton);

        // The panel stays hidden until showError. INVISIBLE, unlike GONE, keeps the panel's space
        // in the parent layout.
        setVisibility(INVISIBLE);

        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Content is hidden before onReload, so a listener that calls showError again
                // right away leaves the content visible.
                if (listener != null) {
                    setContentVisible(false);
                    listener.onReload();
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onErrorClose();
                }
            }
        });
    }

    /**
     * Toggles the image, tip and retry button together; the close link and the panel itself are
     * left as they are, so after a retry tap the close link remains shown.
     */
    private void setContentVisible(boolean isShow) {
        PLog.d("isShow = " + isShow);
        errorImage.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        tipText.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        retryButton.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Makes the panel and all four children visible, then adjusts the layout. When needFullScreen
     * is false, the image margin is tightened to a scaled 5dp, the close margin to 5dp and the tip
     * and retry margins to 4dp. When full screen in portrait (height greater than width), the
     * image is centered in the parent. When full screen in landscape, the constructor layout is
     * kept. An errorDrawable of -1 keeps the current image; any other value is used as a drawable
     * resource id.
     */
    void showError(int errorDrawable, boolean needFullScreen) {
        setVisibility(View.VISIBLE);
        setContentVisible(true);
        closeButton.setVisibility(View.VISIBLE);

        int width = ScreenManager2.getInstance().getScreenWidth();
        int height = ScreenManager2.getInstance().getScreenHeight();
        if (!needFullScreen) {
            RelativeLayout.LayoutParams errorImageParams = (RelativeLayout.LayoutParams) errorImage.getLayoutParams();
            errorImageParams.topMargin = dpToPx(5);
            errorImage.setLayoutParams(errorImageParams);
            RelativeLayout.LayoutParams closeButtonParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
            closeButtonParams.bottomMargin = ScreenManager2.getInstance().dpToPx(getContext(), 5);
            closeButton.setLayoutParams(closeButtonParams);
            RelativeLayout.LayoutParams tipTextParams = (RelativeLayout.LayoutParams) tipText.getLayoutParams();
            tipTextParams.topMargin = ScreenManager2.getInstance().dpToPx(getContext(), 4);
            tipText.setLayoutParams(tipTextParams);
            RelativeLayout.LayoutParams retryParams = (RelativeLayout.LayoutParams) retryButton.getLayoutParams();
            retryParams.topMargin = ScreenManager2.getInstance().dpToPx(getContext(), 4);
            retryButton.setLayoutParams(retryParams);
        } else if (height > width) {
            RelativeLayout.LayoutParams errorImageParams = (RelativeLayout.LayoutParams) errorImage.getLayoutParams();
            errorImageParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            errorImage.setLayoutParams(errorImageParams);
        }
        if (errorDrawable != -1) {
            errorImage.setImageResource(errorDrawable);
        }
    }

    void setListener(ErrorListener listener) {
        this.listener = listener;
    }
}
