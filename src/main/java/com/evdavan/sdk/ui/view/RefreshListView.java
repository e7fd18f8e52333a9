/*
 * Extends ListView with a pull-down header that triggers a refresh and a pull-up footer that
 * triggers loading more rows, both driven by one shared four-value state field. onScroll decides
 * whether the list is at its first row, where the header gesture applies, or at its last row,
 * where the footer gesture applies. onTouchEvent then routes each touch to refreshTouchEvent or
 * getMoreTouchEvent, which move the state between DONE, PULL_To_REFRESH, RELEASE_To_REFRESH and
 * LOADING and resize the header or footer through padding. Releasing in RELEASE_To_REFRESH enters
 * LOADING and calls the RefreshListener, and drags are ignored until onRefreshComplete or
 * onGetMoreComplete returns the state to DONE.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.util.Logger2;

/**
 * 下拉刷新、上拉加载自定义ListView控件
 * 通过setRefreshEnable(boolean)方法可以设置该列表是否允许下拉刷新，默认为true
 * 通过setHasMore(boolean)方法可以设置该列表是否还可以加载更多，默认为false
 * 通过setOnScrollListener(OnScrollListener)方法传入自己定义好的滑动监听类，如果需要得到滑动相关事件，则需要调用该函数
 * 通过setOnRefreshListener(RefreshListener)方法传入自己定义好的刷新和加载事件监听类，在这里处理自己的刷新和加载等事情
 * 调用该控件的onRefreshComplete()方法和onGetMoreComplete()方法，刷新和加载的动画才会结束
 */
