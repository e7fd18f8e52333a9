package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/** The theme page's web view: a rightward swipe wider than the go-back width goes back; scrolling is reported. */
public class CustomWebView extends WebView {
    public interface IGoBackListener {
        void finish();
    }

    public interface IScrollListener {
        void onScroll();
    }

    private int gobackWidth;
    private IGoBackListener goBackListener;
    private IScrollListener scrollListener;
    private float downX;
    private float downY;

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGobackWidth(int width) {
        gobackWidth = width;
    }

    public void setGoBackListener(IGoBackListener listener) {
        goBackListener = listener;
    }

    public void setScrollListener(IScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && goBackListener != null && gobackWidth > 0) {
            float dx = event.getX() - downX;
            if (dx > gobackWidth && dx > 2 * Math.abs(event.getY() - downY)) {
                goBackListener.finish();
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }
}
