/*
 * Holds the shared state and touch handling for a floating view group: the state objects it
 * switches between, the screen size, the docked direction, the drag and click flags, and the
 * message ids and delays used with a Handler. initStates builds the state objects and starts in
 * the inactive one, and setState swaps the current state and calls onInit. The touch listener
 * turns raw finger coordinates into a top-left position for the container. It moves the group on
 * drag when the move flags allow, and on release calls onUp with true only for a short, unmoved
 * tap. Subclasses override empty hooks such as spread, fold and showFloatView.
 */
package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.pay.util.DisplayUtils;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;

public abstract class AbstractFloatView implements FloatState {

    public static final String URL = "URL";
    /**
     * 浮点对象View群组是否可以移动
     */
    static final String CAN_ADSORB_MOVE = "CAN_ADSORB_MOVE";
    /**
     * 浮点对象View群组的方向
     */
    static final String DIRECTION = "DIRECTION";

    static final String DIRECTION_Y = "DIRECTION_Y";


    /**
     * Static, so one value is shared by every instance in the process; it starts as
     * INACTIVE_STATE.
     */
    public static FloatViewState sCurrentState = FloatViewState.INACTIVE_STATE;

    /**
     * mState is the state in force; the other three are fixed objects made by initStates that
     * setState switches between.
     */
    protected FloatState mState, mInactiveState, mActiveFoldMenuState, mActiveUnfoldMenuState;

    protected Context mContext;
    //总体布局
    protected AbstractFloatViewGroup mFloatViewGroup;

    protected FloatStateManager mAdsorbState;

    protected Direction mCurrentDirection;

    /**
     * Pixels the finger must travel from the down point on either axis before a gesture counts as
     * moved; since the test uses >=, a value of zero makes every event count as moved, so no tap
     * could fire.
     */
    protected int mTouchSlop;
    /**
     * 是否可以点击，默认为否
     */
    protected boolean mCanClick;
    /**
     * 是否可以移动，默认为否
     */
    protected boolean mCanTouch;

    /**
     * Must be true together with mCanTouch for ACTION_MOVE to reposition the group.
     */
    protected boolean mCanAdsorbMove;
    /**
     * 当前是否有新消息
     */
    protected boolean mIsNewMessage;

    /**
     * ACTION_DOWN时手指初始位置的X坐标
     */
    protected float mFirstDownX = 0;
    /**
     * ACTION_DOWN时手指初始位置的Y坐标
     */
    protected float mFirstDownY = 0;
    /**
     * Top-left position of the container, set on every touch event; initScreenInfo also seeds
     * mCurrentY.
     */
    protected int mCurrentX = 0, mCurrentY = 0;

    /**
     * Longest gap in milliseconds between down and up that still counts as a tap.
     */
    protected int mClickTimeout;

    /*
     * 屏幕数据
     */
    protected float mScreenWidth;
    /**
     * Width takes the screen's short edge and height its long edge, so both are portrait-oriented
     * whatever the rotation.
     */
    protected float mScreenHeight;


    /**
     * Delays in milliseconds for posting the Handler messages below.
     */
    static final int CHANGE_ADSORB_STATE_DELAY = 3000;
    static final int OBTAIN_NEW_MESSAGE_BTN_DELAY = 60000; // 1分钟
    static final int OBTAIN_NEW_MESSAGE_TIP_STOP_DELAY = 8000;
    //最大顶部偏移百分比
    static final float MAX_TOP_PERCENT = 0.2f;
    //最小底部偏移百分比
    static final float MIN_BOTOM_PERCENT = 0.8f;

    // MESSAGE ID
    static final byte MESSAGE_STATE_CHANGE = 0x00;
    static final byte MESSAGE_ADSORB = 0x01;
    static final byte MESSAGE_ADSORB_Y = 0x06;
    static final byte MESSAGE_ANIMATOR_BTN = 0x02;
    static final byte MESSAGE_ANIMATOR_MESSAGE = 0x03;
    static final byte MESSAGE_NEW_TIP = 0x04;
    static final byte MESSAGE_CHANGE_ADSORB_STATE = 0x05;
    static final byte MESSAGE_DISMISS_MESSAGE = 0x07;
    static final byte MESSAGE_SHOW_MESSAGE_TIP = 0x08;

    protected Handler mHandler;

    /**
     * Package-private, so only classes in this package can subclass it.
     */
    AbstractFloatView() {
    }

    protected void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /**
     * 是否可以点击
     *
     * @param canClick true可以点，flase不可以点
     */
    protected void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    /**
     * The context must be an Activity; the unchecked cast throws ClassCastException otherwise,
     * whereas initScreenInfo logs and keeps the old size.
     */
    protected void updateScreenParams(Context activityContext) {
        DisplayUtils.ScreenSize size = DisplayUtils.getScreenSize((Activity) activityContext);
        mScreenWidth = size.shortEdge;
        mScreenHeight = size.longEdge;
    }

    protected AbstractFloatViewGroup getFloatViewGroup() {
        return this.mFloatViewGroup;
    }

    public static enum Direction implements Proguard {
        LEFT, RIGHT
    }

    /*
     * Locations on the screen.
     */
    public static enum Location implements Proguard {
        LEFT_TOP, LEFT_EDGE, LEFT_BOTTOM, RIGHT_TOP, RIGHT_EDGE, RIGHT_BOTTOM

    }