public class RefreshListView extends ListView implements
        AbsListView.OnScrollListener {

    /**
     * Divisor applied to finger travel, so the header or footer grows by a third of the drag
     * distance; a 60px header needs a 180px drag to reach the release threshold.
     */
    private static final int RATIO = 3;

    /**
     * Gesture states; a single mState value serves both header and footer, so only one of them can
     * be in progress at a time.
     */
    private static final int RELEASE_To_REFRESH = 0;
    private static final int PULL_To_REFRESH = 1;
    private static final int DONE = 2;
    private static final int LOADING = 3;

    private int mState;
    // 实际的Header高度
    private int mHeaderHeight;

    /**
     * Measured once in init; the hidden footer uses a bottom padding of minus this height.
     */
    private int mFooterHeight;

    /**
     * True once mStartY holds the start of the current gesture; ACTION_UP clears it so the next
     * gesture records a fresh start.
     */
    private boolean isRecord;
    private float mStartY;
    /**
     * Set when a drag first reaches release range and cleared on the next PULL_To_REFRESH
     * transition or on ACTION_UP.
     */
    private boolean isBack;
    // 旋转动画
    private RotateAnimation mAnimation;
    private RotateAnimation mReverseAnimation;

    // 最上面的view
    private LinearLayout mHeaderLinearLayout;
    private LinearLayout mFooterLinearLayout;
    // 真正需要移动的控件
    private LinearLayout mRefreshTipLinearLayout;
    // 进度条
    private ViewProgress mHeaderPullViewProgress;
    private ViewProgress mFooterPullViewProgress;
    // 下拉刷新的tip
    private TextView mHeaderTipsTextView;
    private TextView mFooterTipsTextView;

    /**
     * Receives onRefresh or more when a release happens in RELEASE_To_REFRESH; may be null, in
     * which case nothing is called.
     */
    private RefreshListener mRefreshListener;

    /**
     * Caller's listener; the list itself is the registered scroll listener and forwards each event
     * here.
     */
    private OnScrollListener mOnScrollListener;

    private Context mContext;

    /**
     * Gates the header gesture in onTouchEvent and the header reset on fling idle; defaults to
     * enabled.
     */
    private boolean isRefreshEnable = true;
    /**
     * Gates the footer gesture; defaults to false, so pull-up loading stays off until
     * setHasMore(true).
     */
    private boolean hasMore;

    /**
     * Set by onScroll: canRefreshable when the first visible row is the header, canGetMore when
     * the last row is visible.
     */
    private boolean canRefreshable;
    private boolean canGetMore;

    /**
     * True between a fling starting and the next idle or touch-scroll state, so the idle handler
     * can tell a fling stop from a touch stop.
     */
    private boolean isFling = false;

    /**
     * Row count from the last onScroll, including header and footer, so the position
     * mTotalItemCount - 1 is the footer row.
     */
    private int mTotalItemCount;

    public RefreshListView(Context context) {
        // Delegates with no attributes so both constructors build the header and footer the same
        // way.
        this(context, null);
    }

    public RefreshListView(Context context, AttributeSet set) {
        super(context, set);
        mContext = context;
        init();
    }

    /**
     * 添加Header和Footer
     */
    void init() {
        mHeaderLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_header", "layout"), null);
        mRefreshTipLinearLayout = (LinearLayout) mHeaderLinearLayout.findViewById(getResId("lib_refresh_layout", "id"));
        mHeaderPullViewProgress = (ViewProgress) mHeaderLinearLayout.findViewById(getResId("lib_progress", "id"));
        // The spinner starts stopped; only the LOADING state starts it.
        mHeaderPullViewProgress.stopAnimation();
        mHeaderTipsTextView = (TextView) mHeaderLinearLayout
                .findViewById(getResId("lib_refresh_text_tip", "id"));
        // The header is not attached yet, so it is measured by hand to learn the inner tip
        // layout's natural height before hiding it.
        measureView(mHeaderLinearLayout);
        mHeaderHeight = mRefreshTipLinearLayout.getMeasuredHeight();
        // A top padding equal to minus the height pulls the tip layout fully out of view; dragging
        // raises this toward zero.
        mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
        mHeaderLinearLayout.invalidate();
        // Adding the header as a non-selectable row makes it position 0, which is why onScroll
        // treats firstVisibleItem == 0 as "at the top".
        RefreshListView.this.addHeaderView(mHeaderLinearLayout, null, false);
        // Registers with the superclass directly because this class's setOnScrollListener only
        // stores the caller's listener.
        super.setOnScrollListener(this);

        // 箭头向上的动作
        mAnimation = new RotateAnimation(0, -180,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimation.setInterpolator(new LinearInterpolator());
        mAnimation.setDuration(200);
        mAnimation.setFillAfter(true);

        // 箭头向下的动作
        mReverseAnimation = new RotateAnimation(-180, 0,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mReverseAnimation.setInterpolator(new LinearInterpolator());
        mReverseAnimation.setDuration(200);
        mReverseAnimation.setFillAfter(true);

        mState = DONE;

        // Refresh stays blocked until the first onScroll reports the header row as visible.
        canRefreshable = false;

        mFooterLinearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(
                getResId("lib_refresh_list_footer", "layout"), null);

        mFooterPullViewProgress = (ViewProgress) mFooterLinearLayout.findViewById(getResId("lib_progress", "id"));
        mFooterPullViewProgress.stopAnimation();
        mFooterTipsTextView = (TextView) mFooterLinearLayout
                .findViewById(getResId("lib_loading_text_tip", "id"));
        measureView(mFooterLinearLayout);
        mFooterHeight = mFooterLinearLayout.getMeasuredHeight();
        // Same hiding trick as the header but on the bottom padding; the footer is added after the
        // header so it is the last row.
        mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
        RefreshListView.this.addFooterView(mFooterLinearLayout, null, false);
        // Both views start GONE and become visible only when a drag enters PULL_To_REFRESH.
        mFooterLinearLayout.setVisibility(View.GONE);
        mHeaderLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Applies the current mState to the footer views; callers must set mState before calling it.
     */
    private void changeFooterViewByState() {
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

            case LOADING:
                Logger2.log("LOADING");
                // Zero padding shows the whole footer while loading, whatever the drag distance
                // was at release.
                mFooterLinearLayout.setPadding(0, 0, 0, 0);
                mFooterPullViewProgress.startAnimation();
                break;
            case DONE:
                Logger2.log("DONE");
                // Restores the hidden padding as well as hiding the view, so the next pull starts
                // from a collapsed footer.
                mFooterLinearLayout.setPadding(0, 0, 0, -1 * mFooterHeight);
                mFooterLinearLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 用指定的action修改Header View的样式，触屏部分
     */
    private void changeHeaderViewByState() {
        // Header counterpart of changeFooterViewByState, reading the same mState.
        switch (mState) {
            case RELEASE_To_REFRESH:
                break;
            case PULL_To_REFRESH:
                mHeaderLinearLayout.setVisibility(View.VISIBLE);
                mHeaderPullViewProgress.clearAnimation();
                if (isBack) {
                    isBack = false;
                }
                break;

            case LOADING:
                mHeaderPullViewProgress.startAnimation();
                // Snaps the tip layout to full height for the duration of the refresh.
                mRefreshTipLinearLayout.setPadding(0, 0, 0, 0);
                break;
            case DONE:
                mHeaderPullViewProgress.stopAnimation();
                mHeaderLinearLayout.setVisibility(View.GONE);
                // Collapses the tip layout again so a later pull starts from minus mHeaderHeight.
                mRefreshTipLinearLayout.setPadding(0, -1 * mHeaderHeight, 0, 0);
                break;
        }
    }

    /**
     * Footer gesture: the drag distance is mStartY - temp, positive when the finger moves up. With
     * a 50px footer, an upward drag of 150px gives 150 / 3 = 50 >= 50 and enters
     * RELEASE_To_REFRESH; moving back below 150px returns to PULL_To_REFRESH, and back to the
     * start or below returns to DONE.
     */
    private void getMoreTouchEvent(MotionEvent ev) {
        // Masking with 0xFF strips the pointer index, leaving the plain action code.
        final int action = 0x000000FF & ev.getAction();
        int temp;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Logger2.log("ACTION_DOWN");
                if (!isRecord) {
                    isRecord = true;
                    // 手指按下时记录当前位置
                    mStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                Logger2.log("ACTION_UP");

                // While LOADING, release does nothing; only onGetMoreComplete leaves that state.
                if (mState != LOADING) {
                    if (mState == PULL_To_REFRESH) {
                        // PULL_To_REFRESH becomes DONE before the next check, so a short pull
                        // never falls through to the load branch.
                        mState = DONE;
                        changeFooterViewByState();
                    }
                    if (mState == RELEASE_To_REFRESH) {
                        mState = LOADING;
                        changeFooterViewByState();
                        // The footer is switched to its loading look before the listener runs.
                        onGetMore();
                    }
                }
                isRecord = false;
                isBack = false;
                break;
            case MotionEvent.ACTION_MOVE:
                Logger2.log("ACTION_MOVE");
                temp = (int) ev.getY();
                // If ACTION_DOWN arrived while footer mode was off, the first MOVE handled here
                // becomes the start point instead.
                if (!isRecord) {
                    isRecord = true;
                    // 手指按下时记录当前位置
                    mStartY = temp;
                }

                if (mState != LOADING && isRecord) {
                    // 保证在设置padding的过程中，当前的位置一直是在列表底部
                    if (mState == RELEASE_To_REFRESH) {
                        // Keeps the footer row pinned at the bottom while its padding changes, so
                        // the list does not scroll under the finger.
                        setSelection(mTotalItemCount - 1);
                        // 往回拉了，但还没有回到起点
                        if (((mStartY - temp) / RATIO < mFooterHeight)
                                && (mStartY - temp) > 0) {
                            mState = PULL_To_REFRESH;
                            changeFooterViewByState();
                        }
                        // 一下子回到起点了
                        else if ((mStartY - temp) <= 0) {
                            mState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    // 还没有到达显示松开加载的时候,PULL_To_REFRESH状态
                    if (mState == PULL_To_REFRESH) {
                        setSelection(mTotalItemCount - 1);
                        // 上拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((mStartY - temp) / RATIO >= mFooterHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeFooterViewByState();
                        }
                        // 回到起点了
                        else if ((mStartY - temp) <= 0) {
                            mState = DONE;
                            changeFooterViewByState();
                        }
                    }

                    // done状态下
                    if (mState == DONE && (mStartY - temp) > 0) {
                        mState = PULL_To_REFRESH;
                        changeFooterViewByState();
                    }

                    // 更新footer的paddingBottom
                    if (mState == PULL_To_REFRESH) {
                        // Footer grows with the drag: with a 50px footer and a 60px upward drag,
                        // the padding is -50 + 60 / 3 = -30.
                        mFooterLinearLayout.setPadding(0, 0, 0, (int) (-1 * mFooterHeight + (mStartY - temp) / RATIO));
                    }

                    // 更新footer的paddingBottom
                    if (mState == RELEASE_To_REFRESH) {
                        // Past the threshold the footer stretches beyond its height: a 210px drag
                        // gives 210 / 3 - 50 = 20px of extra bottom padding.
                        mFooterLinearLayout.setPadding(0, 0, 0, (int) ((mStartY - temp) / RATIO - mFooterHeight));
                    }
                }
                break;
        }
    }

    /**
     * Looks up a resource by name and type in the app's package; getIdentifier returns 0 when no
     * match exists.
     */
    private int getResId(String name, String type) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    // 预先测量view的width以及height
    private void measureView(View child) {
        // A view inflated with a null parent has no layout params, so width MATCH_PARENT and
        // height WRAP_CONTENT are assumed.
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int layoutWidth = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int layoutHeight = layoutParams.height;
        int childHeight;
        // A fixed positive height is measured exactly; any other height is measured unspecified,
        // giving the content's natural height.
        if (layoutHeight > 0) {
            childHeight = MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY);
        } else {
            childHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(layoutWidth, childHeight);
    }

    /**
     * 当ListView在最底部状态释放时触发，实现加载更多的动作
     */
    private void onGetMore() {
        // With no listener the list still stays LOADING until onGetMoreComplete is called.
        if (mRefreshListener != null) {
            mRefreshListener.more();
        }
    }

    /**
     * 当ListView在最顶部状态释放时触发，实现刷新的动作
     */
    private void onRefresh() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    /**
     * Header gesture, mirroring getMoreTouchEvent with the distance temp - mStartY, positive when
     * the finger moves down.
     */
    private void refreshTouchEvent(MotionEvent ev) {
        final int action = 0x000000FF & ev.getAction();
        int temp;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (!isRecord) {
                    isRecord = true;
                    // 手指按下时记录当前位置
                    mStartY = (int) ev.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release in PULL_To_REFRESH collapses the header; release in RELEASE_To_REFRESH
                // starts the refresh. LOADING ignores both.
                if (mState != LOADING) {
                    if (mState == PULL_To_REFRESH) {
                        mState = DONE;
                        changeHeaderViewByState();
                    }
                    if (mState == RELEASE_To_REFRESH) {
                        mState = LOADING;
                        changeHeaderViewByState();
                        onRefresh();
                    }
                }
                isRecord = false;
                isBack = false;
                break;

            case MotionEvent.ACTION_MOVE:
                temp = (int) ev.getY();
                if (!isRecord) {
                    isRecord = true;
                    // 手指按下时记录当前位置
                    mStartY = temp;
                }

                if (mState != LOADING && isRecord) {
                    // 保证在设置padding的过程中，当前的位置一直是在head，否则如果当列表超出屏幕的话，当在上推的时候，列表会同时进行滚动
                    if (mState == RELEASE_To_REFRESH) {
                        // Pins the list to the header row so a partial push back up adjusts the
                        // padding instead of scrolling the list.
                        setSelection(0);
                        // 往上推了，推到了屏幕足够掩盖head的程度，但是还没有推到全部掩盖的地步
                        if (((temp - mStartY) / RATIO < mHeaderHeight)
                                && (temp - mStartY) > 0) {
                            mState = PULL_To_REFRESH;
                            changeHeaderViewByState();
                        }
                        // 一下子推到顶了
                        else if (temp - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // 还没有到达显示松开刷新的时候,DOWN_Pull_To_REFRESH状态
                    if (mState == PULL_To_REFRESH) {
                        setSelection(0);
                        // 下拉到可以进入RELEASE_TO_REFRESH的状态
                        if ((temp - mStartY) / RATIO >= mHeaderHeight) {
                            mState = RELEASE_To_REFRESH;
                            isBack = true;
                            changeHeaderViewByState();
                        }
                        // 上推到顶了
                        else if (temp - mStartY <= 0) {
                            mState = DONE;
                            changeHeaderViewByState();
                        }
                    }

                    // done状态下
                    if (mState == DONE && temp - mStartY > 0) {
                        mState = PULL_To_REFRESH;
                        changeHeaderViewByState();
                    }

                    // 更新headView的paddingTop
                    if (mState == PULL_To_REFRESH) {
                        // Partial reveal: a 90px drag on a 60px header gives a top padding of -60
                        // + 90 / 3 = -30.
                        mRefreshTipLinearLayout.setPadding(0, (int) (-1 * mHeaderHeight + (temp - mStartY) / RATIO), 0,
                                0);
                    }

                    // 更新headView的paddingTop
                    if (mState == RELEASE_To_REFRESH) {
                        // Past the threshold the padding turns positive; a 240px drag gives 240 /
                        // 3 - 60 = 20.
                        mRefreshTipLinearLayout.setPadding(0, (int) ((temp - mStartY) / RATIO - mHeaderHeight), 0, 0);
                    }
                }
                break;
        }
    }

    /**
     * 外部更多完毕后，调用此方法使ListView状态恢复
     */
    public void onGetMoreComplete() {
        Logger2.log("onGetMoreComplete");
        // Only the footer views are reset, though the shared state also becomes DONE.
        mState = DONE;
        changeFooterViewByState();
    }

    /**
     * 外部刷新完毕后，调用此方法使ListView状态恢复
     */
    public void onRefreshComplete() {
        Logger2.log("onRefreshComplete");
        // Only the header views are reset; the shared state becomes DONE as in onGetMoreComplete.
        mState = DONE;
        changeHeaderViewByState();
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        Logger2.log("onScroll");
        mTotalItemCount = totalItemCount;
        Logger2.log("mTotalItemCount = " + mTotalItemCount + ", firstVisibleItem = " + firstVisibleItem + ", visibleItemCount = " + visibleItemCount);
        // Position 0 is the header row, so this holds only when the list is scrolled to its top.
        if (firstVisibleItem == 0) {
            canRefreshable = true;
        } else {
            canRefreshable = false;
        }

        // canGetMore is recomputed only away from the top and otherwise keeps its last value. For
        // example, with 20 data rows plus header and footer, totalItemCount is 22, and
        // firstVisibleItem 15 with 7 visible gives 22 >= 22.
        if (!canRefreshable) {
            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                canGetMore = true;
            } else {
                canGetMore = false;
            }
        }

        if (mOnScrollListener != null) {
            mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                Logger2.log("SCROLL_STATE_IDLE");

                // Only an idle that follows a fling resets the state to DONE and hides the header
                // or footer, unless a refresh or load is running. An idle after a touch scroll
                // leaves them as they are.
                if (isFling && mState != LOADING) {
                    mState = DONE;
                    // The header takes priority: the footer is reset only when the list is not at
                    // its top or refresh is disabled.
                    if (canRefreshable && isRefreshEnable) {
                        Logger2.log("canRefreshable = " + canRefreshable);
                        changeHeaderViewByState();
                    } else if (canGetMore && hasMore) {
                        Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
                        changeFooterViewByState();
                    }
                }
                // Any idle ends the fling, whether or not the reset above ran.
                if (isFling) {
                    isFling = false;
                }
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                Logger2.log("SCROLL_STATE_TOUCH_SCROLL");
                if (isFling) {
                    isFling = false;
                }
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                Logger2.log("SCROLL_STATE_FLING");
                if (!isFling) {
                    isFling = true;
                }
                break;
        }
        if (mOnScrollListener != null) {
            mOnScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Logger2.log("onTouchEvent");
        if (canRefreshable && isRefreshEnable) {
            Logger2.log("canRefreshable = " + canRefreshable);
            refreshTouchEvent(ev);
        } else if (canGetMore && hasMore) {
            Logger2.log("canGetMore = " + canGetMore + ", hasMore = " + hasMore);
            getMoreTouchEvent(ev);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * 设置列表是否允许刷新
     */
    public void setRefreshEnable(boolean enable) {
        isRefreshEnable = enable;
    }

    /**
     * 设置列表是否还可以加载更多
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.mRefreshListener = listener;
    }

    /**
     * 设置刷新的文字提示
     */
    public void setTipsText(String tips) {
        // One tip string is applied to both header and footer.
        mHeaderTipsTextView.setText(tips);
        mFooterTipsTextView.setText(tips);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        // Stores the caller's listener only; the list stays registered with the superclass as its
        // own scroll listener.
        mOnScrollListener = listener;
    }

    /**
     * 刷新和更多数据回调接口
     */
    public interface RefreshListener {
        /**
         * 刷新数据，完成之后在UI线程里调用listview的onRefreshComplete即可
         */
        public void onRefresh();

        /**
         * 获取更多数据，完成之后在UI线程里调用listview的onGetMoreComplete即可
         */
        public void more();
    }
}
