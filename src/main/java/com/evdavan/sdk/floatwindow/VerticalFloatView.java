/*
 * Vertical float view: it builds a VerticalMenuFloatGroup window container, hands touch events to
 * the current state object through onInit, onUp and onDrag, and runs all timed behaviour on
 * mHandler by message code. Code 1 slides the window to the nearer side edge, code 6 slides it to
 * the top or bottom and then sends 5, and code 5 calls animateSlide with an edge cropper; slides
 * move 20 px every 5 ms after a 10 ms start. Code 0 runs a Runnable carried in msg.obj, which is
 * how the states' fold and hide timers fire. destroyView detaches the container and empties the
 * handler.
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
import com.evdavan.sdk.image.RequestManager.EmptyResponseCallback;
import com.evdavan.sdk.image.RequestManager.NetworkExecutor;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public class VerticalFloatView extends AbstractFloatView implements Proguard {

	private static final float ADSORB_COEFFICIENT = 1.5f;

	public static ConfigInfo.KefuInfo KEFUINFO = ConfigInfo.KefuInfo.create();

	/**
	 * mHandler is set by its field initializer before this body runs, so init and initStates
	 * already see it.
	 */
	public VerticalFloatView(Context context, Direction direction,
			float ratio, boolean isNeedAdsorb, AdsorbAnimationSet adsorbAnimationSet) {
		init(context, direction, ratio, isNeedAdsorb, adsorbAnimationSet);
		initStates();
	}

	private Handler mHandler = new Handler() {
			@Override
			public final void handleMessage(Message msg) {
			if (msg == null) {
			return;
		}
		switch (msg.what){

			case 1:
			// Only when adsorbing is enabled; click and touch stay off until the slide ends.
			if (mCanAdsorbMove) {
				setCanClick(false);
				setCanTouch(false);
				// Picks the nearer edge by x: with mScreenWidth 1080, x 510 is at most 540 and
				// goes left, stepping 510, 490 and so on to 10 and then -10, where it stops
				// because x is no longer above 0.
				if (mCurrentX <= mScreenWidth/2) {
					// Every step goes to mHandler (postDelayed inside the Runnable resolves to it),
					// so destroyView removes a slide still running.
					mHandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							if (mCurrentX > 0) {
								mCurrentX -= 20;
								mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
								postDelayed(this, 5 );
							}else {
								// Direction and y ratio are saved in FloatServiceManager, which
								// spread and case 5 read; y 960 on a height of 1920 gives 0.5.
								mCurrentDirection = Direction.LEFT;
								setCanClick(true);
								setCanTouch(true);
								FloatServiceManager.getInstance().setDirection(mCurrentDirection);
								FloatServiceManager.getInstance().setRatio((float)mCurrentY/mScreenHeight);
							}
						}

					}, 10);
				}else {
					mHandler.postDelayed(new Runnable(){

						@Override
						public void run() {
							// Mirror of the left slide: x grows by 20 until it reaches
							// mScreenWidth or beyond.
							if (mCurrentX < mScreenWidth) {
								mCurrentX += 20;
								mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
								postDelayed(this, 5 );
							}else {
								mCurrentDirection = Direction.RIGHT;
								setCanClick(true);
								setCanTouch(true);
								FloatServiceManager.getInstance().setDirection(mCurrentDirection);
								FloatServiceManager.getInstance().setRatio((float)mCurrentY/mScreenHeight);
							}
						}

					}, 10);
				}
			}
			break;
			case 5:
				if (!mCanAdsorbMove) {
					return;
				}
				// While the group reports an interaction, the tuck is retried after
				// CHANGE_ADSORB_STATE_DELAY.
				if (VerticalFloatView.this.getFloatViewGroup().isInteracting()) {
					sendMessageDelayed(obtainMessage(5), CHANGE_ADSORB_STATE_DELAY);
					return;
				}
				// Near the top or bottom the view first slides vertically via 6, which sends 5
				// back afterwards; with a 48 px status bar and height 1920, the bands are -48 < y
				// < 96 and 1728 < y < 1872.
				if ((mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext) && mCurrentY < 144 - DensityUtil.getStatusBarHeight(mContext)) ||
						(mCurrentY < mScreenHeight-48 && mCurrentY > mScreenHeight-192)) {
					mHandler.sendEmptyMessage(6);
				}else{
					setCanClick(false);
					setCanTouch(false);
					try {
						// The side comes from the direction stored in FloatServiceManager and the
						// corner from y: at most minus the status bar height is top, at least
						// height minus 48 is bottom, anything else is the plain edge.
						if (FloatServiceManager.getInstance().getDirection() == Direction.LEFT) {
							if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
								getFloatViewGroup().animateSlide(getFloatView(), -40, -40, mAdsorbState.getLeftTopCropper());
							} else if (mCurrentY >= mScreenHeight-48) {
								getFloatViewGroup().animateSlide(getFloatView(), -40 / 2, 40 / 2, mAdsorbState.getLeftBottomCropper());
							} else {
								getFloatViewGroup().animateSlide(getFloatView(), -40, 0, mAdsorbState.getLeftEdgeCropper());
							}
						} else {
							if (mCurrentY <= 0 - DensityUtil.getStatusBarHeight(mContext)) {
								getFloatViewGroup().animateSlide(getFloatView(), 30, -30, mAdsorbState.getRightTopCropper());
							} else if (mCurrentY >= mScreenHeight-48) {
								getFloatViewGroup().animateSlide(getFloatView(), 40 / 2, 40 / 2, mAdsorbState.getRightBottomCropper());
							} else {
								getFloatViewGroup().animateSlide(getFloatView(), 40 / 2, 0, mAdsorbState.getRightEdgeCropper());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			break;
			case 6:
				if (mCanAdsorbMove) {
                    // Only slides when y lies strictly between minus the status bar height and
                    // mScreenHeight; otherwise it goes straight to 5.
                    if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext) &&
                            !(mCurrentY >= mScreenHeight)){
                        setCanClick(false);
                        setCanTouch(false);
                        // Upper half goes up, lower half goes down; at the end the window is
                        // placed at the matching corner on the nearer side before 5 takes over.
                        if (mCurrentY <= mScreenHeight/2) {
                            mHandler.postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    if (mCurrentY > 0 - DensityUtil.getStatusBarHeight(mContext)) {
                                        mCurrentY -= 20;
                                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5 );
                                    }else {
                                        if (mCurrentX <= mScreenWidth/2) {
                                            mFloatViewGroup.updatePosition(0, -DensityUtil.getStatusBarHeight(mContext));
                                        }else{
                                            mFloatViewGroup.updatePosition((int)mScreenWidth, -DensityUtil.getStatusBarHeight(mContext));
                                        }
                                        mHandler.sendEmptyMessage(5);
                                    }
                                }

                            }, 10);
                        }else {
                            mHandler.postDelayed(new Runnable(){

                                @Override
                                public void run() {
                                    if (mCurrentY < mScreenHeight) {
                                        mCurrentY += 20;
                                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5 );
                                    }else {
                                        if (mCurrentX <= mScreenWidth/2) {
                                            mFloatViewGroup.updatePosition(0, (int)mScreenHeight);
                                        }else{
                                            mFloatViewGroup.updatePosition((int)mScreenWidth, (int)mScreenHeight);
                                        }
                                        mHandler.sendEmptyMessage(5);
                                    }
                                }

                            }, 10);
                        }
                    }else{
                        mHandler.sendEmptyMessage(5);
                    }
				}
			break;
			case 0:
				// Runs the Runnable carried in obj after calling the group's onShow; messages
				// without obj are ignored.
				if (msg != null && msg.obj != null) {
					VerticalFloatView.this.getFloatViewGroup().onShow();
					((Runnable) msg.obj).run();
				}
			break;
			case 2:
				// While there are new messages this replays the pulse and reschedules itself,
				// removing any queued 2 first so only one stays pending; once getNewMessage is
				// false the chain stops.
				if (getNewMessage()) {
					getFloatViewGroup().playAdsorbAnimation();
					removeMessages(2);
					sendMessageDelayed(obtainMessage(2), OBTAIN_NEW_MESSAGE_BTN_DELAY);
				}
			break;
			case 3:
				if (getNewMessage()) {
					getFloatViewGroup().startMessageAnimation();
				}else{
					getFloatViewGroup().stopMessageAnimation();
				}
			break;
			case 4:
				// With no account nothing is sent; otherwise notices are requested since the
				// cached time, and a non-null FloatInfo result updates TipsQueueManager.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						final Account account = CorePlatform.getInstance().getAccount(mContext);
						if (account != null) {
							final long mNoticeTime = TipsQueueManager.getInstance().getCacheTime(mContext);
							Request.Builder builder = new Request.Builder();
							builder.setNetworkInterface(new NetworkExecutor() {
								@Override
								public StandardBaseResult onExecuteEvdavanNetworkInterface() {
									return new ApiClient(mContext).getNotices(account, mNoticeTime);
								}
							});

							builder.setListener(new EmptyResponseCallback() {
								@Override
								public void onSuccess(StandardBaseResult result) {
									super.onSuccess(result);
									FloatInfo entity = (FloatInfo) result.getResult();
									if (entity != null) {
										TipsQueueManager.getInstance().updateConfig(mContext, entity);
									}
								}
							});
							RequestManager.getInstance().request(mContext, builder.build(), true);
						}
					}
				});
			break;
			case 7:
				if (getFloatViewGroup().isInteracting()) {
					getFloatViewGroup();
				}
			break;
			case 8:
				// Shows the next queued tip for the current direction; with none left, this
				// handler goes to sendMessageTipShowMsg.
				FloatMenuInfo info = TipsQueueManager.getInstance().nextTips();
				if (info != null) {
					getFloatViewGroup().bindMessageView(mCurrentDirection, info);
				}else{
					sendMessageTipShowMsg(this);
				}
			break;
		}
	}
	};

	private void init(Context context, Direction direction, float ratio,
			boolean isNeedAdsorb, AdsorbAnimationSet adsorbAnimationSet) {
		this.mContext = context;
		this.mCurrentDirection = direction;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		mTouchSlop = 5;
		mClickTimeout = ViewConfiguration.getPressedStateDuration() +
				ViewConfiguration.getTapTimeout();
		mCanTouch = true;
		mCanClick = true;
		mCanAdsorbMove = isNeedAdsorb;
		// Screen size must be known before mCurrentX, since a non-LEFT start puts x at
		// mScreenWidth.
		initScreenInfo(ratio);
		mCurrentX = direction == Direction.LEFT ? 0
				: (int) mScreenWidth;
		mFloatViewGroup = new VerticalMenuFloatGroup(this,this.mContext, windowManager,
				mCurrentDirection, ratio);
		mFloatViewGroup.getContainer().setOnTouchListener(mTouchListener);
	}

	@Override
	public void onInit() {
		// These three methods forward to the current state object, so behaviour changes with
		// setState.
		mState.onInit();
	}

	@Override
	public void onUp(boolean isCancel) {
		mState.onUp(isCancel);
	}

	@Override
	public void onDrag() {
		mState.onDrag();
	}

	@Override
	public void showFloatView() {
		// The state's onInit runs before addToWindow, so its background and timers are set when
		// the container appears.
		super.showFloatView();
		onInit();
		getFloatViewGroup().addToWindow();
	}

	@Override
	public void destroyView() {
		// Detaches first, then clears menus, messages and the group timeout; the final
		// removeCallbacksAndMessages(null) also drops the slide runnables and any codes not
		// listed.
		getFloatViewGroup().removeFromWindow();
		getFloatViewGroup().removeMenuViews();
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
	protected VerticalMenuFloatGroup getFloatViewGroup() {
		return (VerticalMenuFloatGroup) mFloatViewGroup;
	}

	@Override
	protected boolean smallType() {
		// Returning false makes the states pick the large logo backgrounds.
		return false;
	}

	@Override
	protected View getFloatView() {
		// Needs the group's container, which removeFromWindow sets to null once detached.
		return mFloatViewGroup.getContainer().findViewById(ResourceHelper.getIdId(mContext, "evdavan"));
	}
	
	@Override
	public Handler getHandler() {
		return mHandler;
	}

	@Override
	protected void spread() {
		if (getFloatViewGroup().isInteracting()) {
			getFloatViewGroup();
		}
		// Opens the spread menu with the side and height ratio held by FloatServiceManager, which
		// case 1 updates after each side slide.
		getFloatViewGroup().showSpreadLayout(FloatServiceManager.getInstance().getDirection(),
				FloatServiceManager.getInstance().getRatio());
	}

	@Override
	protected void fold() {
		getFloatViewGroup().hideMenus();
	}

}
