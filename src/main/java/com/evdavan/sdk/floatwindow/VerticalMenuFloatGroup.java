/*
 * Builds and drives the vertical pop-out menu and the message tip bubbles that sit beside a
 * draggable floating button. The constructor adds six menu windows (left/right ×
 * top/center/bottom) and six message windows to the WindowManager up front. Later calls only pick
 * one of them, move it by changing a shared LayoutParams object and push that with
 * updateViewLayout. The choice depends on the owner's edge direction, the static
 * FloatView.sCurrentState and the adsorb state's Location. The spread menu must be shown before
 * the message animation methods run, because showSpreadLayout is what sets messageView.
 */
package com.evdavan.sdk.floatwindow;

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
import android.view.WindowManager.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.Logger2;
import com.evdavan.sdk.bean.FloatMenuInfo;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Direction;
import com.evdavan.sdk.floatwindow.AbstractFloatView.FloatViewState;
import com.evdavan.sdk.floatwindow.AbstractFloatView.Location;
import com.evdavan.sdk.image.ImageLoader;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.TextHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>悬浮窗的竖向弹出菜单与消息提示框的布局控制</p>
 */
public final class VerticalMenuFloatGroup extends AbstractFloatViewGroup {

    /**
     * Holds every scale animation set started by startMessageAnimation, so that
     * stopMessageAnimation can cancel each of them.
     */
    private List<com.nineoldandroids.animation.AnimatorSet> animators = new ArrayList<>();

    /**消息父布局*/
    private ViewGroup messageLeft;
    private ViewGroup messageRight;
    private ViewGroup messageLeftTop;
    private ViewGroup messageLeftBottom;
    private ViewGroup messageRightTop;
    private ViewGroup messageRightBottom;
    /**
     * One LayoutParams object shared by all six message windows. setMessagePosition changes it in
     * place, and the change only reaches the screen when updateViewLayout is called for a specific
     * window.
     */
    private WindowManager.LayoutParams messageLayoutParams;

    /**菜单弹出窗口父布局*/
    private ViewGroup leftTopMenu;
    private ViewGroup leftCenterMenu;
    private ViewGroup leftBottomMenu;
    private ViewGroup rightTopMenu;
    private ViewGroup rightCenterMenu;
    private ViewGroup rightBottomMenu;
    /**
     * Shared by all six menu windows in the same way as messageLayoutParams. showSpreadLayout
     * rewrites y, gravity, x and height before each update.
     */
    private WindowManager.LayoutParams menuLayoutParams;

    /**
     * Only read by isInteracting; while it is null, onShow returns without doing anything.
     */
    private View foldView;

    /**
     * Horizontal offset of the menu window from its screen edge, in pixels, read from the
     * lib_big_floatview_size dimen resource.
     */
    private final int bigFloatViewSize;

    /**
     * The spread layout and its message view come from whichever menu showSpreadLayout last
     * displayed; the animation methods operate on that message view.
     */
    private SpreadVerticalLayout spreadLayout;
    private View messageView;

