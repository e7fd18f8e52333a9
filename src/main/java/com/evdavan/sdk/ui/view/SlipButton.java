/*
 * Draws a two-state toggle switch: the background image shows open or closed, and a knob bitmap is
 * drawn at the left or right edge or under the finger while sliding. The view sizes itself from
 * the knob bitmap. onTouch handles the gestures: a tap flips the state, and a drag past a tenth of
 * the width settles open or closed by which half the finger lifts in. Every state change goes
 * through update, which swaps the background and calls OnChangedListener only when the value
 * actually changed. setStatus sets the state from code through the same path.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.sdk.resource.ResourceHelper;

/**
 * 开关键
 */
public final class SlipButton extends View implements View.OnTouchListener {
	
	/**
	 * 开关开启/关闭 状态改变回调
	 * 如果你需要在开关状态改变时进行某种操作，请实现此接口
	 */
    public interface OnChangedListener {
        public abstract void onChanged(View view, boolean open);
    }

    private static final int MOTION_EVENT_MASK = 0x000000FF;

    private OnChangedListener mOnChangedListener;
    private Context mContext;
    /**
     * The knob image; onMeasure and onDraw both derive sizes from it.
     */
    private Bitmap mSlipButton;
    /**
     * True while a drag has moved past mIgnoreRegion; onDraw then places the knob under the finger
     * instead of at an edge.
     */
    private boolean mIsOnSlip;
    private boolean mIsOpen;
    /**
     * Current finger x during a gesture; when not sliding, onDraw overwrites it with the knob's
     * resting left edge.
     */
    private float mNowX;
    private float mDownX;
    /**
     * Tells a tap from a drag on ACTION_UP; reset on each ACTION_DOWN.
     */
    private boolean mIsMoveAction;
    // 开启背景id
    private int mOnResourceId;
    // 关闭背景id
    private int mOffResourceId;
    // 滑动块背景id
    private int mSlipResourceId;
    // 点击容错区域边界
    private int mIgnoreRegion;
    private int screenWidth;

