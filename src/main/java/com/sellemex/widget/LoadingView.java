package com.sellemex.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The check's progress bar: the bar fills to the progress set (0..100), and a light band sweeps
 * along it while the check runs. The animated value (0..1) is the sweep's position.
 */
public class LoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator sweep = ValueAnimator.ofFloat(0f, 1f);
    private int progress;
    private boolean pausedOnDetach;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sweep.setDuration(1500);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.addUpdateListener(animation -> invalidate());
        sweep.start();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void stopAnimation() {
        sweep.pause();
    }

    public void resumeAnimation() {
        sweep.resume();
    }

    public float getAnimatedValue() {
        return (Float) sweep.getAnimatedValue();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!sweep.isStarted()) {
            sweep.start();
            if (pausedOnDetach) {
                sweep.pause();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        pausedOnDetach = sweep.isPaused();
        sweep.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        paint.setColor(Color.rgb(46, 158, 62));
        canvas.drawRect(0, 0, getWidth() * progress / 100f, getHeight(), paint);
        if (sweep.isRunning() && !sweep.isPaused()) {
            paint.setColor(Color.argb(120, 255, 255, 255));
            float x = getWidth() * getAnimatedValue();
            canvas.drawRect(x, 0, x + getWidth() / 10f, getHeight(), paint);
        }
    }
}
