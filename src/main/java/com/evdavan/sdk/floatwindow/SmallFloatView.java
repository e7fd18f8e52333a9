/*
 * Drives the small floating button. It builds a FloatViewGroupSmall that owns the on-screen
 * windows, wires that group's container to the touch listener, and forwards onDrag, onInit and
 * onUp to the current state object in mState. Timed work runs through one Handler keyed on message
 * codes. Code 0 runs a Runnable carried in obj, 1 slides the button to the nearest screen edge, 2
 * and 3 react to new messages, 4 fetches channel notices and 8 shows the next queued tip.
 * Direction and vertical ratio are shared through the FloatServiceManager singleton: an edge slide
 * writes them and spread() reads them back.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.FloatInfo;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.resource.ResourceHelper;

@SuppressWarnings("deprecation")
public final class SmallFloatView extends AbstractFloatView {

    public SmallFloatView(Context context, Direction direction, float ratio, boolean hasChannelTips) {
        mContext = context;
        mCurrentDirection = direction;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // mTouchSlop is a fixed 5 pixels. mClickTimeout adds the pressed-state duration to the tap
        // timeout; with 64 ms and 100 ms it is 164 ms.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        // Edge sliding under message 1 happens only when hasChannelTips was true.
        mCanAdsorbMove = hasChannelTips;

        initScreenInfo(ratio);

        // The group must exist before its container gets the touch listener and before initStates
        // runs.
        mFloatViewGroup = new FloatViewGroupSmall(this, mContext, windowManager, mCurrentDirection, ratio);
        getWindowGroup().getContainer().setOnTouchListener(mTouchListener);

        initStates();
    }

    protected FloatViewGroupSmall getWindowGroup() {
        return (FloatViewGroupSmall) mFloatViewGroup;
    }

    /**
     * This Handler has no Looper argument, so it binds to the thread that constructs the view, and
     * that thread must have a Looper. Field initializers run before the constructor body, so the
     * Handler already exists when initStates runs.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
                ((Runnable) msg.obj).run();
                break;
            case 1:
                if (SmallFloatView.this.mCanAdsorbMove) {
                    // Clicks and touches stay off for the whole slide and come back only when the
                    // edge is reached.
                    setCanClick(false);
                    setCanTouch(false);

                    // The half-width test picks the nearer edge; a button exactly at the midpoint
                    // goes left.
                    if (mCurrentX <= mScreenWidth / 2f) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The first step runs after 10 ms, and each step moves 20 pixels
                                // and reposts itself 5 ms later. From x = 90 it goes to 70, 50,
                                // 30, 10 and -10; the next run sees x <= 0 and ends.
                                int distance = 20;

                                if (mCurrentX > 0) {
                                    mCurrentX -= distance;
                                    getWindowGroup().updatePosition(mCurrentX, mCurrentY);
                                    // postDelayed here resolves to this enclosing handler, so
                                    // every step is queued on it.
                                    postDelayed(this, 5);
                                } else {
                                    // On arrival, the direction and vertical ratio are saved to
                                    // FloatServiceManager, where spread() reads them.
                                    mCurrentDirection = Direction.LEFT;
                                    setCanClick(true);
                                    setCanTouch(true);

                                    FloatServiceManager.getInstance().setDirection(mCurrentDirection);
                                    FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                }
                            }
                        }, 10);
                    } else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Mirror of the left slide: x grows by 20 per step until it
                                // reaches or passes mScreenWidth, then RIGHT is recorded.
                                if (mCurrentX < mScreenWidth) {
                                    mCurrentX += 20;
                                    getWindowGroup().updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    mCurrentDirection = Direction.RIGHT;
                                    setCanClick(true);
                                    setCanTouch(true);

                                    FloatServiceManager.getInstance().setDirection(mCurrentDirection);
                                    FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                }
                            }
                        }, 10);
                    }
                }
                break;
            case 2:
                // With a new message, the check reschedules itself after
                // OBTAIN_NEW_MESSAGE_BTN_DELAY and moves to the active fold state. With none,
                // nothing is queued, so checking stops until message 2 is sent again, as
                // FloatStateHandler.onInit does.
                if (getNewMessage()) {
                    getWindowGroup().playAdsorbAnimation();
                    removeMessages(2);
                    sendMessageDelayed(obtainMessage(2), OBTAIN_NEW_MESSAGE_BTN_DELAY);
                    setState(mActiveFoldMenuState);
                }
                break;
            case 3:
                // The scale animation follows getNewMessage on each message 3: it is started when
                // that returns true and stopped when it returns false.
                if (getNewMessage()) {
                    getWindowGroup().startScaleAnimation();
                } else {
                    getWindowGroup().stopScaleAnimation();
                }
                break;
            case 4:
                // 定时获取渠道相关提示
                 new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        long cacheTime = TipsQueueManager.getInstance().getCacheTime(mContext);

                        final Account account = CorePlatform.getInstance().getAccount(mContext);
                        // Notices are requested only for a logged-in account, sending the cache
                        // time from TipsQueueManager. A non-null FloatInfo result is passed to
                        // updateConfig.
                        if (account != null) {
                            Request.Builder builder = new Request.Builder();
                            builder.setNetworkInterface(new RequestManager.NetworkExecutor() {
                                @Override
                                public StandardBaseResult onExecuteEvdavanNetworkInterface() {
                                    ApiClient apiClient = new ApiClient(mContext);
                                    return apiClient.getNotices(account, cacheTime);
                                }
                            }).setListener(new RequestManager.EmptyResponseCallback() {
                                @SuppressWarnings({ "unchecked" })
                                @Override
                                public void onSuccess(StandardBaseResult result) {
                                    super.onSuccess(result);
                                    FloatInfo info = (FloatInfo) result.getResult();
                                    if (info != null) {
                                        TipsQueueManager.getInstance().updateConfig(mContext, info);
                                    }
                                }
                            });
                            RequestManager.getInstance().request(mContext, builder.build(), true);
                        }
                    }
                });

                break;
            case 7:
                if (getWindowGroup().isInteracting()) {
                    return;
                }
                break;
            case 8: {
                // 展开下一条消息
                FloatMenuInfo tips = TipsQueueManager.getInstance().nextTips();
                if (tips != null) {
                    // A tip is laid out on the side given by mCurrentDirection.
                    getWindowGroup().updateMessageLayout(mCurrentDirection, tips);
                } else {
                    // 消息为空，继续监听
                    sendMessageTipShowMsg(this);
                }
                break;
            }
            default:
                break;
            }
        }
    };

    @Override
    public void destroyView() {
        getWindowGroup().removeFromWindow();
        getWindowGroup().removeLeftWindows();
        getWindowGroup().removeMessageWindows();
        getWindowGroup().cancelTimeout();

        // Specific codes are removed first. Then clearMessageTipShowMsg and
        // removeCallbacksAndMessages(null) drop everything still queued on this handler, including
        // edge-slide steps posted as Runnables.
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeMessages(2);
        handler.removeMessages(3);
        handler.removeMessages(4);
        handler.removeMessages(7);

        clearMessageTipShowMsg(handler);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void fold() {
        getWindowGroup().hideWindows();
    }

    @Override
    protected View getFloatView() {
        View container = getWindowGroup().getContainer();
        // findViewById returns null when the id is not in the container, a case
        // FloatStateHandler.onInit checks before styling.
        return container.findViewById(ResourceHelper.getIdId(mContext, "evdavan"));
    }

    @Override
    protected AbstractFloatViewGroup getFloatViewGroup() {
        return getWindowGroup();
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void onInit() {
        mState.onInit();
    }

    @Override
    public void onUp(boolean isCancel) {
        mState.onUp(isCancel);
    }

    @Override
    public void showFloatView() {
        // onInit runs through the current state before the window is added, so the background and
        // delayed messages are set up first.
        onInit();
        getWindowGroup().addToWindow();
    }

    @Override
    protected boolean smallType() {
        // Returning true makes FloatStateHandler use the small logo drawable and
        // SmallFloatView.sCurrentState.
        return true;
    }

    @Override
    protected void spread() {
        // Lays out the expanded menu with the direction and ratio last saved in
        // FloatServiceManager, for example by an edge slide under message 1.
        getWindowGroup().updateSpreadLayout(FloatServiceManager.getInstance().getDirection(), 
                FloatServiceManager.getInstance().getRatio());
    }

}
