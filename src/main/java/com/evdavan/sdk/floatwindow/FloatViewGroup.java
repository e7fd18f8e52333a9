/*
 * Builds and drives the overlay windows around a floating view: the container it sits in, a pair
 * of side-specific expandable menus, and six message-tip popups for its free and edge-docked
 * positions. The constructor inflates each menu and tip window once and adds them all to the
 * WindowManager up front. Later calls only toggle visibility, edit shared LayoutParams and push
 * them with updateViewLayout. Placement reads the owner's global float state and adsorb location
 * fresh on each call. showSpreadLayout must run before hideSpreadLayout or the scale animation
 * methods, since it is what assigns spreadLayout and messageView.
 */
package com.evdavan.sdk.floatwindow;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
import static android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
import static android.view.WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.Logger2;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Direction;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Location;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * owner, context, windowManager, container, layoutParams, screen sizes and the three background
 * views are inherited fields that this constructor fills in.
 */
public final class FloatViewGroup extends AbstractFloatViewGroup {

	private static final String TAG = "FloatViewGroup";
	private View contentView; // mFloatViewGroup上正在与用户交互的view
	/**
	 * Holds each pulse AnimatorSet started by startScaleAnimation so stopScaleAnimation can cancel
	 * them all; every start call appends one more set.
	 */
	private List<com.nineoldandroids.animation.AnimatorSet> animators = new ArrayList<com.nineoldandroids.animation.AnimatorSet>();

	/**
	 * One params object is shared by both spread menus, so showSpreadLayout rewriting gravity and
	 * y for one side also changes what the other receives on its next update.
	 */
	private WindowManager.LayoutParams spreadLayoutParams;
	private ViewGroup spreadLeftView; // 展开后的菜单
	private ViewGroup spreadRightView; // 同上
	/**
	 * Taken from whichever side showSpreadLayout last showed; hideSpreadLayout animates that same
	 * side.
	 */
	private SpreadLinearLayout spreadLayout;
	private View messageView; // 展开菜单上的消息提示

	//消息提示的宽高布局
	private WindowManager.LayoutParams messageLayoutParams;
	/**
	 * messageLayoutParams is likewise one instance for all six tip windows;
	 * setMessageLayoutPosition edits it in place and only the window later passed to
	 * updateViewLayout picks up the change.
	 */
	private ViewGroup messageLeftView; // 消息提示，左浮窗用
	private ViewGroup messageRightView;// 右浮窗用
	private ViewGroup messageLeftTopView; // 吸附后在左上角
	private ViewGroup messageLeftBottomView; // 吸附后在左下角
	private ViewGroup messageRightTopView;
	private ViewGroup messageRightBottomView;

	//展开菜单的宽度
	private static int spreadWidth;

