/*
 * Builds and drives the windows around a small floating button: the button container, six menu
 * panels (left or right side, each with top, center and bottom variants) and six message bubble
 * windows, all added to the WindowManager up front and later shown, moved or hidden.
 * updateSpreadLayout and updateMessageLayout pick one panel or bubble from the side and the
 * button's height ratio, fill it, then push new params with updateViewLayout. Both read the
 * container's measured width and height, so they give useful positions only after it has been laid
 * out. All panels share windowParams and all bubbles share messageParams, so each update rewrites
 * the position for its whole group. hideWindows and the two remove methods reverse the showing and
 * attaching; the animation methods pulse the three background views and bounce the message view.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.Logger2;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Direction;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

public final class FloatViewGroupSmall extends AbstractFloatViewGroup {
	private View activeView;
	/**
	 * Scale animator sets started by startScaleAnimation, kept so stopScaleAnimation can cancel
	 * every one of them.
	 */
	private List<com.nineoldandroids.animation.AnimatorSet> animators = new ArrayList<com.nineoldandroids.animation.AnimatorSet>();
	/**
	 * Content of the panel chosen by the last updateSpreadLayout call; messageView is taken from
	 * it.
	 */
	private SpreadVerticalLayout spreadLayout;
	private View messageView;
	private ViewGroup leftTopWindow;
	private ViewGroup leftCenterWindow;
	private ViewGroup leftBottomWindow;
	private ViewGroup rightTopWindow;
	private ViewGroup rightCenterWindow;
	private ViewGroup rightBottomWindow;
	private ViewGroup messageLeft;
	private ViewGroup messageRight;
	private ViewGroup messageLeftTop;
	private ViewGroup messageLeftBottom;
	private ViewGroup messageRightTop;
	private ViewGroup messageRightBottom;
	/**
	 * One params object shared by all six bubble windows; setMessageLayoutPosition writes into it
	 * before each updateViewLayout.
	 */
	private LayoutParams messageParams;
	/**
	 * One params object shared by all six menu panels; gravity, x and y stay unset until
	 * updateSpreadLayout fills them.
	 */
	private LayoutParams windowParams;

	public FloatViewGroupSmall(SmallFloatView owner, Context context, WindowManager windowManager, Direction direction,
			float ratio) {
		super(owner);

		this.context = context;
		this.windowManager = windowManager;

		// Runs before layoutParams is built, because the x and y below read screenWidth and
		// screenHeight.
		updateScreenSize(context);

		LayoutInflater inflater = LayoutInflater.from(context);

		container = (RelativeLayout) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_small"), null);

		firstView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg1", "id"));
		secondView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg2", "id"));
		thirdView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg3", "id"));

		// Params for the button container. Gravity is TOP|LEFT, so x and y count from the top-left
		// corner.
		layoutParams = new LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

		// A right-side button starts at x = screenWidth, and a left-side button starts at x = 0.
		layoutParams.x = direction == Direction.RIGHT ? screenWidth : 0;

		// A ratio outside (0, 1] falls back to the top. For example, ratio 0.25 on a 1920 px
		// screen gives y = 480, while ratio 0 or 1.5 gives y = 0.
		if (ratio <= 0 || ratio > 1) {
			layoutParams.y = 0;
		} else {
			layoutParams.y = (int) (screenHeight * ratio);
		}

		layoutParams.width = LayoutParams.WRAP_CONTENT;
		layoutParams.height = LayoutParams.WRAP_CONTENT;
		layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

		windowParams = new LayoutParams();
		windowParams.format = PixelFormat.RGBA_8888;
		windowParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		windowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// Panel width is fixed at 78 dp. Height comes from the current menu count and is
		// recomputed on each updateSpreadLayout.
		windowParams.width = DensityUtil.dipToPx(context, 78);
		windowParams.height = getMenuHeight();
		windowParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

		// Every panel is attached now and only changes visibility later; the getParent checks in
		// removeLeftWindows rely on this.
		leftTopWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
		windowManager.addView(leftTopWindow, windowParams);

		leftCenterWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
		windowManager.addView(leftCenterWindow, windowParams);

		leftBottomWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
		windowManager.addView(leftBottomWindow, windowParams);

		rightTopWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
		windowManager.addView(rightTopWindow, windowParams);

		rightCenterWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
		windowManager.addView(rightCenterWindow, windowParams);

		rightBottomWindow = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
		windowManager.addView(rightBottomWindow, windowParams);

		messageParams = new LayoutParams();
		messageParams.format = PixelFormat.RGBA_8888;
		messageParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
		messageParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
		// Every bubble is 215 by 50 dp. Only its gravity, x and y change per message.
		messageParams.width = DensityUtil.dipToPx(context, 215);
		messageParams.height = DensityUtil.dipToPx(context, 50);
		messageParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

		messageLeft = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left"), null);
		windowManager.addView(messageLeft, messageParams);

		messageRight = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right"), null);
		windowManager.addView(messageRight, messageParams);

		messageLeftTop = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left_top"), null);
		windowManager.addView(messageLeftTop, messageParams);

		messageLeftBottom = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left_bottom"), null);
		windowManager.addView(messageLeftBottom, messageParams);

		messageRightTop = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right_top"), null);
		windowManager.addView(messageRightTop, messageParams);

		messageRightBottom = (ViewGroup) inflater.inflate(
				ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right_bottom"), null);
		windowManager.addView(messageRightBottom, messageParams);

		// Runs only after all twelve windows are attached. It posts message 4 to the owner's
		// handler and asks the owner to send its tip message. updateMessageLayout cancels a
		// pending message 4 when a bubble update fails.
		owner.getHandler().sendMessage(owner.getHandler().obtainMessage(4));
		owner.sendMessageTipShowMsg(owner.getHandler());

	}

	@Override
	public final ViewGroup getContainer() {
		return container;
	}

	/**
	 * 根据浮标位置查找最佳的文件夹展开布局 ， 并更新该布局的LayoutParams属性
	 * @param direction 展开方向
	 * @param ratio 主按钮的相对于屏幕的高度比
	 */
	public void updateSpreadLayout(final Direction direction, final float ratio) {

		// Ratio below 0.3 picks the top panel, below 0.7 the center panel, and anything else the
		// bottom panel. The same menuHeight is written into windowParams.height at the end.
		int menuHeight = getMenuHeight();
		ViewGroup bgView;
		if (ratio < 0.3) {
			windowParams.y = layoutParams.y;
			if (direction == Direction.LEFT) {
				bgView = leftTopWindow;
			} else {
				bgView = rightTopWindow;
			}

		} else if (ratio < 0.7) {
			// Centers the panel on the button. For example, with button y 800, container height
			// 100 and menu height 300: 800 + (50 - 150) = 700.
			windowParams.y = layoutParams.y + (container.getHeight() / 2 - menuHeight / 2);
			if (direction == Direction.LEFT) {
				bgView = leftCenterWindow;
			} else {
				bgView = rightCenterWindow;
			}

		} else {
			// Aligns the panel's bottom with the button's bottom. The computed menu height is
			// used for both sides, because all six panels share windowParams.
			windowParams.y = layoutParams.y - menuHeight + container.getHeight();
			if (direction == Direction.LEFT) {
				bgView = leftBottomWindow;
			} else {
				bgView = rightBottomWindow;
			}

		}
		// Only the chosen panel is made visible here. Panels shown earlier stay visible until
		// hideWindows sets all six to GONE.
		bgView.setVisibility(View.VISIBLE);
		// Gravity follows the side, so x = container width measures from that screen edge and
		// places the panel just past the button.
		windowParams.gravity = direction == Direction.LEFT ? Gravity.TOP | Gravity.LEFT : Gravity.TOP | Gravity.RIGHT;
		windowParams.x = container.getWidth();
		// messageView stays null until this line runs. startScaleAnimation and stopScaleAnimation
		// need at least one call of this method first, and they act on the panel picked last.
		spreadLayout = (SpreadVerticalLayout) bgView.findViewById(ResourceHelper.getIdId(context, "spread_content"));
		messageView = spreadLayout.getMessageView();

		// Every panel layout must contain views tagged with these two tags. Otherwise
		// findViewWithTag returns null and the visibility calls below throw.
		View kefuMenu = spreadLayout.findViewWithTag("kefu_item_tag");
		View communityMenu = spreadLayout.findViewWithTag("community_item_tag");
		// The kefu item follows FloatView.isShowKefuMenu and is changed (and logged) only when it
		// differs. The community item is reset on every call.
		if (kefuMenu.getVisibility() != (FloatView.isShowKefuMenu() ? View.VISIBLE : View.GONE)) {
			Logger2.debug("FloatViewGroupSmall", "showSpreadLayout()   change spreadLayout Item!");
			kefuMenu.setVisibility(FloatView.isShowKefuMenu() ? View.VISIBLE : View.GONE);
		}

		if (!FloatView.isShowCommunityMenu()) {
			communityMenu.setVisibility(View.GONE);
		} else {
			communityMenu.setVisibility(View.VISIBLE);
		}

		// Pushes both the panel and the container, so the new y, x and height take effect
		// together.
		windowParams.height = menuHeight;
		windowManager.updateViewLayout(bgView, windowParams);
		windowManager.updateViewLayout(container, layoutParams);
	}

	/**
	 * 更新气泡布局的消息内容
	 * @param direction 浮标移动方向
	 */

	protected void updateMessageLayout(final Direction direction, FloatMenuInfo info) {
		// Menu id 8 selects the yellow backgrounds and a different title color, and it skips the
		// timeout below. The vertical band is read from FloatServiceManager's ratio, not from a
		// parameter: 0.2 or below uses the top bubble, 0.8 or above uses the bottom bubble, and
		// anything between uses the side bubble.
		int menuId = info.getMenuId();
		boolean isNormal = menuId != 8;
		ViewGroup messageLayout;
		String bg;
		if (direction == Direction.LEFT) {
			if (FloatServiceManager.getInstance().getRatio() <= 0.2f) {
				messageLayout = messageLeftTop;
				bg = isNormal ? "lib_floatwindows_bg_top" : "lib_floatwindows_bg_top_yellow";
			} else if (FloatServiceManager.getInstance().getRatio() >= 0.8f) {
				messageLayout = messageLeftBottom;
				bg = isNormal ? "lib_floatwindows_bg_bottom" : "lib_floatwindows_bg_bottom_yellow";
			} else {
				messageLayout = messageLeft;
				bg = isNormal ? "lib_floatwindows_bg_left" : "lib_floatwindows_bg_left_yellow";
			}
		} else {
			if (FloatServiceManager.getInstance().getRatio() <= 0.2f) {
				messageLayout = messageRightTop;
				bg = isNormal ? "lib_floatwindows_bg_top_right" : "lib_floatwindows_bg_top_right_yellow";
			} else if (FloatServiceManager.getInstance().getRatio() >= 0.8f) {
				messageLayout = messageRightBottom;
				bg = isNormal ? "lib_floatwindows_bg_bottom_right" : "lib_floatwindows_bg_bottom_right_yellow";
			} else {
				messageLayout = messageRight;
				bg = isNormal ? "lib_floatwindows_bg_right" : "lib_floatwindows_bg_right_yellow";
			}

		}
		View content = messageLayout.findViewById(ResourceHelper.getIdId(context, "message_content"));
		// Padding is saved and restored because setBackgroundResource can replace a view's padding
		// with the drawable's own padding.
		int paddingTop = content.getPaddingTop();
		int paddingBottom = content.getPaddingBottom();
		int paddingLeft = content.getPaddingLeft();
		int paddingRight = content.getPaddingRight();
		content.setBackgroundResource(ResourceHelper.getDrawableId(context, bg));
		content.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

		content = messageLayout.findViewById(ResourceHelper.getIdId(context, "message_content"));
		ImageView tipView = (ImageView) messageLayout.findViewById(ResourceHelper.getIdId(context, "tip_icon"));
		// The icon is shown and loaded only when the message has a non-empty icon URL; otherwise
		// it is removed from layout.
		if (!TextHelper.isEmptyOrNull(info.getIconUrl())) {
			tipView.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayHeadImage(tipView, info.getIconUrl());
		} else {
			tipView.setVisibility(View.GONE);
		}
		((TextView) messageLayout.findViewById(ResourceHelper.getIdId(context, "title"))).setText(info.getTitle());
		TextView titile;
		if (menuId == 8) {
			titile = (TextView) messageLayout.findViewById(ResourceHelper.getIdId(context, "title"));
			titile.setTextColor(Color.parseColor("#D45C51"));
		} else {
			titile = (TextView) messageLayout.findViewById(ResourceHelper.getIdId(context, "title"));
			titile.setTextColor(Color.parseColor("#242424"));
		}
		((TextView) messageLayout.findViewById(ResourceHelper.getIdId(context, "content"))).setText(info.getContent());

		// Position is recomputed only while the container exists and is not GONE. Otherwise
		// messageParams keeps its previous gravity and coordinates.
		if (container != null && container.getVisibility() != View.GONE) {

			int layoutGravity;
			if (direction == Direction.LEFT) {
				if (FloatServiceManager.getInstance().getRatio() <= 0.2f) {
					layoutGravity = Gravity.TOP | Gravity.LEFT;
					// Top band: the bubble sits 15 px below the button. For example, button y 100
					// and height 120 give y = 235.
					setMessageLayoutPosition(layoutGravity, 0, layoutParams.y + container.getHeight() + 15);
				} else if (FloatServiceManager.getInstance().getRatio() >= 0.8) {
					layoutGravity = Gravity.TOP | Gravity.LEFT;
					// Bottom band: the bubble sits 10 px above the button, using the bubble
					// window's current measured height.
					setMessageLayoutPosition(layoutGravity, 0,
							layoutParams.y - messageLeftBottom.getHeight() - 10);
				} else {
					layoutGravity = Gravity.TOP | Gravity.LEFT;
					// Side band: the bubble is placed beside the button and vertically centered on
					// it, plus 4 px. For example, bubble 150, container 100, button y 800: 800 -
					// 25 + 4 = 779.
					setMessageLayoutPosition(layoutGravity, container.getWidth(),
							layoutParams.y - (messageLeft.getHeight() - container.getHeight()) / 2 + 4);
				}
			} else {
				if (FloatServiceManager.getInstance().getRatio() <= 0.2f) {
					// On the right side, gravity includes RIGHT, so the same x values count inward
					// from the right edge.
					layoutGravity = Gravity.TOP | Gravity.RIGHT;
					setMessageLayoutPosition(layoutGravity, 0, layoutParams.y + container.getHeight() + 15);
				} else if (FloatServiceManager.getInstance().getRatio() >= 0.8) {
					layoutGravity = Gravity.TOP | Gravity.RIGHT;
					setMessageLayoutPosition(layoutGravity, 0,
							layoutParams.y - messageRightBottom.getHeight() - 10);
				} else {
					layoutGravity = Gravity.TOP | Gravity.RIGHT;
					setMessageLayoutPosition(layoutGravity, container.getWidth(),
							layoutParams.y - (messageRight.getHeight() - container.getHeight()) / 2 + 4);
				}
			}

		}

		// Every bubble except menu id 8 gets a timeout scheduled.
		if (menuId != 8) {
			scheduleTimeout();
		}

		// updateViewLayout throws IllegalArgumentException when the view is not attached to the
		// window manager. Here that is caught, and the pending handler message 4 is dropped.
		try {
			windowManager.updateViewLayout(messageLayout, messageParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			owner.getHandler().removeMessages(4);
		}
	}

	/**
	 * Only writes into messageParams. The change takes effect on the next updateViewLayout for a
	 * bubble.
	 */
	private void setMessageLayoutPosition(int gravity, int x, int y) {
		messageParams.gravity = gravity;
		messageParams.x = x;
		messageParams.y = y;
	}

	/**
	 * 配置反弹动画
	 */
	private static void configureBounceAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
		animator.setRepeatCount(com.nineoldandroids.animation.ValueAnimator.INFINITE);
		animator.setRepeatMode(com.nineoldandroids.animation.ValueAnimator.RESTART);
		animator.setDuration(1000L);
	}

	/**
	 * Allows 36 dp per item, 1 dp between items and 4 dp extra. For example, 5 items give 180 + 4
	 * + 4 = 188 dp, converted to pixels.
	 */
	private int getMenuHeight() {
		int menuSize = FloatView.getFloatViewMenuNum();
		return DensityUtil.dipToPx(context, 36 * menuSize + (menuSize - 1) + 4);
	}

    @Override
	public boolean isInteracting() {
		// Reports interaction whenever activeView is non-null.
		return activeView != null;
	}
	
	@Override
	public void playAdsorbAnimation() {
		// Cancels first so repeated calls do not stack sets. The three views then fade with
		// targets 0.9, 0.8 and 0.7 and durations 1600, 800 and 400.
		cancelAdsorbAnimation();

		animatorSets.add(createFadeAnimator(firstView, 0.9f, 1600));
		animatorSets.add(createFadeAnimator(secondView, 0.8f, 800));
		animatorSets.add(createFadeAnimator(thirdView, 0.7f, 400));

		firstView.setVisibility(View.VISIBLE);
		secondView.setVisibility(View.VISIBLE);
		thirdView.setVisibility(View.VISIBLE);

		for (com.nineoldandroids.animation.AnimatorSet animator : animatorSets) {
			animator.start();
		}
	}

	/**
	 * 弹出中间编辑框内容的动画
	 */
	public void startScaleAnimation() {
		// The list holds only messageView. Each entry gets a set scaling X and Y together through
		// 1.0, 1.2, 1.0, 1.02, 1.0 on repeat, stored in animators.
		List<View> objects = new ArrayList<View>(2);

		objects.add(messageView);
		messageView.setVisibility(View.VISIBLE);
		for (View object : objects) {
			com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
			com.nineoldandroids.animation.ObjectAnimator animatorX = com.nineoldandroids.animation.ObjectAnimator.ofFloat(object, "scaleX", new float[] { 1.00f, 1.20f, 1.00f, 1.02f,
					1.00f });
			com.nineoldandroids.animation.ObjectAnimator animatorY = com.nineoldandroids.animation.ObjectAnimator.ofFloat(object, "scaleY", new float[] { 1.00f, 1.20f, 1.00f, 1.02f,
					1.00f });
			configureBounceAnimator(animatorX);
			configureBounceAnimator(animatorY);
			animatorSet.play(animatorX).with(animatorY);
			animatorSet.start();
			animators.add(animatorSet);
		}
	}

	/**
	 * 取消中间要编辑框内容的动画
	 */
	public void stopScaleAnimation() {
		// Cancels and clears so a later start begins with an empty list. Hides messageView
		// afterwards.
		for (com.nineoldandroids.animation.AnimatorSet animator : animators) {
			animator.cancel();
		}
		animators.clear();
		messageView.setVisibility(View.GONE);
	}

	/**
	 * Removes all six panels, both left and right. The getParent checks skip windows already
	 * removed, so a second call does nothing.
	 */
	public void removeLeftWindows() {
		if (leftTopWindow.getParent() != null) {
			windowManager.removeViewImmediate(leftTopWindow);
		}
		if (leftCenterWindow.getParent() != null) {
			windowManager.removeViewImmediate(leftCenterWindow);
		}
		if (leftBottomWindow.getParent() != null) {
			windowManager.removeViewImmediate(leftBottomWindow);
		}

		if (rightTopWindow.getParent() != null) {
			windowManager.removeViewImmediate(rightTopWindow);
		}
		if (rightCenterWindow.getParent() != null) {
			windowManager.removeViewImmediate(rightCenterWindow);
		}
		if (rightBottomWindow.getParent() != null) {
			windowManager.removeViewImmediate(rightBottomWindow);
		}
	}

	/**
	 * Detaches all six bubble windows, skipping any that are no longer attached.
	 */
	public void removeMessageWindows() {
		if (messageLeft.getParent() != null) {
			windowManager.removeViewImmediate(messageLeft);
		}
		if (messageRight.getParent() != null) {
			windowManager.removeViewImmediate(messageRight);
		}

		if (messageLeftTop.getParent() != null) {
			windowManager.removeViewImmediate(messageLeftTop);
		}

		if (messageLeftBottom.getParent() != null) {
			windowManager.removeViewImmediate(messageLeftBottom);
		}

		if (messageRightTop.getParent() != null) {
			windowManager.removeViewImmediate(messageRightTop);
		}

		if (messageRightBottom.getParent() != null) {
			windowManager.removeViewImmediate(messageRightBottom);
		}

	}

	/**
	 * Hides every panel but leaves them attached. It also puts the owner back into its fold-menu
	 * state and re-enables touch.
	 */
	public void hideWindows() {
		leftTopWindow.setVisibility(View.GONE);
		leftCenterWindow.setVisibility(View.GONE);
		leftBottomWindow.setVisibility(View.GONE);
		rightTopWindow.setVisibility(View.GONE);
		rightCenterWindow.setVisibility(View.GONE);
		rightBottomWindow.setVisibility(View.GONE);
		owner.setState(owner.getActiveFoldMenuState());
		owner.setCanTouch(true);
	}
}