    /*
     * The states of float view
     */
    public static enum FloatViewState {
        INACTIVE_STATE, FOLDMENU_STATE, UNFOLDMENU_STATE, ADSORB_STATE,
    }

    protected FloatState getInactiveState() {
        return mInactiveState;
    }

    protected View getFloatView() {
        return mFloatViewGroup.getContainer();
    }

    /**
     * Example: a long edge of 1920 with initYPercent 0.3 gives mCurrentY 576; with a non-Activity
     * context the height stays at its old value, 0 at first, so mCurrentY becomes 0.
     */
    protected final void initScreenInfo(
            float initYPercent) {
        if (mContext instanceof Activity) {
            DisplayUtils.ScreenSize screenSize = DisplayUtils
                    .getScreenSize((Activity) mContext);
            mScreenWidth = screenSize.shortEdge;
            mScreenHeight = screenSize.longEdge;
        } else {
            Log.e("floatView", "!!! context not Activity type!!!");
        }

        mCurrentY = (int) (mScreenHeight * initYPercent);
    }

    /**
     * The lock makes the swap and the onInit call one step relative to other code synchronized on
     * this object.
     */
    protected void setState(FloatState tempState) {
        synchronized (this) {
            mState = tempState;
            onInit();
        }
    }

    protected FloatState getActiveUnfoldMenuState() {
        return mActiveUnfoldMenuState;
    }

    protected FloatState getActiveFoldMenuState() {
        return mActiveFoldMenuState;
    }

    protected void spread() {

    }

    protected void showFloatView() {

    }

    protected void destroyView() {
    }

    /**
     * Must run before setState or the state getters are used. mAdsorbState is a FloatStateManager,
     * and this method never makes it the current state.
     */
    protected void initStates() {
        mInactiveState = new FloatStateHandler(this);

        mActiveFoldMenuState = new FoldMenuState(this);

        mActiveUnfoldMenuState = new UnfoldMenuState(this);

        mAdsorbState = new FloatStateManager(this);

        // set current state
        mState = mInactiveState;
    }

    protected void setNewMessage(boolean isNewMessage) {
        mIsNewMessage = isNewMessage;
    }

    protected boolean getNewMessage() {
        return mIsNewMessage;
    }

    protected Context getFloatViewContext() {
        return mContext;
    }

    protected FloatStateManager getAdsorbState() {
        return mAdsorbState;
    }

    protected void fold() {

    }

    protected Handler getHandler() {
        return mHandler;
    }

    protected boolean smallType() {
        return false;

    }

    /**
     * Posts only when no show-tip message is already pending, so repeated calls do not stack; the
     * delay comes from TipsQueueManager's show time.
     */
    protected final void sendMessageTipShowMsg(final Handler handler) {
        if (handler != null && !handler.hasMessages(MESSAGE_SHOW_MESSAGE_TIP)) {
            handler.sendMessageDelayed(
                    handler.obtainMessage(MESSAGE_SHOW_MESSAGE_TIP),
                    TipsQueueManager.getInstance().getShowTime());
        }
    }

    protected final void clearMessageTipShowMsg(final Handler handler) {
        if (handler != null && handler.hasMessages(MESSAGE_SHOW_MESSAGE_TIP)) {
            handler.removeMessages(MESSAGE_SHOW_MESSAGE_TIP);
        }
    }

    /**
     * Always returns false, so the touch event is never consumed here.
     */
    protected View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int rawX = (int) event.getRawX();
            int rawY = (int) event.getRawY();

            // Centres the container under the finger, e.g. rawX 500 with a measured width of 120
            // gives mCurrentX 440.
            mCurrentX = rawX - mFloatViewGroup.getContainer().getMeasuredWidth()
                    / 2;

            mCurrentY = rawY - mFloatViewGroup.getContainer().getMeasuredHeight()
                    / 2;

            // Either axis past the slop is a move, so a drag along the docked edge is not a tap.
            boolean isMoved = Math.abs(rawX - mFirstDownX) >= mTouchSlop
                    || Math.abs(rawY - mFirstDownY) >= mTouchSlop;

            // Masking with 0xFF drops the pointer-index bits, leaving the bare action.
            switch (event.getAction() & 0xFF) {

                case MotionEvent.ACTION_DOWN:

                    // For this event, isMoved was computed against the previous gesture's down
                    // point, but this case does not use it.
                    mFirstDownX = (int) event.getRawX();
                    mFirstDownY = (int) event.getRawY();

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (mCanAdsorbMove && mCanTouch && isMoved) {
                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                        onDrag();
                    }
                    break;

                case MotionEvent.ACTION_UP:

                    if (mCanClick) {
                        // Milliseconds since the down event, e.g. down at 1000 and up at 1150
                        // gives 150, a tap when mClickTimeout is 200.
                        float duration = event.getEventTime()
                                - event.getDownTime();
                        if (!isMoved && duration < mClickTimeout) {
                            onUp(true);

                            // Returning here keeps onUp(false) from also running, so each release
                            // calls onUp exactly once.
                            return false;
                        }
                    }

                    // Reached for drags, long presses, or whenever clicks are turned off.
                    onUp(false);
                    break;

                default:
                    break;
            }

            return false;
        }
    };


    interface AdsorbAnimationSet {
    }

}