	/**
	 * Every spread and tip window is attached here, before any show call, so later methods can
	 * call updateViewLayout without adding them first.
	 */
	public FloatViewGroup(FloatView floatView, Context context,
			WindowManager windowManager, Direction direction, float y) {
		super(floatView);
		this.context = context;
		this.windowManager = windowManager;
		updateScreenSize(context);

		// 容器布局初始化

		container = (RelativeLayout) LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context,
						"lib_view_floatview"), null);
		firstView = container.findViewById(ResourceHelper.getResourceId(context,"floatViewBg1","id"));
		secondView = container.findViewById(ResourceHelper.getResourceId(context,"floatViewBg2","id"));
		thirdView = container.findViewById(ResourceHelper.getResourceId(context,"floatViewBg3","id"));
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.type = TYPE_APPLICATION_PANEL;
		layoutParams.flags |= FLAG_NOT_FOCUSABLE;
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
		// With TOP|LEFT gravity, x counts from the left edge, so a right-side start places the
		// container at the full screen width.
		layoutParams.x = (direction == Direction.RIGHT) ? screenWidth
				: 0;
		// Only a fraction in (0, 1] is scaled; y = 0.25 on a 1920-pixel-tall screen gives 480,
		// while 0, negatives or values above 1 fall back to 0.
		layoutParams.y = (y > 0 && y <= 1) ? (int) (y * screenHeight) : 0;
		layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.softInputMode = SOFT_INPUT_ADJUST_RESIZE;

		// 展开布局初始化
		spreadLayoutParams = new WindowManager.LayoutParams();
		spreadLayoutParams.format = PixelFormat.RGBA_8888;
		spreadLayoutParams.type = TYPE_APPLICATION_PANEL;
		spreadLayoutParams.flags |= FLAG_NOT_FOCUSABLE;
		// The menu window spans its parent; the menu slides in through the padding animation in
		// showSpreadLayout, not by resizing the window.
		int spreadW = ViewGroup.LayoutParams.MATCH_PARENT;
		spreadLayoutParams.width = spreadW;
		spreadLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		spreadLayoutParams.softInputMode = SOFT_INPUT_ADJUST_RESIZE;

		spreadRightView = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context,
						"lib_view_floatview_spread_right"), null);
		// Both spread menus are added at once with the same params; showSpreadLayout makes the
		// one for the current side visible.
		windowManager.addView(spreadRightView, spreadLayoutParams);

		spreadLeftView = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context,
						"lib_view_floatview_spread_left"), null);
		windowManager.addView(spreadLeftView, spreadLayoutParams);

		// 消息提示布局初始化

		messageLayoutParams = new WindowManager.LayoutParams();
		messageLayoutParams.format = PixelFormat.RGBA_8888;
		messageLayoutParams.type = TYPE_APPLICATION_PANEL;
		messageLayoutParams.flags |= FLAG_NOT_FOCUSABLE;
		// All six tip windows share this 215 by 50 dp size, converted to pixels once here.
		messageLayoutParams.width = DensityUtil.dip2px(
				context, 215);
		messageLayoutParams.height = DensityUtil.dip2px(
				context, 50);
		messageLayoutParams.softInputMode = SOFT_INPUT_ADJUST_RESIZE;

		messageLeftView = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourceHelper
						.getLayoutId(context,
								"lib_view_floatview_messagelayout_left"), null);
		windowManager.addView(messageLeftView, messageLayoutParams);

		messageRightView = (ViewGroup) LayoutInflater.from(context).inflate(
				ResourceHelper.getLayoutId(context,
						"lib_view_floatview_messagelayout_right"), null);
		windowManager.addView(messageRightView, messageLayoutParams);

		// 吸附后的四边布局
		messageLeftTopView = (ViewGroup) LayoutInflater.from(context).inflate(
						ResourceHelper.getLayoutId(context,
								"lib_view_floatview_messagelayout_left_top"), null);
		windowManager.addView(messageLeftTopView, messageLayoutParams);

		messageLeftBottomView = (ViewGroup) LayoutInflater.from(context)
				.inflate(ResourceHelper.getLayoutId(context,
						"lib_view_floatview_messagelayout_left_bottom"), null);
		windowManager.addView(messageLeftBottomView, messageLayoutParams);

		messageRightTopView = (ViewGroup) LayoutInflater.from(context).inflate(
						ResourceHelper
								.getLayoutId(context,
										"lib_view_floatview_messagelayout_right_top"), null);
		windowManager.addView(messageRightTopView, messageLayoutParams);

		messageRightBottomView = (ViewGroup) LayoutInflater.from(context)
				.inflate(ResourceHelper.getLayoutId(context,
						"lib_view_floatview_messagelayout_right_bottom"), null);
		windowManager.addView(messageRightBottomView, messageLayoutParams);
		// Posts code 4 to the owner's handler, the same code bindMessageView and onShow withdraw
		// when a tip update fails, then asks the owner to schedule the tip display.
		owner.getHandler().sendMessage(
				owner.getHandler().obtainMessage(4));
		owner.sendMessageTipShowMsg(owner.getHandler());
	}

	/**
	 * Writes gravity and offsets into the shared tip params without applying them; the caller must
	 * follow with updateViewLayout on the chosen tip window.
	 */
	private void setMessageLayoutPosition(int gravity, int x, int y) {
		messageLayoutParams.gravity = gravity;
		messageLayoutParams.x = x;
		messageLayoutParams.y = y;
	}

	/**
	 * Makes an animator loop forever from its first value at one second per cycle, so it runs
	 * until its set is cancelled.
	 */
	private static void prepareAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
		animator.setRepeatCount(com.nineoldandroids.animation.ValueAnimator.INFINITE);
		animator.setRepeatMode(com.nineoldandroids.animation.ValueAnimator.RESTART);
		animator.setDuration(1000L);// 单次动画时间
	}

	/**
	 * 更新消息提示的位置
	 */
	private void updateMessageLayoutPosition(Direction direction) {
		// While inactive, the tip sits 47 dp in from the current side at the container's y, with
		// gravity making x count from that side.
		if (FloatView.sCurrentState == AbstractFloatView.FloatViewState.INACTIVE_STATE) {
			setMessageLayoutPosition(
					(direction == Direction.RIGHT) ? (Gravity.TOP | Gravity.RIGHT)
							: (Gravity.TOP | Gravity.LEFT),
					DensityUtil.dip2px(context, 47),
					layoutParams.y);
			return;
		}

		// When docked, top corners push the tip down by its own height, bottom corners lift it by
		// the tip and container heights, and edges shift it sideways by the container width.
		// getHeight and getWidth are 0 before layout, so an early call can be off by those
		// amounts. A location matching none of these leaves the previous params untouched.
		Location location = owner.getAdsorbState().getLocation();
		if (location == Location.LEFT_TOP) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.LEFT, 0,
					layoutParams.y + messageLeftTopView.getHeight());
		}
		if (location == Location.LEFT_EDGE) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.LEFT,
					container.getWidth(), layoutParams.y);
		}
		// Example: container y 800, bottom tip height 150, container height 120 gives 800 - 150 -
		// 120 - 5 = 525; the right-bottom case below subtracts no extra 5.
		if (location == Location.LEFT_BOTTOM) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.LEFT, 0,
					layoutParams.y - messageLeftBottomView.getHeight()
							- container.getHeight() - 5);
		}
		if (location == Location.RIGHT_TOP) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.RIGHT, 0,
					layoutParams.y + messageRightTopView.getHeight());
		}
		if (location == Location.RIGHT_EDGE) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.RIGHT,
					container.getWidth(), layoutParams.y);
		}
		if (location == Location.RIGHT_BOTTOM) {
			setMessageLayoutPosition(Gravity.TOP | Gravity.RIGHT, 0,
					layoutParams.y - messageRightBottomView.getHeight()
							- container.getHeight());
		}
	}

	@Override
	public final ViewGroup getContainer() {
		return container;
	}
	


	/**
	 * Slides v for 500 ms with X ending at offset from and Y at offset to, both starting at 0.
	 * Because fillAfter is false the view returns to its place when the animation ends, so the end
	 * handler records the move by adding to to the owner's mCurrentY, sets a cropped logo as the
	 * float view's background and switches the owner to its adsorb state.
	 */
	public final void startSlideAnimation(
			final View v, 
			final float from, 
			final float to, 
			final FloatStateManager.BitmapCropper cropper) {
		final TranslateAnimation animation = new TranslateAnimation(0, from,0, to);
		animation.setDuration(500);
		animation.setFillAfter(false);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The logo is decoded afresh on each animation end, and only the cropper's output
				// becomes the background.
				Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), ResourceHelper.getDrawableId(context, "lib_floatview_logo_normal"));
				
				BitmapDrawable btD = new BitmapDrawable(context.getResources(),cropper.crop(bmp));
				owner.getFloatView().setBackgroundDrawable(btD);
				owner.setState(owner.getAdsorbState());
				owner.mCurrentY += to;
			}
		});
		v.startAnimation(animation);
	}
	
	
	/**
	 * Shows the given side's menu at the container's current y, refreshes the optional kefu and
	 * community items, then slides it in by animating the leading padding from -spreadWidth to 0
	 * over 500 ms.
	 */
	public final void showSpreadLayout(Direction direction) {
		// spreadWidth is static, so the first nonzero width is cached for all instances; if the
		// left menu is not yet laid out its width is 0, the slide animates from 0 to 0, and the
		// next call measures again.
		if (spreadWidth == 0) {
			spreadWidth = spreadLeftView.getWidth();
		}

		ViewGroup spreadContainerView = (direction == Direction.RIGHT) ? spreadRightView
				: spreadLeftView;
		spreadContainerView.setVisibility(View.VISIBLE);

		spreadLayoutParams.gravity = (direction == Direction.RIGHT) ? (Gravity.TOP | Gravity.RIGHT)
				: (Gravity.TOP | Gravity.LEFT);
		spreadLayoutParams.x = 0;
		spreadLayoutParams.y = layoutParams.y;

		// These are the only assignments of spreadLayout and messageView in this class;
		// hideSpreadLayout and the scale animation methods depend on them.
		spreadLayout = (SpreadLinearLayout) spreadContainerView
				.findViewById(ResourceHelper.getIdId(
						context, "spread_content"));
		messageView = spreadLayout.getMessageView();

		View vKefuItem = spreadLayout
				.findViewWithTag("kefu_item_tag");
		View vCommunityItem = spreadLayout
				.findViewWithTag("community_item_tag");

		// kefu开关判定
		if (vKefuItem.getVisibility() != (FloatView
				.isShowKefuMenu() ? View.VISIBLE : View.GONE)) {
			Logger2.debug(TAG,
					"showSpreadLayout()   change spreadLayout Item!");
			vKefuItem.setVisibility(FloatView.isShowKefuMenu() ? View.VISIBLE
					: View.GONE);
		}

		// 社区开关判定
		if (!FloatView.isShowCommunityMenu()) {
			vCommunityItem.setVisibility(View.GONE);
		} else {
			vCommunityItem.setVisibility(View.VISIBLE);
		}

		windowManager.updateViewLayout(spreadContainerView, spreadLayoutParams); // 更新内容
		windowManager.updateViewLayout(container, layoutParams); // 更新内容

		// A left menu animates its right padding and a right menu its left padding; starting at
		// minus the full menu width and ending at 0 moves the content into place.
		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(spreadLayout,
				(direction == Direction.LEFT) ? "paddingRight"
						: "paddingLeft", new int[] { -spreadWidth, 0 });
		animator.setDuration(500L);
		animator.start();
		return;
	}

	/**
	 * Only message types other than 8 start scheduleTimeout, and type 8 also gets the yellow
	 * backgrounds and the #D45C51 title colour.
	 */
	protected final void bindMessageView(Direction direction,
			final FloatMenuInfo message) {
		final ViewGroup viewGroup;
		final int messageType = message.getType();
		// Type 8 gets the yellow backgrounds and the #D45C51 title colour and skips
		// scheduleTimeout; every other type counts as regular.
		final boolean isRegularMessage = (messageType != 8);
		String bgName = "";

		if (FloatView.sCurrentState == AbstractFloatView.FloatViewState.INACTIVE_STATE) {
			if (direction == Direction.RIGHT) {
				viewGroup = messageRightView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_right"
						: "lib_floatwindows_bg_right_yellow";
			} else {
				viewGroup = messageLeftView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_left"
						: "lib_floatwindows_bg_left_yellow";
			}
		} else {
			// When docked, LEFT_EDGE reuses the left-side tip, and any location not listed,
			// including RIGHT_EDGE, falls back to the right-side tip.
			Location location = owner.getAdsorbState().getLocation();
			if (location == Location.LEFT_TOP) {
				viewGroup = messageLeftTopView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_top"
						: "lib_floatwindows_bg_top_yellow";
			} else if (location == Location.LEFT_BOTTOM) {
				viewGroup = messageLeftBottomView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_bottom"
						: "lib_floatwindows_bg_bottom_yellow";
			} else if (location == Location.LEFT_EDGE) {
				viewGroup = messageLeftView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_left"
						: "lib_floatwindows_bg_left_yellow";
			} else if (location == Location.RIGHT_TOP) {
				viewGroup = messageRightTopView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_top_right"
						: "lib_floatwindows_bg_top_right_yellow";
			} else if (location == Location.RIGHT_BOTTOM) {
				viewGroup = messageRightBottomView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_bottom_right"
						: "lib_floatwindows_bg_bottom_right_yellow";
			} else {
				viewGroup = messageRightView;
				bgName = isRegularMessage ? "lib_floatwindows_bg_right"
						: "lib_floatwindows_bg_right_yellow";
			}
		}

		View messageViewContent = viewGroup.findViewById(ResourceHelper
				.getIdId(context, "message_content"));

		// Padding is saved before setBackgroundResource and restored after, because Android
		// applies the new drawable's own padding when a background is set, which would otherwise
		// replace the layout's padding.
		int tempTop = messageViewContent.getPaddingTop();
		int tempBottom = messageViewContent.getPaddingBottom();
		int tempLeft = messageViewContent.getPaddingLeft();
		int tempRight = messageViewContent.getPaddingRight();
		messageViewContent.setBackgroundResource(ResourceHelper.getDrawableId(
				context, bgName));
		messageViewContent.setPadding(tempLeft, tempTop, tempRight, tempBottom);

		if (viewGroup == null) {
			return;
		}

		// 消息提示图标
		final ImageView kefuReplyTip = (ImageView) viewGroup
				.findViewById(ResourceHelper.getIdId(context,
						"tip_icon"));
		// The icon is shown only for a non-empty URL and loaded through ImageLoader; otherwise the
		// reused view is hidden so an earlier message's icon does not stay visible.
		if (!TextHelper.isEmptyOrNull(message.getIconUrl())) {
			kefuReplyTip.setVisibility(View.VISIBLE);
			ImageLoader.getInstance(context).displayHeadImage(kefuReplyTip,
					message.getIconUrl());
		} else {
			kefuReplyTip.setVisibility(View.GONE);
		}

		final TextView subject = (TextView) viewGroup
				.findViewById(ResourceHelper.getIdId(context,
						"title"));
		subject.setText(message.getTitle());

		// 消息标题颜色
		if (messageType == 8) {
			((TextView) viewGroup.findViewById(ResourceHelper.getIdId(context,
					"title"))).setTextColor(Color.parseColor("#D45C51"));
		} else {
			((TextView) viewGroup.findViewById(ResourceHelper.getIdId(context,
					"title"))).setTextColor(Color.parseColor("#242424"));
		}

		final TextView content = (TextView) viewGroup
				.findViewById(ResourceHelper.getIdId(context,
						"content"));
		content.setText(message.getContent());
		
		// The position is derived from the same state and location used to pick viewGroup, so the
		// shared params fit the window being updated.
		updateMessageLayoutPosition(direction);

		if (messageType != 8) {
			scheduleTimeout();
		}

		// If the tip window is no longer attached, as after removeMessageViews, updateViewLayout
		// throws IllegalArgumentException; the pending handler message 4 is then dropped.
		try {
			windowManager.updateViewLayout(viewGroup, messageLayoutParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			owner.getHandler().removeMessages(4);
		}
	}

	/**
	 * 收起展开菜单
	 */
	public final void hideSpreadLayout(Direction direction) {
		// Reverses the slide from 0 back to -spreadWidth, reusing the width cached and the
		// spreadLayout assigned by showSpreadLayout.
		com.nineoldandroids.animation.ObjectAnimator animator = com.nineoldandroids.animation.ObjectAnimator.ofInt(spreadLayout,
				(direction == Direction.LEFT) ? "paddingRight"
						: "paddingLeft",
				new int[] { 0, -spreadWidth });
		animator.setDuration(500L);
		animator.start();
		animator.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
			@Override
			public final void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
				// Both side menus are hidden whichever was shown, then the owner moves to its
				// fold-menu state and touch is re-enabled.
				if (container != null) {
					spreadLeftView.setVisibility(View.GONE);
					spreadRightView.setVisibility(View.GONE);
					owner.setState(owner.getActiveFoldMenuState());
					owner.setCanTouch(true);
				} else {
					Logger2.error(
							TAG,
							"AbstractFloatViewGroup---mFloatViewGroup is null.");
				}
			}
		});
	}

	/**
	 * Indicates whether this FloatViewGroup is in interaction with the user.
	 * <p>
	 * If the contentView is not null, then this FloatViewGroup is
	 * interacting with user, this function will return true.
	 * 
	 * @return true if this FloatViewGroup is in interaction with user, false
	 *         otherwise.
	 */
	@Override
	public final boolean isInteracting() {
		return contentView != null;
	}

	@Override
	public final void onShow() {
		// The tip windows are repositioned only when isInteracting reports true.
		if (!isInteracting()) {
			return;
		}
		updateMessageLayoutPosition(owner.mCurrentDirection);
		try {
			ViewGroup layoutView = null;
			Direction direction = owner.mCurrentDirection;
			// The choice of window matches bindMessageView, except that RIGHT_EDGE is named
			// directly rather than reached as a fallback.
			if (FloatView.sCurrentState == AbstractFloatView.FloatViewState.INACTIVE_STATE) {
				if (direction == Direction.RIGHT) {
					layoutView = messageRightView;
				} else {
					layoutView = messageLeftView;
				}
			} else {
				Location location = owner.getAdsorbState()
						.getLocation();
				if (location == Location.LEFT_TOP) {
					layoutView = messageLeftTopView;
				} else if (location == Location.LEFT_EDGE) {
					layoutView = messageLeftView;
				} else if (location == Location.LEFT_BOTTOM) {
					layoutView = messageLeftBottomView;
				} else if (location == Location.RIGHT_TOP) {
					layoutView = messageRightTopView;
				} else if (location == Location.RIGHT_EDGE) {
					layoutView = messageRightView;
				} else if (location == Location.RIGHT_BOTTOM) {
					layoutView = messageRightBottomView;
				}
			}

			windowManager.updateViewLayout(layoutView, messageLayoutParams);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			owner.getHandler().removeMessages(4);
		}

	}

	/**
	 * 消息提示的缩放动画
	 */
	public final void startScaleAnimation() {
		// The list holds only the spread menu's message view; its set pulses scaleX and scaleY
		// together through 1.0, 1.2, 1.0, 1.02, 1.0 each second until stopScaleAnimation cancels
		// it.
		List<View> views = new ArrayList<View>(2);
		views.add(messageView);
		
		messageView.setVisibility(View.VISIBLE);

		for (View view : views) {
			com.nineoldandroids.animation.AnimatorSet animatorSet = new com.nineoldandroids.animation.AnimatorSet();
			com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator
					.ofFloat(view, "scaleX", new float[] { 1.0f,
							1.2f, 1.0f, 1.02f, 1.0f });
			com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator
					.ofFloat(view, "scaleY", new float[] { 1.0f,
							1.2f, 1.0f, 1.02f, 1.0f });
			prepareAnimator(scaleXAnimator);
			prepareAnimator(scaleYAnimator);
			animatorSet.play(scaleXAnimator).with(scaleYAnimator);
			animatorSet.start();
			animators.add(animatorSet);
		}
	}

	/**
	 * 停止动画
	 */
	public final void stopScaleAnimation() {
		// Cancelling and clearing every stored set lets a later start begin from an empty list.
		for (com.nineoldandroids.animation.AnimatorSet set : animators) {
			set.cancel();
		}
		animators.clear();
		messageView.setVisibility(View.GONE);
	}

	/**
	 * 移除展开界面
	 */
	public final void removeSpreadViews() {
		// getParent is non-null only while the view is attached, so repeated calls skip windows
		// already removed; removeViewImmediate detaches at once.
		if (spreadLeftView.getParent() != null) {
			windowManager.removeViewImmediate(spreadLeftView);
		}
		if (spreadRightView.getParent() != null) {
			windowManager.removeViewImmediate(spreadRightView);
		}
	}

	/**
	 * 移除消息提示界面
	 */
	public final void removeMessageViews() {
		// The same guard covers all six tip windows; after this, tip updates in bindMessageView
		// and onShow take their IllegalArgumentException path.
		if (messageLeftView.getParent() != null) {
			windowManager.removeViewImmediate(messageLeftView);
		}
		if (messageRightView.getParent() != null) {
			windowManager.removeViewImmediate(messageRightView);
		}
		if (messageLeftTopView.getParent() != null) {
			windowManager.removeViewImmediate(messageLeftTopView);
		}
		if (messageLeftBottomView.getParent() != null) {
			windowManager.removeViewImmediate(messageLeftBottomView);
		}
		if (messageRightTopView.getParent() != null) {
			windowManager.removeViewImmediate(messageRightTopView);
		}
		if (messageRightBottomView.getParent() != null) {
			windowManager.removeViewImmediate(messageRightBottomView);
		}
	}

}
