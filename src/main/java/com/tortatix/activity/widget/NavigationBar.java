/*
 * Draws the browser's navigation bar: a thin progress bar and five image buttons. Each button's
 * integer tag names its role (0 back, 1 forward, 2 refresh, 3 open outside, 4 close). The same
 * tags pick which button gets an image or visibility change, and which NavListener callback a
 * click calls. Back and close get fixed ids so forward and open can be placed RIGHT_OF and LEFT_OF
 * them. progressParams reach the progress bar only through setProgressAtBottom.
 */
package com.tortatix.activity.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tortatix.activity.manager.ScreenManager2;
import com.tortatix.activity.util.ResourceUtil;
import com.tortatix.console.log.PLog;

class NavigationBar extends RelativeLayout implements View.OnClickListener {

    /**
     * Implemented by the owner; onBack returns false when there was nothing to go back to, which
     * makes onClick show a toast.
     */
    interface NavListener {
        boolean onBack();
        void onFront();
        void onRefresh();
        void onNavClose();
        void onOutBrower();
    }

    private NavListener navListener = null;
    private ProgressBar progressBar;
    private RelativeLayout.LayoutParams progressParams;
    /**
     * Set by setProgressColor("#0"); while true, setProgress keeps the bar invisible whatever
     * value it gets.
     */
    private boolean progressHidden = false;
    private ImageView backButton, closeButton, refreshButton, frontButton, openButton;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Creation order matters. Back must have its id before forward references it, and close before
     * open, so close is added before open although its tag is higher.
     */
    private void initViews(Context context) {
        initProgressBar(context);

        backButton = new ImageView(context);
        backButton.setTag(0);
        addNavButton(backButton);

        frontButton = new ImageView(context);
        frontButton.setTag(1);
        addNavButton(frontButton);

        refreshButton = new ImageView(context);
        refreshButton.setTag(2);
        addNavButton(refreshButton);

        closeButton = new ImageView(context);
        closeButton.setTag(4);
        addNavButton(closeButton);

        openButton = new ImageView(context);
        openButton.setTag(3);
        addNavButton(openButton);
    }

    /**
     * Every button is 40 by 44 dp with 2 dp margins and 12 dp padding, centered vertically; the
     * caller must set the tag before this runs.
     */
    private void addNavButton(ImageView btn) {
        int width = ScreenManager2.getInstance().dpToPx(btn.getContext(), 40);
        int height = ScreenManager2.getInstance().dpToPx(btn.getContext(), 44);
        int horizontalMargin = ScreenManager2.getInstance().dpToPx(btn.getContext(), 2);
        int verticalMargin = ScreenManager2.getInstance().dpToPx(btn.getContext(), 2);
        int padding = ScreenManager2.getInstance().dpToPx(btn.getContext(), 12);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);
        params.addRule(CENTER_VERTICAL, TRUE);

