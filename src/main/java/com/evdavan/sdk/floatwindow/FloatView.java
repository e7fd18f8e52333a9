/*
 * Runs a floating button that snaps to screen edges and corners, shows message tips and opens a
 * menu. The constructor sets touch rules and screen size, then builds a FloatViewGroup on the left
 * or right side. showFloatView adds that group to the window. The Handler drives the motion:
 * message 1 slides the button sideways to the nearer edge and saves its side in
 * FloatServiceManager, message 6 slides it to the top or bottom corner, and message 5 tucks it
 * partly off screen. Message 4 fetches notices into TipsQueueManager, and message 8 shows the next
 * queued tip. destroyView removes the views and drops all pending handler work.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ConfigInfo;
import com.evdavan.sdk.bean.FloatInfo;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.bean.StandardBaseResult;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.image.ApiClient;
import com.evdavan.sdk.image.Request;
import com.evdavan.sdk.image.RequestManager;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public class FloatView extends AbstractFloatView implements Proguard {
	private static final float ADSORB_COEFFICIENT = 1.5f;

	/**
	 * Shared by every instance; isShowKefuMenu reads its enabled flag, so replacing it changes the
	 * count from getFloatViewMenuNum.
	 */
	public static ConfigInfo.KefuInfo KEFUINFO = ConfigInfo.KefuInfo.newInstance();
	/**
	 * isShowCommunityMenu unboxes this flag, so it must never be set to null.
	 */
	public static Boolean ISENABLECOMMUNITY = false;

	/**
	 * The slide runnables call postDelayed on this same handler to repeat themselves, so clearing
	 * this handler stops every animation loop.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg == null)
				return;
			switch (msg.what) {
			case 0:
				// Message 0 must carry a Runnable in obj; without one nothing happens, and with
				// one the group is shown before the runnable runs.
				if (msg.obj == null) {
					return;
				}
				getFloatViewGroup().onShow();
				Runnable runnable = (Runnable) msg.obj;
				runnable.run();
				break;
			// 吸附到屏幕左右边缘
			case 1:
				if (mCanAdsorbMove) {
					setCanClick(false);
					setCanTouch(false);
					// The nearer edge is chosen by x. With width 1080, x 400 is at most 540, so
					// the button slides left, and x 700 slides right. After a first 10 ms delay
					// each step moves 20 px every 5 ms, so x 400 reaches 0 after 20 steps.
					if (mCurrentX <= mScreenWidth / 2) {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								// Click and touch come back on only when x is no longer above 0.
								// At that point the side and the vertical position as a share of
								// screen height are saved for later use.
								if (mCurrentX > 0) {
									mCurrentX -= 20;
									mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
									postDelayed(this, 5);
								} else {
									mCurrentDirection = Direction.LEFT;
									setCanClick(true);
									setCanTouch(true);
									FloatServiceManager.getInstance().setDirection(mCurrentDirection);
									FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
								}
							}
						}, 10);
					} else {
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if (mCurrentX < mScreenWidth) {
									mCurrentX += 20;
									mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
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
				// While a new message is pending, the adsorb animation replays on a timer.
				// Removing queued 2s first keeps only one pending at a time.
				if (getNewMessage()) {
					getFloatViewGroup().playAdsorbAnimation();
					removeMessages(2);
					sendMessageDelayed(obtainMessage(2), OBTAIN_NEW_MESSAGE_BTN_DELAY);
				}
				break;

			case 3:
				if (getNewMessage()) {
					getFloatViewGroup().startScaleAnimation();
				} else {
					getFloatViewGroup().stopScaleAnimation();
				}
				break;
			case 4:
				// With no logged-in account, no request is made. The result is cast to FloatInfo
				// and given to TipsQueueManager only when it is non-null.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						final Account account = CorePlatform.getInstance().getAccount(mContext);
						if (account != null) {
							final long cacheTime = TipsQueueManager.getInstance().getCacheTime(mContext);
							Request.Builder builder = new Request.Builder();
							builder.setNetworkInterface(new RequestManager.NetworkExecutor() {

								@Override
								public StandardBaseResult onExecuteEvdavanNetworkInterface() {
									return new ApiClient(mContext).getNotices(account, cacheTime);
								}
							}).setListener(new RequestManager.EmptyResponseCallback() {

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
			case 5:
				if (!mCanAdsorbMove) {
					return;
				}
				// While the user is working with the group, the button does not tuck away; the
				// check runs again every 3 s.
				if (getFloatViewGroup().isInteracting()) {
					sendMessageDelayed(obtainMessage(5), 3 * 1000);
					return;
				}
				// Example with a 60 px status bar and height 1920: y 50 is in (-60, 84) and y 1800
				// is in (1728, 1872). Both send message 6 to move into a corner first, while y
				// 1000 falls through to the edge slide.
				if ((mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext) && mCurrentY < (float) 144 - DensityUtil.getStatusBarHeight(mContext)) || (mCurrentY < mScreenHeight - (float) 48 && mCurrentY > mScreenHeight - (float) 192)) {
					mHandler.sendEmptyMessage(6);
					return;
				}
				setCanClick(false);
				setCanTouch(false);
				try {
					// The side is the one saved at the end of message 1. A y at or above minus the
					// status bar height picks the top cropper, a y at or past height minus 48
					// picks the bottom one, and any other y picks the edge one, each with its own
					// slide offsets.
					if (FloatServiceManager.getInstance().getDirection() == Direction.LEFT) {

						if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
							getFloatViewGroup().startSlideAnimation(getFloatView(), -40, -40, mAdsorbState.getLeftTopCropper());
						} else if (mCurrentY >= mScreenHeight - (float) 48) {
							getFloatViewGroup().startSlideAnimation(getFloatView(), -20, 20, mAdsorbState.getLeftBottomCropper());
						} else {
							getFloatViewGroup().startSlideAnimation(getFloatView(), -40, 0, mAdsorbState.getLeftEdgeCropper());
						}
					} else {
						if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
							getFloatViewGroup().startSlideAnimation(getFloatView(), 30, -30, mAdsorbState.getRightTopCropper());
						} else if (mCurrentY >= mScreenHeight - (float) 48) {
							getFloatViewGroup().startSlideAnimation(getFloatView(), 20, 20, mAdsorbState.getRightBottomCropper());
						} else {
							getFloatViewGroup().startSlideAnimation(getFloatView(), 20, 0, mAdsorbState.getRightEdgeCropper());
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 6:
				if (mCanAdsorbMove) {
					// This runs only while y is strictly between minus the status bar height and
					// the screen height; otherwise message 5 is sent at once.
					if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext) && !(mCurrentY >= mScreenHeight)) {
						setCanClick(false);
						setCanTouch(false);
						// The upper half moves up and the lower half moves down, 20 px each step.
						if (mCurrentY <= mScreenHeight / 2) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									// 如果mCurrentY不能push出状态栏，将不会执行该动画
									if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)) {
										mCurrentY -= 20;
										mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
										postDelayed(this, 5);
									} else {
										// This snaps the window to the top corner on the nearer
										// side. Since mCurrentY is now at or above minus the
										// status bar height, the next message 5 picks the top
										// cropper.
										if (mCurrentX <= mScreenWidth / 2) {
											mFloatViewGroup.updatePosition(0, (int) (0 - DensityUtil.getStatusBarHeight(mContext)));
										} else {
											mFloatViewGroup.updatePosition((int) mScreenWidth, 0 - DensityUtil.getStatusBarHeight(mContext));
										}
										mHandler.sendEmptyMessage(5);
									}
								}
							}, 10);
						} else {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (mCurrentY < mScreenHeight) {
										mCurrentY += 20;
										mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
										postDelayed(this, 5);
									} else {
										// Because mCurrentY is now at least the screen height, the
										// next message 5 picks the bottom cropper.
										if (mCurrentX <= mScreenWidth / 2) {
											mFloatViewGroup.updatePosition(0, (int) mScreenHeight);
										} else {
											mFloatViewGroup.updatePosition((int) mScreenWidth, (int) mScreenHeight);
										}
										mHandler.sendEmptyMessage(5);
									}
								}
							}, 10);
						}
					} else {
						mHandler.sendEmptyMessage(5);
					}
				}
				break;
			case 7:
				if (getFloatViewGroup().isInteracting()) {
					getFloatViewGroup();
					return;
				}
				break;
			case 8:
				// The next queued tip is bound beside the button on its current side. When the
				// queue is empty, this handler is passed to sendMessageTipShowMsg instead.
				FloatMenuInfo floatMenuInfo = TipsQueueManager.getInstance().nextTips();
				if (floatMenuInfo != null) {
					getFloatViewGroup().bindMessageView(mCurrentDirection, floatMenuInfo);
				} else {
					sendMessageTipShowMsg(this);
				}
				break;
			}
		}

	};

	public FloatView(Context context, Direction direction, float ratio, boolean canAdsorbMove, AdsorbAnimationSet adsorbState) {
		init(context, direction, ratio, canAdsorbMove, adsorbState);
		initStates();
	}

	/**
	 * The result ranges from 2 to 4. For example, kefu enabled and community off gives 3.
	 */
	public static int getFloatViewMenuNum() {
		int size = 2;// 默认有我的和消息两个按钮
		if (isShowKefuMenu()) {
			size = size + 1;
		}
		if (isShowCommunityMenu()) {
			size = size + 1;
		}
		return size;
	}

	private void init(Context context, Direction direction, float ratio, boolean canAdsorbMove, AdsorbAnimationSet adsorbState) {
		mContext = context;
		mCurrentDirection = direction;
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The touch slop is a fixed 5 px. The click timeout is the pressed-state duration plus the
		// tap timeout.
		mTouchSlop = 5;
		mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		mCanTouch = true;
		mCanClick = true;
		mCanAdsorbMove = canAdsorbMove;

		// 初始化显示屏的参数
		initScreenInfo(ratio);
		mCurrentX = direction == Direction.LEFT ? 0 : (int) mScreenWidth;
		mFloatViewGroup = new FloatViewGroup(this, mContext, windowManager, mCurrentDirection, ratio);
		mFloatViewGroup.getContainer().setOnTouchListener(mTouchListener);
	}

	public static boolean isShowCommunityMenu() {
		return ISENABLECOMMUNITY;
	}

	public static boolean isShowKefuMenu() {
		return KEFUINFO.isEnabled();
	}

	/** 消毁所有资源 */
	@Override
	public void destroyView() {
		// The per-code removals skip runnables posted with post or postDelayed. The final
		// removeCallbacksAndMessages(null) also drops the repeating slide steps and the notice
		// runnable.
		getFloatViewGroup().removeFromWindow();
		getFloatViewGroup().removeSpreadViews();
		getFloatViewGroup().removeMessageViews();
		getFloatViewGroup().cancelTimeout();
		mHandler.removeMessages(1);
		mHandler.removeMessages(5);
		mHandler.removeMessages(0);
		mHandler.removeMessages(2);
		mHandler.removeMessages(3);
		mHandler.removeMessages(4);
		mHandler.removeMessages(6);
		mHandler.removeMessages(7);
		clearMessageTipShowMsg(mHandler);
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected boolean smallType() {
		return false;
	}

	@Override
	protected FloatViewGroup getFloatViewGroup() {
		return (FloatViewGroup) mFloatViewGroup;
	}

	@Override
	protected View getFloatView() {
		// The button is found by the resource id name "evdavan" inside the group's container.
		return mFloatViewGroup.getContainer().findViewById(ResourceHelper.getIdId(mContext, "evdavan"));
	}

	@Override
	protected void spread() {
		if (getFloatViewGroup().isInteracting()) {
			getFloatViewGroup();
		}
		getFloatViewGroup().showSpreadLayout(mCurrentDirection);
	}

	@Override
	protected void fold() {
		getFloatViewGroup().hideSpreadLayout(mCurrentDirection);
	}

	@Override
	public void onInit() {
		// onInit, onDrag and onUp all pass straight through to the current mState.
		mState.onInit();
	}

	@Override
	public void onDrag() {
		mState.onDrag();
	}

	@Override
	public void onUp(boolean isClick) {
		mState.onUp(isClick);
	}

	@Override
	public void showFloatView() {
		// The order is super first, then the state's onInit, then adding the group to the window.
		super.showFloatView();
		onInit();
		getFloatViewGroup().addToWindow();
	}
}
