// Stand-in for SmartRefreshLayout's classic header/footer base (com.scwang.smartrefresh): a spinning
// progress image beside a line of text that follows the pull state.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends LinearLayout {
    private final ImageView mProgress;
    private final TextView mTitle;
    private final String[] mTexts;
    private final ObjectAnimator mSpin;

    /** texts: while pulling, once far enough to release, while working. */
    protected ClassicsAbstract(Context context, String... texts) {
        super(context);
        mTexts = texts;
        float dp = getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) (60 * dp));
        GradientDrawable placeholder = new GradientDrawable();
        placeholder.setShape(GradientDrawable.OVAL);
        placeholder.setColor(Color.GRAY);
        mProgress = new ImageView(context);
        mProgress.setImageDrawable(placeholder);
        addView(mProgress, new LayoutParams((int) (20 * dp), (int) (20 * dp)));
        mTitle = new TextView(context);
        mTitle.setText(texts[0]);
        mTitle.setPadding((int) (10 * dp), 0, 0, 0);
        addView(mTitle);
        mSpin = ObjectAnimator.ofFloat(mProgress, View.ROTATION, 0f, 360f).setDuration(800);
        mSpin.setRepeatCount(ValueAnimator.INFINITE);
        mSpin.setInterpolator(new LinearInterpolator());
    }

    @SuppressWarnings("unchecked")
    public T setProgressResource(int resId) {
        mProgress.setImageResource(resId);
        return (T) this;
    }

    /** Sets the width and height of the progress image, in dp. */
    @SuppressWarnings("unchecked")
    public T setDrawableSize(float dp) {
        LayoutParams params = (LayoutParams) mProgress.getLayoutParams();
        params.width = params.height = (int) (dp * getResources().getDisplayMetrics().density);
        mProgress.setLayoutParams(params);
        return (T) this;
    }

    public View getView() {
        return this;
    }

    public void onStateChanged(RefreshState state) {
        boolean working = state == RefreshState.Refreshing || state == RefreshState.Loading;
        boolean release = state == RefreshState.ReleaseToRefresh || state == RefreshState.ReleaseToLoad;
        mTitle.setText(mTexts[working ? 2 : release ? 1 : 0]);
        if (working) {
            mSpin.start();
        } else {
            mSpin.cancel();
            mProgress.setRotation(0f);
        }
    }
}