    public VerticalMenuFloatGroup(final VerticalFloatView floatView, Context context,
                                  WindowManager windowManager, Direction currenDirection, float currentRatio) {
        // The owner's handler and state are used below, so the superclass must store the float
        // view before anything else runs.
        super(floatView);

        // 设置成员变量
        this.context = context;
        // context must be set before the LayoutParams are built, because getMenuHeight and dipToPx
        // read it.
        this.windowManager = windowManager;

        // 计算布局初始位置
        updateScreenSize(context);

        // The main container is only inflated and configured here; it is not added to the
        // WindowManager in this constructor.
        container = (RelativeLayout) LayoutInflater.from(context).inflate(
                ResourceHelper.getLayoutId(context, "lib_view_floatview"),
                null);
        firstView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg1", "id"));
        secondView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg2", "id"));
        thirdView = container.findViewById(ResourceHelper.getResourceId(context, "floatViewBg3", "id"));

        // Window for the floating button itself. Gravity is LEFT|TOP, so x and y are absolute
        // offsets from the top-left corner of the screen.
        layoutParams = new LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
        layoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // A right-docked button starts at x = screenWidth, which relies on updateScreenSize having
        // run above; a left-docked button starts at x = 0.
        layoutParams.x = currenDirection == Direction.RIGHT ? screenWidth : 0;

        // A ratio outside (0, 1] falls back to the top of the screen. Otherwise y is a fraction of
        // the screen height, for example 0.5 × 1920 px = 960.
        if (currentRatio <= 0
                || currentRatio > 1) {
            layoutParams.y = 0;
        } else {
            layoutParams.y = (int) (screenHeight * currentRatio);
        }

        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        layoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // 初始化弹出菜单
        menuLayoutParams = new LayoutParams();
        menuLayoutParams.format = PixelFormat.RGBA_8888;
        menuLayoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
        menuLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        // Menu windows are 78 dp wide. Their height is derived from the number of menu items; see
        // getMenuHeight.
        menuLayoutParams.width = DensityUtil.dipToPx(context, 78);
        menuLayoutParams.height = getMenuHeight();
        menuLayoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // 添加弹出菜单对应的容器
        leftTopMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
        // Top variants get a 20 dp top margin on their arrow, and bottom variants a 21 dp bottom
        // margin. Center variants keep the margins from their layout.
        adjustArrowMargin(leftTopMenu, true);
        windowManager.addView(leftTopMenu, menuLayoutParams);

        leftCenterMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
        windowManager.addView(leftCenterMenu, menuLayoutParams);

        leftBottomMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
        adjustArrowMargin(leftBottomMenu, false);
        windowManager.addView(leftBottomMenu, menuLayoutParams);

        rightTopMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
        adjustArrowMargin(rightTopMenu, true);
        windowManager.addView(rightTopMenu, menuLayoutParams);

        rightCenterMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
        windowManager.addView(rightCenterMenu, menuLayoutParams);

        rightBottomMenu = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
        adjustArrowMargin(rightBottomMenu, false);
        windowManager.addView(rightBottomMenu, menuLayoutParams);


        // Message windows start at 215 × 50 dp. Their position is set later by
        // updatePositionByState.
        messageLayoutParams = new LayoutParams();
        messageLayoutParams.format = PixelFormat.RGBA_8888;
        messageLayoutParams.type = LayoutParams.TYPE_APPLICATION_PANEL;
        messageLayoutParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE;
        messageLayoutParams.width = DensityUtil.dipToPx(context, 215);
        messageLayoutParams.height = DensityUtil.dipToPx(context, 50);
        messageLayoutParams.softInputMode = LayoutParams.SOFT_INPUT_ADJUST_RESIZE;

        // 添加消息框显示View
        messageLeft = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left"), null);
        windowManager.addView(messageLeft, messageLayoutParams);
        messageRight = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right"), null);
        windowManager.addView(messageRight, messageLayoutParams);

        messageLeftTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left_top"), null);
        windowManager.addView(messageLeftTop, messageLayoutParams);

        messageLeftBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_left_bottom"), null);
        windowManager.addView(messageLeftBottom, messageLayoutParams);

        messageRightTop = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right_top"), null);
        windowManager.addView(messageRightTop, messageLayoutParams);

        messageRightBottom = (ViewGroup) LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, "lib_view_floatview_messagelayout_right_bottom"), null);
        windowManager.addView(messageRightBottom, messageLayoutParams);

        // Posts message 4 to the owner's handler, then asks the owner to post its message-tip
        // message. The error paths below cancel message 4 again.
        owner.getHandler().sendMessage(
                owner.getHandler().obtainMessage(
                        4));
        owner.sendMessageTipShowMsg(owner.getHandler());

        // Assigned last, after all windows have been added. The dimen is looked up by name at
        // runtime through getIdentifier.
        bigFloatViewSize = context.getResources().getDimensionPixelSize(context.getResources().
                getIdentifier("lib_big_floatview_size", "dimen", context.getPackageName()));
    }

    /**
     * Only changes the shared messageLayoutParams; the caller must follow with updateViewLayout on
     * the chosen window.
     */
    private void setMessagePosition(int gravity, int x, int y) {
        messageLayoutParams.gravity = gravity;
        messageLayoutParams.x = x;
        messageLayoutParams.y = y;
    }

    /**
     * Does nothing when the layout has no view with the "arrow" id. The cast requires the arrow's
     * parent to hand out MarginLayoutParams.
     */
    private void adjustArrowMargin(ViewGroup parent, boolean isTop) {
        View arrowView = parent.findViewById(ResourceHelper.getIdId(context, "arrow"));
        int margin = DensityUtil.dipToPx(context, isTop ? 20 : 21);
        if (arrowView != null) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrowView.getLayoutParams();
            params.setMargins(0, isTop ? margin : 0, 0, isTop ? 0 : margin);
            arrowView.setLayoutParams(params);
        }
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * 初始化动画
     * @param target 初始动画的目标对象
     * @param toXDelta x方向上的变化
     * @param toYDelta y方向上的变化
     */
    public void animateSlide(View target, final float toXDelta, final float toYDelta,
                             final FloatStateManager.BitmapCropper cropper) {
        // Slides target by (toXDelta, toYDelta) over 500 ms. With fillAfter off, the view returns
        // to its laid-out place when the animation ends.
        TranslateAnimation animation = new TranslateAnimation(0, toXDelta, 0, toYDelta);
        animation.setDuration(500);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                // Do Nothing
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Do Nothing
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the slide ends, the normal logo is decoded and passed through the caller's
                // cropper, and the result becomes the float view's background.
                Bitmap bitmap = BitmapFactory.decodeResource(
                        context.getResources(), ResourceHelper.getDrawableId(context, "lib_floatview_logo_normal"));
                Bitmap finalBitmap = cropper.crop(bitmap);

                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), finalBitmap);
                owner.getFloatView().setBackgroundDrawable(drawable);
                // Switches the owner to its adsorb state and records the vertical slide distance
                // in mCurrentY.
                owner.setState(owner.getAdsorbState());
                owner.mCurrentY += toYDelta - 0.0f;
            }
        });
        target.startAnimation(animation);
    }

    @Override
    public void onShow() {
        // Returns early unless foldView has been set.
        if(!isInteracting()) {
            return;
        }
        // Positions are computed first, so the updateViewLayout below pushes the new gravity, x
        // and y to the selected message window.
        updatePositionByState(owner.mCurrentDirection);
        try {
            Direction direction = owner.mCurrentDirection;
            ViewGroup viewGroup = null;
            // The selection here matches bindMessageView. In the inactive state only the
            // left/right bubbles are used; otherwise the adsorb Location picks one of the six.
            if (FloatView.sCurrentState == FloatViewState.INACTIVE_STATE) {
                if (direction == Direction.RIGHT) {
                    viewGroup = messageRight;
                } else {
                    viewGroup = messageLeft;
                }
            } else {
                Location location = owner.getAdsorbState().getLocation();
                if (location == Location.LEFT_TOP) {
                    viewGroup = messageLeftTop;
                } else if (location == Location.LEFT_EDGE) {
                    viewGroup = messageLeft;
                } else if (location == Location.LEFT_BOTTOM) {
                    viewGroup = messageLeftBottom;
                } else if (location == Location.RIGHT_TOP) {
                    viewGroup = messageRightTop;
                } else if (location == Location.RIGHT_EDGE) {
                    viewGroup = messageRight;
                } else if (location == Location.RIGHT_BOTTOM) {
                    viewGroup = messageRightBottom;
                }
            }
            windowManager.updateViewLayout(viewGroup, messageLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            owner.getHandler().removeMessages(4);
        }
    }

    private void updatePositionByState(Direction currentDirection) {
        if (FloatView.sCurrentState == FloatViewState.INACTIVE_STATE) {
            // Inactive state: the bubble sits 47 dp in from the docked edge, level with the
            // button's y.
            int gravity = (currentDirection == Direction.RIGHT) ? (Gravity.TOP | Gravity.RIGHT) : (Gravity.TOP | Gravity.LEFT);
            setMessagePosition(gravity, DensityUtil.dipToPx(context, 47), layoutParams.y);
        } else {
            // These checks are independent ifs, but a Location holds one value, so at most one of
            // them runs. Any other location leaves the previous position unchanged.
            Location location = owner.getAdsorbState().getLocation();
            if (location == Location.LEFT_TOP) {
                // Top corners place the bubble below the button's y, offset by the bubble window's
                // own height. getHeight() is 0 until that window has been laid out.
                setMessagePosition(Gravity.TOP | Gravity.LEFT, 0, layoutParams.y + messageLeftTop.getHeight());
            }
            if (location == Location.LEFT_EDGE) {
                setMessagePosition(Gravity.TOP | Gravity.LEFT, container.getWidth(), layoutParams.y);
            }
            if (location == Location.LEFT_BOTTOM) {
                // Bottom-left places the bubble above the button. For example, y 800 − bubble 150
                // − container 120 − 5 px gives 525. The right-bottom branch below omits the extra
                // 5 px.
                setMessagePosition(Gravity.TOP | Gravity.LEFT, 0,
                        layoutParams.y - messageLeftBottom.getHeight() - container.getHeight() - 5);
            }
            if (location == Location.RIGHT_TOP) {
                setMessagePosition(Gravity.TOP | Gravity.RIGHT, 0, layoutParams.y + messageRightTop.getHeight());
            }
            if (location == Location.RIGHT_EDGE) {
                setMessagePosition(Gravity.TOP | Gravity.RIGHT, container.getWidth(), layoutParams.y);
            }
            if (location == Location.RIGHT_BOTTOM) {
                setMessagePosition(Gravity.TOP | Gravity.RIGHT, 0, layoutParams.y - messageRightBottom.getHeight() - container.getHeight());
            }
        }
    }

    /**
     * Each item is 36 dp, each gap between items is 1 dp, and 4 dp is added on top. For example, 4
     * items give 144 + 3 + 4 = 151 dp, converted to pixels.
     */
    private int getMenuHeight() {
        int menuNum = FloatView.getFloatViewMenuNum();
        return DensityUtil.dipToPx(context, menuNum * 36 + (menuNum - 1) + 4);
    }

    public void showSpreadLayout(Direction currentDirection, float currentRatio) {
        // The height is recomputed on every call, so changes to the item count take effect when
        // the menu is next shown.
        int menuHeight = getMenuHeight();
        ViewGroup menu = null;
        //设置菜单的位置
        if (currentRatio<0.3) {
            menuLayoutParams.y = layoutParams.y;
            if (currentDirection == Direction.LEFT) {
                menu = leftTopMenu;
            } else {
                menu = rightTopMenu;
            }
        } else if (currentRatio<0.7) {
            // In the middle band the menu is centred on the button. For example, y 600 + 120/2 −
            // 300/2 = 510.
            menuLayoutParams.y = layoutParams.y + container.getHeight() / 2 - menuHeight / 2;
            if (currentDirection == Direction.LEFT) {
                menu = leftCenterMenu;
            } else {
                menu = rightCenterMenu;
            }
        } else {
            // Near the bottom, the menu's bottom edge lines up with the button's bottom edge. For
            // example, 600 − 300 + 120 = 420.
            menuLayoutParams.y = layoutParams.y - menuHeight + container.getHeight();
            if (currentDirection == Direction.LEFT) {
                menu = leftBottomMenu;
            } else {
                menu = rightBottomMenu;
            }
        }
        menu.setVisibility(View.VISIBLE);
        // Right-docked menus use RIGHT gravity, so x = bigFloatViewSize is measured from the right
        // edge on that side and from the left edge on the other.
        menuLayoutParams.gravity = currentDirection == Direction.LEFT ? (Gravity.LEFT | Gravity.TOP) : (Gravity.RIGHT | Gravity.TOP);
        menuLayoutParams.x = bigFloatViewSize;
        // 获取展开菜单布局
        spreadLayout = (SpreadVerticalLayout) menu.findViewById(ResourceHelper.getIdId(context, "spread_content"));
        messageView = spreadLayout.getMessageView();
        View kefuItemView = spreadLayout.findViewWithTag("kefu_item_tag");
        View communityItemView = spreadLayout.findViewWithTag("community_item_tag");
        // The support item's visibility is only changed, and logged, when it differs from what
        // FloatView.isShowKefuMenu asks for. The community item is set on every call.
        if (kefuItemView.getVisibility() != (FloatView.isShowKefuMenu() ? View.VISIBLE : View.GONE)) {
            Logger2.debug("FloatViewGroupOfVerticalMenu","showSpreadLayout()   change spreadLayout Item!");
            kefuItemView.setVisibility(FloatView.isShowKefuMenu() ? View.VISIBLE : View.GONE);
        }
        if (!FloatView.isShowCommunityMenu()) {
            communityItemView.setVisibility(View.GONE);
        } else {
            communityItemView.setVisibility(View.VISIBLE);
        }
        // 更新菜单高度及菜单和悬浮窗的布局
        menuLayoutParams.height = menuHeight;
        windowManager.updateViewLayout(menu, menuLayoutParams);
        windowManager.updateViewLayout(container, layoutParams);
    }

    @Override
    public boolean isInteracting() {
        return foldView != null;
    }

    protected void bindMessageView(Direction currentDirection, FloatMenuInfo messageInfo) {
        int messageType = messageInfo.getType();
        // Type 8 uses the "_yellow" background variants and a different title colour, and it skips
        // the auto-hide timeout.
        boolean messaxVisible = messageType != 8;
        ViewGroup viewGroup = null;
        String drawableName = null;

        // Same window selection as onShow, plus a background name for each one. An unmatched
        // Location falls back to the right-edge bubble.
        if (FloatView.sCurrentState == FloatViewState.INACTIVE_STATE) {
            if (currentDirection == Direction.RIGHT) {
                viewGroup = messageRight;
                drawableName = messaxVisible ? "lib_floatwindows_bg_right" : "lib_floatwindows_bg_right_yellow";
            } else {
                viewGroup = messageLeft;
                drawableName = messaxVisible ? "lib_floatwindows_bg_left" : "lib_floatwindows_bg_left_yellow";
            }
        } else {
            Location location = owner.getAdsorbState().getLocation();
            if (location == Location.LEFT_TOP) {
                viewGroup = messageLeftTop;
                drawableName = messaxVisible ? "lib_floatwindows_bg_top" : "lib_floatwindows_bg_top_yellow";
            } else if (location == Location.LEFT_EDGE) {
                viewGroup = messageLeft;
                drawableName = messaxVisible ? "lib_floatwindows_bg_left" : "lib_floatwindows_bg_left_yellow";
            } else if (location == Location.LEFT_BOTTOM) {
                viewGroup = messageLeftBottom;
                drawableName = messaxVisible ? "lib_floatwindows_bg_bottom" : "lib_floatwindows_bg_bottom_yellow";
            } else if (location == Location.RIGHT_TOP) {
                viewGroup = messageRightTop;
                drawableName = messaxVisible ? "lib_floatwindows_bg_top_right" : "lib_floatwindows_bg_top_right_yellow";
            } else if (location == Location.RIGHT_EDGE) {
                viewGroup = messageRight;
                drawableName = messaxVisible ? "lib_floatwindows_bg_right" : "lib_floatwindows_bg_right_yellow";
            } else if (location == Location.RIGHT_BOTTOM) {
                viewGroup = messageRightBottom;
                drawableName = messaxVisible ? "lib_floatwindows_bg_bottom_right" : "lib_floatwindows_bg_bottom_right_yellow";
            } else {
                viewGroup = messageRight;
                drawableName = messaxVisible ? "lib_floatwindows_bg_right" : "lib_floatwindows_bg_right_yellow";
            }
        }

        View messageView = viewGroup.findViewById(ResourceHelper.getIdId(context, "message_content"));
        // The padding is saved before the background is changed and restored after it. Setting a
        // drawable background can replace the view's padding with the drawable's own.
        int top = messageView.getPaddingTop();
        int bottom = messageView.getPaddingBottom();
        int left = messageView.getPaddingLeft();
        int right = messageView.getPaddingRight();
        messageView.setBackgroundResource(ResourceHelper.getDrawableId(context, drawableName));
        messageView.setPadding(left, top, right, bottom);

        if (viewGroup == null) {
            return;
        }
        // 获取布局容器
        View content = viewGroup.findViewById(ResourceHelper.getIdId(context, "message_content"));
        // 获取图标
        ImageView tipIcon = (ImageView) viewGroup.findViewById(ResourceHelper.getIdId(context, "tip_icon"));
        // The icon is shown and loaded only when the message has a non-empty URL; otherwise it is
        // hidden so that it takes no space.
        if (!TextHelper.isEmptyOrNull(messageInfo.getIconUrl())) {
            tipIcon.setVisibility(View.VISIBLE);
            ImageLoader.getInstance(context).displayHeadImage(tipIcon, messageInfo.getIconUrl());
        } else {
            tipIcon.setVisibility(View.GONE);
        }
        // 获取标题布局
        TextView title = (TextView) viewGroup.findViewById(ResourceHelper.getIdId(context, "title"));
        title.setText(messageInfo.getTitle());
        if (messageType == 8) {
            title = (TextView) viewGroup.findViewById(ResourceHelper.getIdId(context, "title"));
            title.setTextColor(Color.parseColor("#D45C51"));
        } else {
            title = (TextView) viewGroup.findViewById(ResourceHelper.getIdId(context, "title"));
            title.setTextColor(Color.parseColor("#242424"));
        }
        //获取内容
        TextView contentText = (TextView) viewGroup.findViewById(ResourceHelper.getIdId(context, "content"));
        // 消息内容
        contentText.setText(messageInfo.getContent());

        // 更新计算消息框的位置
        updatePositionByState(currentDirection);

        // Only types other than 8 start a timeout.
        if (messageType != 8) {
            scheduleTimeout();
        }

        // 更新整个View Group
        try {
            windowManager.updateViewLayout(viewGroup, messageLayoutParams);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            owner.getHandler().removeMessages(4);
        }
    }

    /**
     * Each pulse takes 1000 ms and restarts from the first keyframe on every repeat, without ever
     * stopping.
     */
    private static void configureScaleAnimator(com.nineoldandroids.animation.ObjectAnimator animator) {
        animator.setRepeatCount(com.nineoldandroids.animation.ValueAnimator.INFINITE);
        animator.setRepeatMode(com.nineoldandroids.animation.ValueAnimator.RESTART);
        animator.setDuration(1000L);
    }

    public void startMessageAnimation() {
        // Only messageView is added, so one AnimatorSet is created per call. Calling again before
        // stopMessageAnimation adds another set to animators.
        final List<View> providers = new ArrayList<>(2);
        providers.add(messageView);
        messageView.setVisibility(View.VISIBLE);

        for (View target : providers) {
            final com.nineoldandroids.animation.AnimatorSet set = new com.nineoldandroids.animation.AnimatorSet();
            // Both axes run the same keyframes, 1 → 1.2 → 1 → 1.02 → 1: one large pulse followed
            // by a small one.
            final com.nineoldandroids.animation.ObjectAnimator scaleXAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "scaleX", new float[]{1f, 1.2f, 1f, 1.02f, 1f});
            final com.nineoldandroids.animation.ObjectAnimator scaleYAnimator = com.nineoldandroids.animation.ObjectAnimator.ofFloat(target, "scaleY", new float[]{1f, 1.2f, 1f, 1.02f, 1f});
            configureScaleAnimator(scaleXAnimator);
            configureScaleAnimator(scaleYAnimator);
            set.play(scaleXAnimator).with(scaleYAnimator);
            set.start();
            // Each started set is kept here; stopMessageAnimation calls cancel() on each one and then
            // empties the list.
            animators.add(set);
        }
    }

    /**
     * Cancels every stored set before clearing the list, then hides messageView. The scale values
     * stay wherever cancel left them.
     */
    public void stopMessageAnimation() {
        for (com.nineoldandroids.animation.AnimatorSet set : animators) {
            set.cancel();
        }
        animators.clear();
        messageView.setVisibility(View.GONE);
    }

    /**
     * Only windows that still have a parent are removed. An attached window view has the window
     * root as its parent, so calling this twice does not hit the exception that removing a
     * detached view raises.
     */
    public void removeMenuViews() {
        if (leftTopMenu.getParent() != null) {
            // removeViewImmediate detaches the window before returning, so no menu remains on
            // screen after this method finishes.
            windowManager.removeViewImmediate(leftTopMenu);
        }
        if (leftCenterMenu.getParent() != null) {
            windowManager.removeViewImmediate(leftCenterMenu);
        }
        if (leftBottomMenu.getParent() != null) {
            windowManager.removeViewImmediate(leftBottomMenu);
        }
        if (rightTopMenu.getParent() != null) {
            windowManager.removeViewImmediate(rightTopMenu);
        }
        if (rightCenterMenu.getParent() != null) {
            windowManager.removeViewImmediate(rightCenterMenu);
        }
        if (rightBottomMenu.getParent() != null) {
            windowManager.removeViewImmediate(rightBottomMenu);
        }
    }

    /**
     * Uses the same parent check as removeMenuViews, applied to all six message bubbles.
     */
    public void removeMessageViews() {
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
     * Hides all six menus rather than only the visible one, moves the owner to its active
     * fold-menu state and lets it take touches again.
     */
    public void hideMenus() {
        leftTopMenu.setVisibility(View.GONE);
        leftCenterMenu.setVisibility(View.GONE);
        leftBottomMenu.setVisibility(View.GONE);
        rightTopMenu.setVisibility(View.GONE);
        rightCenterMenu.setVisibility(View.GONE);
        rightBottomMenu.setVisibility(View.GONE);
        owner.setState(owner.getActiveFoldMenuState());
        owner.setCanTouch(true);
    }

}
