/*
 * Extends ListView with two drag gestures that share one state machine. Pulling down while the
 * first row is visible reveals the header and, when released past the header's height, calls
 * RefreshListener.more(). Pushing up while the last row is visible reveals the footer and, when
 * released past the footer's height, calls onRefresh(). onScroll records which edge is visible,
 * and onTouchEvent routes each touch to the matching handler. That handler moves mState through
 * DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and LOADING and pads the header or footer in step with
 * the finger. The list registers itself as its own scroll listener and forwards events to any
 * listener set by the caller.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.util.Logger2;

/**
 * 刷新列表
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag states shared by the header and footer; a single field holds the state for whichever
     * edge is being dragged.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int DONE = 2;
    private static final int LOADING = 3;

    // 实际的padding的距离与界面上偏移距离的比例
    private final static int RATIO = 3;

    private LinearLayout mHeaderLinearLayout;
    private LinearLayout mFooterLinearLayout;

    /**
     * Full heights measured in init(). A padding of minus this value hides the view, and the
     * finger must travel RATIO times this distance to reach RELEASE_To_REFRESH.
     */
    private int mHeaderHeight;
    private int mFooterHeight;

    private int mState;
    /**
     * Set when a drag reaches the release state; cleared on finger up or when the footer returns
     * to PULL_To_REFRESH.
     */
    private boolean isBack;

    private RefreshListener mRefreshListener;
    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;

    private boolean isRecored; // 用于保证startY的值在一个完整的touch事件中只被记录一次

    private TextView mHeaderTipsTextView;
    private TextView mFooterTipsTextView;

    private ViewProgress mHeaderPullViewProgress;
    private ViewProgress mFooterPullViewProgress;

    /**
     * Y position where the current gesture began; its difference from the current Y drives both
     * the state changes and the padding.
     */
    private float mStartY;
    /**
     * onScroll updates canRefreshable (last row visible) and canGetMore (first row visible).
     * hasMore comes only from setHasMore and defaults to false, so the header gesture stays off
     * until it is set.
     */
    private boolean canRefreshable;
    private boolean canGetMore;
    private boolean hasMore;
    /**
     * True from the start of a fling until the list comes to rest, so the idle handler resets
     * state only after a fling.
     */
    private boolean isFling;

    /**
     * Latest item count reported to onScroll, used to pin the selection to the last row during a
     * footer drag.
     */
    private int mTotalItemCount;
    private IScrollListener mScrollListener;

    /**
     * Caller's scroll listener; the list stays registered itself and forwards each event here.
     */
    private OnScrollListener mOnScrollListener;
    private LinearLayout mRefreshTipLinearLayout;
    private boolean isRefreshEnable = true;
    private Context mContext;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void callbackScrollListener() {
        if (mScrollListener != null) {
            mScrollListener.onScroll();
        }
    }

    /**
     * 当加载状态改变时
     */
    private void changeFooterViewByState() {
        // Drives the footer. DONE collapses it with a negative bottom padding and hides it, and
        // LOADING shows it at full height with the progress running. PULL_To_REFRESH makes it
        // visible and stops the progress, so the padding set by the touch handler shows the
        // partial drag.
        switch (mState) {
            case RELEASE_To_REFRESH:
                Logger2.log("RELEASE_To_REFRESH");
                break;
            case PULL_To_REFRESH:
                Logger2.log("PULL_To_REFRESH");
                mFooterLinearLayout.setVisibility(View.VISIBLE);
                mFooterPullViewProgress.stopAnimation();
                if (isBack) {
                    isBack = false;
                }
                break;
            case DONE:
                Logger2.log("DONE");
                mFooterLinearLayout.setPadding(0, 0, 0, mFooterHeight * -1);
                mFooterLinearLayout.setVisibility(View.GONE);
                break;
            case LOADING:
                Logger2.log("LOADING");
                mFooterLinearLayout.setPadding(0, 0, 0, 0);
                mFooterPullViewProgress.startAnimation();
                break;
        }
    }

    /**
     * 当加载状态改变时
     */
    private void changeHeaderViewByState() {
        // Drives the header. DONE hides it and shifts the tip layout up by its own height, and
        // LOADING opens the tip fully and starts the progress. LOADING does not change visibility,
        // so it relies on an earlier PULL_To_REFRESH having made the header visible.
        switch (mState) {
            case RELEASE_To_REFRESH:
                break;
            case PULL_To_REFRESH:
                mHeaderLinearLayout.setVisibility(View.VISIBLE);
                mHeaderPullViewProgress.clearAnimation();
                break;
            case DONE:
                mHeaderLinearLayout.setVisibility(View.GONE);
                mRefreshTipLinearLayout.setPadding(0, mHeaderHeight * -1, 0, 0);
                break;
            case LOADING:
                mRefreshTipLinearLayout.setPadding(0, 0, 0, 0);
                mHeaderPullViewProgress.startAnimation();
                break;
        }
    }

    /**
     * Handles the pull-down gesture at the top of the list and updates the header; finger travel
     * is startY - mStartY, which is positive when moving down.
     */
    private void getMoreTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecored) {
                    isRecored = true;
                    mStartY = (int)ev.getY();
                }
                break;

            case MotionEvent.ACTION_UP:

                // On release, a partial pull collapses back to DONE, and a pull past the threshold
                // enters LOADING and fires more(); while in LOADING, touches leave the state
                // alone.
                if (mState != LOADING) {
                    if (mState == PULL_To_REFRESH) {
                        mState = DONE;
                        changeHeaderViewByState();
                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mState = LOADING;
                        changeHeaderViewByState();
                        onGetMore();
                    }
                }

                // Clearing the flag lets the next gesture record a fresh start position.
                isRecored = false;
                isBack = false;

                break;

            case MotionEvent.ACTION_MOVE:
                int startY = (int)ev.getY();
                // The down event may not have reached this handler, for example when the edge
                // became visible only during the drag, so the first move records the start
                // instead.
                if (!isRecored) {
                    isRecored = true;
                    mStartY = startY;
                }

                // The checks below run in order on the same event. A state changed by one block is
                // tested again by the next, and the padding at the end uses the final state.
                if (mState != LOADING && isRecored) {
                    // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
                    // 可以松手去刷新了
                    if (mState == RELEASE_To_REFRESH) {
                        // Keeps the list at the top while the header grows, so the rows do not
                        // scroll along with the finger.
                        setSelection(0);
                        // 往上推了推,一个完整的padding已经出现了
                        if ((startY - mStartY) / RATIO < mHeaderHeight && (startY - mStartY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        } else if (startY - mStartY <= 0) {// 一下子推到顶了
                            mState = DONE;
                            changeHeaderViewByState();
                        }

                    }

                    // Example with a 60 px header: a 180 px drag gives 180 / 3 = 60 and reaches
                    // RELEASE_To_REFRESH, and dragging back to or above the start returns to DONE.
                    if (mState == PULL_To_REFRESH) {
                        setSelection(0);
                        // 下来达到一定距离时，改变状态
                        if ((startY - mStartY) / RATIO >= mHeaderHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        } else if (startY - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    if (mState == DONE) {
                        if (startY - mStartY > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                    }

                    // Padding follows the finger at one third of its speed. With a 60 px header, a
                    // 90 px drag gives a top padding of -60 + 30 = -30, so half the tip shows; in
                    // RELEASE_To_REFRESH the padding goes past 0.
                    if (mState == PULL_To_REFRESH) {
                        mRefreshTipLinearLayout.setPadding(0, (int)(-1 * mHeaderHeight + (startY - mStartY) / RATIO), 0, 0);

                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mRefreshTipLinearLayout.setPadding(0, (int)((startY - mStartY) / RATIO - mHeaderHeight), 0, 0);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Resolves resource ids by name in the context's package, returning 0 when none matches.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    /**
     * Measures a view that is not attached yet, so init() can read its height. A positive layout
     * height is used exactly; otherwise the height is unconstrained, so wrap-content yields the
     * natural size. Width comes from the layout width measured against an unspecified parent.
     */
    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Called only from the header release in getMoreTouchEvent.
     */
    private void onGetMore() {
        if (mRefreshListener != null) {
            mRefreshListener.more();
        }
    }

    /**
     * 当刷新时回调方法
     */
    private void onRefresh() {
        // Called only when a footer drag is released past its threshold.
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Mirror of getMoreTouchEvent for the bottom edge: travel is mStartY - startY, which is
     * positive when pushing up, and it drives the footer instead of the header.
     */
    private void refreshTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                Logger2.log("ACTION_DOWN");
                if (!isRecored) {
                    isRecored = true;
                    mStartY = (int)ev.getY();
                }
                break;

            case MotionEvent.ACTION_UP:
                Logger2.log("ACTION_UP");

                if (mState != LOADING) {
                    if (mState == PULL_To_REFRESH) {
                        mState = DONE;
                        changeFooterViewByState();
                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mState = LOADING;
                        changeFooterViewByState();
                        onRefresh();
                    }
                }

                isRecored = false;
                isBack = false;

                break;

            case MotionEvent.ACTION_MOVE:
                Logger2.log("ACTION_MOVE");
                int startY = (int)ev.getY();
                if (!isRecored) {
                    isRecored = true;
                    mStartY = startY;
                }

                if (mState != LOADING && isRecored) {
                    // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
                    // 可以松手去刷新了
                    if (mState == RELEASE_To_REFRESH) {
                        // Pinning the selection to the last row keeps the footer in view while its
                        // padding grows.
                        setSelection(mTotalItemCount - 1);
                        // 往上推了推,一个完整的padding已经出现了
                        if ((mStartY - startY) / RATIO < mFooterHeight && (mStartY - startY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        } else if (mStartY - startY <= 0) {// 一下子推到顶了
                            mState = DONE;
                            changeFooterViewByState();
                        }

                    }

                    // Example with a 50 px footer: pushing up 150 px gives 150 / 3 = 50 and enters
                    // RELEASE_To_REFRESH. Pushing up 120 px stays in PULL_To_REFRESH with a bottom
                    // padding of -50 + 40 = -10.
                    if (mState == PULL_To_REFRESH) {
                        setSelection(mTotalItemCount - 1);
                        // 下来达到一定距离时，改变状态
                        if ((mStartY - startY) / RATIO >= mFooterHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeFooterViewByState();
                        } else if (mStartY - startY <= 0) {
                            mState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    if (mState == DONE) {
                        if (mStartY - startY > 0) {
                            mState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        }
                    }

                    if (mState == PULL_To_REFRESH) {
                        mFooterLinearLayout.setPadding(0, 0, 0, (int)(-1 * mFooterHeight + (mStartY - startY) / RATIO));

                    }

                    if (mState == RELEASE_To_REFRESH) {
                        mFooterLinearLayout.setPadding(0, 0, 0, (int)((mStartY - startY) / RATIO - mFooterHeight));
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * 初始化界面布局
     */
    void init() {
        // 顶部加载更多View
        mHeaderLinearLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_header", "layout"), null);
        // The tip layout inside the header is the view that gets padded, and its measured height
        // sets the header threshold.
        mRefreshTipLinearLayout = (LinearLayout)mHeaderLinearLayout.findViewById(getResId(
                "lib_refresh_layout", "id"));
        mHeaderPullViewProgress = (ViewProgress)mHeaderLinearLayout.findViewById(getResId(
                "lib_progress", "id"));
        mHeaderTipsTextView = (TextView)mHeaderLinearLayout.findViewById(getResId("lib_refresh_text_tip",
                "id"));

        // Measuring before the view is attached gives the height needed to hide it with negative
        // padding from the start.
        measureView(mHeaderLinearLayout);
        mHeaderHeight = mRefreshTipLinearLayout.getMeasuredHeight();
        mRefreshTipLinearLayout.setPadding(0, mHeaderHeight * -1, 0, 0);
        mHeaderLinearLayout.invalidate();
        // Header and footer are added as non-selectable rows with no data.
        addHeaderView(mHeaderLinearLayout, null, false);
        // Registers through super, because the overridden setOnScrollListener only stores a
        // caller's listener; this keeps onScroll and onScrollStateChanged receiving events.
        super.setOnScrollListener(this);

        // Two 200 ms linear rotations of 180 degrees about the view's center, each kept at its end
        // position.
        mAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(200);
        mAnimation.setFillAfter(true);

        mReverseAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        // Starts idle, with the bottom gesture off until onScroll reports the last row.
        mState = DONE;
        canRefreshable = false;

        // 底部上拉刷新View
        mFooterLinearLayout = (LinearLayout)LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_footer", "layout"), null);

        mFooterPullViewProgress = (ViewProgress)mFooterLinearLayout.findViewById(getResId(
                "lib_progress", "id"));
        mFooterTipsTextView = (TextView)mFooterLinearLayout.findViewById(getResId("lib_loading_text_tip",
                "id"));

        measureView(mFooterLinearLayout);
        mFooterHeight = mFooterLinearLayout.getMeasuredHeight();
        mFooterLinearLayout.setPadding(0, 0, 0, mFooterHeight * -1);
        addFooterView(mFooterLinearLayout, null, false);
        // Both views start hidden; a drag makes them visible through the state changes.
        mFooterLinearLayout.setVisibility(View.GONE);
        mHeaderLinearLayout.setVisibility(View.GONE);
    }

    /**
     * 数据加载完成时调用该方法
     */
    public void onGetMoreComplete() {
        // Resets after a header load. Call it in response to more(), since only the header is
        // collapsed here.
        Logger2.log("onGetMoreComplete");
        mState = DONE;
        changeHeaderViewByState();
    }

    /**
     * 当所有数据加载完毕时，需要调用该方法来重置界面
     */
    public void onRefreshComplete() {
        // Resets after a footer load. Call it in response to onRefresh(), since only the footer is
        // collapsed here.
        Logger2.log("onRefreshComplete");
        mState = DONE;
        changeFooterViewByState();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Logger2.log("onScroll");
        mTotalItemCount = totalItemCount;
        Logger2.log("mTotalItemCount = " + mTotalItemCount + ", firstVisibleItem = " + firstVisibleItem
                + ", visibleItemCount = " + visibleItemCount);
        // The last row is visible when the first index plus the visible count reaches the total:
        // first 10, visible 5 and total 15 give 15 >= 15, which enables the footer gesture.
        if ((visibleItemCount + firstVisibleItem) >= totalItemCount) {
            canRefreshable = true;
        } else {
            canRefreshable = false;
        }

        // The header gesture is possible only while the first row is on screen.
        if (firstVisibleItem == 0) {
            canGetMore = true;
        } else {
            canGetMore = false;
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                Logger2.log("SCROLL_STATE_IDLE");
                // When a fling comes to rest, the shared state returns to DONE and the view at the
                // reached edge is collapsed, with the bottom edge taking precedence.
                if (isFling) {
                    mState = DONE;
                    if (canRefreshable && isRefreshEnable) {
                        Logger2.log("canRefreshable = " + canRefreshable);
                        changeFooterViewByState();
                    } else if (canGetMore && hasMore) {
                        Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
                        changeHeaderViewByState();
                    }
                }
                isFling = false;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                Logger2.log("SCROLL_STATE_FLING");
                isFling = true;
                callbackScrollListener();
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Logger2.log("SCROLL_STATE_TOUCH_SCROLL");
                isFling = false;
                callbackScrollListener();
                break;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    /**
     * Sends the touch to the bottom-edge handler when the last row is visible and refresh is
     * enabled. Otherwise it goes to the top-edge handler when the first row is visible and
     * setHasMore(true) was called. super.onTouchEvent always runs too, so normal scrolling
     * continues alongside the drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger2.log("onTouchEvent");
        if (canRefreshable && isRefreshEnable) {
            Logger2.log("canRefreshable = " + canRefreshable);
            refreshTouchEvent(event);
        } else if (canGetMore && hasMore) {
            Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
            getMoreTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    /**
     * 设置刷新监听器
     * @param refreshListener
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    /**
     * Turning this off disables only the footer gesture at the bottom edge.
     */
    public void setRefreshEnable(boolean refreshEnable) {
        this.isRefreshEnable = refreshEnable;
    }

    public void setScrollListener(IScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * Sets the same text on both the header tip and the footer tip.
     */
    public void setTipsText(String text) {
        mHeaderTipsTextView.setText(text);
        mFooterTipsTextView.setText(text);
    }

    /**
     * 滚动监听
     */
    public interface IScrollListener {

        /**
         * Called when the list starts a touch scroll or a fling.
         */
        void onScroll();

    }

    public interface IGoBackListener {

        void finish();

    }

    /**
     * 刷新监听
     */
    public interface RefreshListener {

        /**
         * more() fires when a header pull is released past its height, and onRefresh() when a
         * footer push is. Each leaves the list in LOADING until the matching completion method is
         * called.
         */
        void more();

        void onRefresh();

    }

}