    public SlipButton(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Fires only when the state differs from the value captured before the change, so repeated
     * identical settings stay silent.
     */
    private void callback(boolean beforeOpen) {
        if (beforeOpen != mIsOpen && mOnChangedListener != null) {
            mOnChangedListener.onChanged(this, mIsOpen);
        }
    }

    private void init() {
        mOnResourceId = ResourceHelper.getDrawableId(mContext, "lib_background_slip_open");
        mOffResourceId = ResourceHelper.getDrawableId(mContext, "lib_background_slip_closed");
        mSlipResourceId = ResourceHelper.getDrawableId(mContext, "lib_button_slip");
        // The knob is decoded from the drawable looked up by name, so its size is fixed before the
        // first measure.
        mSlipButton = BitmapFactory.decodeResource(getResources(), mSlipResourceId);
        setBackgroundResource(mOffResourceId);
        setOnTouchListener(this);
        mIgnoreRegion = getWidth() / 10;
        screenWidth = mContext.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    private void setBackground() {
        setBackgroundResource(mIsOpen ? mOnResourceId : mOffResourceId);
    }

    private void update(boolean beforeOpen) {
        setBackground();
        callback(beforeOpen);
    }

    /**
     * 获得开关状态是否开启
     * @return 开关状态是否开启
     */
    public final boolean getStatus() {
        return mIsOpen;
    }

    /**
     * When sliding, the knob is centred on the finger; otherwise it rests at the left edge when
     * closed and the right edge when open. The result is clamped to the view. With a 120px width
     * and a 60px knob, a finger at x=100 gives 100 - 30 = 70, clamped to 60.
     */
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Matrix matrix = new Matrix();
        Rect offRect = new Rect(0, 0, mSlipButton.getWidth(), mSlipButton.getHeight());
        Rect onRect = new Rect(getWidth() - mSlipButton.getWidth(), 0, getWidth(),
                mSlipButton.getHeight());
        Paint paint = new Paint();
        float knobLeft;
        if (mIsOnSlip) {
            if (mNowX >= getWidth()) {
                knobLeft = getWidth() - mSlipButton.getWidth() / 2;
            } else {
                knobLeft = mNowX - mSlipButton.getWidth() / 2;
            }
        } else {
            if (mIsOpen) {
                knobLeft = onRect.left;
            } else {
                knobLeft = offRect.left;
            }
            mNowX = knobLeft;
        }
        if (knobLeft < 0) {
            knobLeft = 0;
        } else if (knobLeft > getWidth() - mSlipButton.getWidth()) {
            knobLeft = getWidth() - mSlipButton.getWidth();
        }
        canvas.drawBitmap(mSlipButton, knobLeft, 0, paint);
    }

    protected final void onMeasure(int widthMeasureSpec,
                                   int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Overrides the parent's size request: the view is twice the knob's width and two pixels
        // taller than the knob.
        setMeasuredDimension(mSlipButton.getWidth() * 2,
                mSlipButton.getHeight() + 2);
    }

    public final boolean onTouch(View view, MotionEvent event) {
        boolean beforeOpen;
        switch (MOTION_EVENT_MASK & event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                mNowX = event.getX();
                if (Math.abs(mNowX - mDownX) > mIgnoreRegion) {
                    mIsMoveAction = true;
                    mIsOnSlip = true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // A press outside the view's bounds returns false, leaving the gesture unconsumed.
                if (event.getX() > getWidth() || event.getY() > getHeight()) {
                    return false;
                }
                mDownX = event.getX();
                mNowX = mDownX;
                // The drag threshold is recomputed from the current width on each press; a
                // 120px-wide switch must move more than 12px to count as a drag.
                mIgnoreRegion = getWidth() / 10;
                mIsMoveAction = false;
                break;
            case MotionEvent.ACTION_UP:
                mNowX = event.getX();
                mIsOnSlip = false;
                beforeOpen = mIsOpen;
                // A press that never passed the threshold is a tap and flips the state.
                if (!mIsMoveAction) {
                    mIsOpen = !mIsOpen;
                    update(beforeOpen);
                } else {
                    // After a drag, the lift position decides the state: on a 120px switch,
                    // lifting at x=70 opens it and at x=50 closes it.
                    if (mNowX >= getWidth() / 2) {
                        mIsOpen = true;
                        update(beforeOpen);
                    } else {
                        mIsOpen = false;
                        update(beforeOpen);
                    }
                }
                break;
            default:
            	// Any other action ends the slide. The state is set by comparing x with
            	// width/2.
            	mIsOnSlip = false;
            	beforeOpen = mIsOpen;
                if (event.getX() < getWidth() / 2) {
                    mIsOpen = false;
                    update(beforeOpen);
                } else {
                    mIsOpen = true;
                    update(beforeOpen);
                }
                break;
        }
        // Redraws after every action so the knob follows the finger or snaps to its edge;
        // returning true consumes the whole gesture.
        invalidate();
        return true;
    }

    /**
     * 设置此控件的背景资源id并重新初始化
     * @param open 开启状态时的背景图
     * @param close 关闭状态时的背景图
     * @param mSlipResourceId 滑动块的背景图
     * @param rId 未使用
     */
    public final void setBitmap(int open, int close, int mSlipResourceId, int rId) {
        mOnResourceId = open;
        mOffResourceId = close;
        this.mSlipResourceId = mSlipResourceId;
        // Re-decodes the knob so later draws use the new bitmap, and repaints the background for
        // the current state.
        mSlipButton = BitmapFactory.decodeResource(getResources(), mSlipResourceId);
        setBackground();
    }

    /**
     * 设置状态改变监听器
     * @param listener 状态改变监听器
     */
    public final void setOnChangedListener(OnChangedListener listener) {
        mOnChangedListener = listener;
    }

    /**
     * 设置开关开启状态
     * @param open 开启状态
     */
    public final void setStatus(boolean open) {
        boolean beforeOpen = mIsOpen;
        mIsOpen = open;
        // The knob position is set to match the new state, and the listener is notified only if
        // the state changed.
        mNowX = mIsOpen ? getWidth() : 0;
        update(beforeOpen);
        invalidate();
    }
}