        // The cast unboxes the Integer stored by setTag; a tag outside 0 to 4 leaves drawable at
        // -1, so no image is set and only the shared params apply.
        int tag = (int) btn.getTag();
        PLog.d("tag = " + tag);
        int drawable = -1;
        switch (tag) {
            case 0:
                ViewIdHelper.setId(btn, 10100);
                drawable = ResourceUtil.getDrawableId(getContext(), "nav_back");
                break;
            case 1:
                // Reads backButton's id, which exists only because the back button was added first
                // and given 10100.
                params.addRule(RIGHT_OF, backButton.getId());
                drawable = ResourceUtil.getDrawableId(getContext(), "nav_front");
                break;
            case 2:
                // Refresh is centered in the bar, independent of the other buttons.
                params.addRule(CENTER_IN_PARENT, TRUE);
                drawable = ResourceUtil.getDrawableId(getContext(), "nav_refresh");
                break;
            case 3:
                // closeButton must already have id 10101 here, which is why initViews adds close
                // before open.
                params.addRule(LEFT_OF, closeButton.getId());
                drawable = ResourceUtil.getDrawableId(getContext(), "nav_open");
                break;
            case 4:
                ViewIdHelper.setId(btn, 10101);
                params.addRule(ALIGN_PARENT_RIGHT, TRUE);
                drawable = ResourceUtil.getDrawableId(getContext(), "nav_close");
                break;
        }
        // The looked-up drawable id is applied only when it is not negative.
        if (drawable > -1) {
            btn.setImageResource(drawable);
        }
        btn.setLayoutParams(params);
        btn.setPadding(padding, padding, padding, padding);
        btn.setOnClickListener(this);
        addView(btn);
    }

    private void initProgressBar(Context context) {
        // The bar is 2 dp high and full width; its params are stored in progressParams but
        // attached only in setProgressAtBottom.
        int progressHeight = ScreenManager2.getInstance().dpToPx(context, 2);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressHeight);
        addView(progressBar);
    }

    /**
     * Values below 100 show the bar at that value unless setProgressColor hid it; 100 or more
     * hides it. For example, 40 shows 40 of the default maximum of 100, and 100 hides it.
     */
    void setProgress(int progress) {
        PLog.d("progress: " + progress + ", current: " + progressBar.getProgress());
        if (progress < 100 && !progressHidden) {
            progressBar.setVisibility(VISIBLE);
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(INVISIBLE);
        }
    }

    /**
     * Null images are ignored; tags 0 to 4 map to back, forward, refresh, open and close, and any
     * other tag changes nothing.
     */
    void setButtonImage(int tag, Bitmap image) {
        if (image == null) {
            PLog.e("bitmap is null!!!");
            return;
        }
        ImageView btn = null;
        switch (tag) {
            case 0:
                btn = backButton;
                break;
            case 1:
                btn = frontButton;
                break;
            case 2:
                btn = refreshButton;
                break;
            case 3:
                btn = openButton;
                break;
            case 4:
                btn = closeButton;
                break;
        }
        if (btn != null) {
            btn.setImageBitmap(image);
        }
    }

    /**
     * Only refresh (2) and open (3) can be toggled; other tags leave every button as it is.
     */
    void setButtonVisible(int tag, boolean isVisible) {
        ImageView btn = null;
        switch (tag) {
            case 2:
                btn = refreshButton;
                break;
            case 3:
                btn = openButton;
                break;
        }
        if (btn != null) {
            btn.setVisibility(isVisible ? VISIBLE : GONE);
        }
    }

    public void setNavListener(NavListener navListener) {
        this.navListener = navListener;
    }

    /**
     * Empty input is ignored. "#0" hides progress until another color is set. Any other string
     * goes to ProgressDrawableHelper.create, and an exception from it is logged while the old
     * drawable stays.
     */
    void setProgressColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        if (color.equals("#0")) {
            progressHidden = true;
            progressBar.setVisibility(INVISIBLE);
        } else {
            progressHidden = false;
            try {
                progressBar.setProgressDrawable(ProgressDrawableHelper.create(color));
            } catch (Exception e) {
                e.printStackTrace();
                PLog.e(e.toString());
            }
        }
    }

    // 导航栏在底部时进度条贴顶，否则贴底
    void setProgressAtBottom(boolean isBottom) {
        // progressParams is reused on every call, so each branch clears the opposite alignment
        // before setting its own and never leaves both active.
        int layout;
        if (isBottom) {
            layout = ALIGN_PARENT_TOP;
            progressParams.addRule(ALIGN_PARENT_BOTTOM, 0);
            progressParams.addRule(layout, TRUE);
        } else {
            layout = ALIGN_PARENT_BOTTOM;
            progressParams.addRule(ALIGN_PARENT_TOP, 0);
            progressParams.addRule(layout, TRUE);
        }
        progressBar.setLayoutParams(progressParams);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped with a warning until setNavListener has been called.
        if (navListener == null) {
            PLog.w("onNavListener is null");
            return;
        }
        int tag = (int) v.getTag();
        switch (tag) {
            case 0:
                // A false from onBack means there was no page to return to, so the web_first_page
                // string is shown as a toast.
                if (!navListener.onBack()) {
                    Toast.makeText(getContext(), ResourceUtil.getStringById(getContext(), "web_first_page"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                navListener.onFront();
                break;
            case 2:
                navListener.onRefresh();
                break;
            case 3:
                navListener.onOutBrower();
                break;
            case 4:
                navListener.onNavClose();
                break;
        }
    }
}
