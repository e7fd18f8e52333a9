package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * WebView that reports scrolling, and a swipe to the right that starts within the go-back width
 * from the left edge (at least that width long) as "go back".
 */
public class CustomWebView extends WebView {

	public interface IScrollListener {
		void onScroll();
	}

	public interface IGoBackListener {
		void finish();
	}

	private int gobackWidth;
	private IGoBackListener goBackListener;
	private IScrollListener scrollListener;
	private float downX = -1;

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGobackWidth(int width) {
		this.gobackWidth = width;
	}

	public void setGoBackListener(IGoBackListener listener) {
		this.goBackListener = listener;
	}

	public void setScrollListener(IScrollListener listener) {
		this.scrollListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX() <= gobackWidth ? event.getX() : -1;
			break;
		case MotionEvent.ACTION_UP:
			if (downX >= 0 && goBackListener != null && event.getX() - downX >= gobackWidth) {
				downX = -1;
				goBackListener.finish();
				return true;
			}
			downX = -1;
			break;
		default:
			break;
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
