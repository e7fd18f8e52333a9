/*
 * Holds a horizontally scrolling single row of items, backed by a GridView inflated from a layout
 * resource. Column width, gap and padding come from XML as dp, with fixed defaults when there are
 * no attributes. refreshLayout sets the column count to the item count and gives the grid an exact
 * pixel width, so the scroll view has the full row to scroll through. It then scrolls to the end
 * or back to the start. resetLayout shows or hides the strip from another view's selected state.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.evdavan.sdk.annotation.ViewId;
import com.evdavan.sdk.resource.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.ViewInjector;

public class CustomHorizontalView extends HorizontalScrollView {
    public static final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    private BaseAdapter mAdapter;
    private int mColumnWidth;
    private Context mContext;
    private int mHorizontalSpacing;
    /**
     * Filled by ViewInjector from the inflated layout, which must contain this id before initView
     * configures the grid.
     */
    @ViewId(name = "lib_image_gallery", type = "id")
    private GridView mImageGridView;
    private int mPaddingLeftAndRight;
    private int mPaddingTopAndBottom;

    public CustomHorizontalView(Context context) {
        super(context);
        mContext = context;
        initAttribute(context, null);
        initView();
    }

    public CustomHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttribute(context, attrs);
        initView();
    }

    public CustomHorizontalView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttribute(context, attrs);
        initView();
    }

    private void hiddenLayout() {
        setVisibility(View.GONE);
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Constructed from code, there are no attributes, so the defaults of 80, 10, 8 and 10 dp
        // apply.
        mColumnWidth = DensityUtil.dp2px(context, attrs == null ? 80 : attrs.getAttributeIntValue(NAME_SPACE, "columnWidth", 80));
        mHorizontalSpacing = DensityUtil.dp2px(context, attrs == null ? 10 : attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacing", 10));
        mPaddingLeftAndRight = DensityUtil.dp2px(context, attrs == null ? 8 : attrs.getAttributeIntValue(NAME_SPACE, "paddingLeftAndRight", 8));
        mPaddingTopAndBottom = DensityUtil.dp2px(context, attrs == null ? 10 : attrs.getAttributeIntValue(NAME_SPACE, "paddingTopAndBottom", 10));
    }

    private void initView() {
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE. The layout is attached to
        // this view, and its children are injected into the annotated fields.
        ViewInjector.injectViews(this, ((LayoutInflater) mContext.getSystemService("layout_inflater")).inflate(ResourceHelper.getResourceId(mContext, "lib_horizontal_listview", "layout"), this, true));
        setPadding(mPaddingLeftAndRight, mPaddingTopAndBottom, mPaddingLeftAndRight, mPaddingTopAndBottom);
        mImageGridView.setColumnWidth(mColumnWidth);
        mImageGridView.setHorizontalSpacing(mHorizontalSpacing);
    }

    /**
     * Showing only refreshes when the adapter has at least one item.
     */
    private void showLayout() {
        // Refreshes only when there is at least one item.
        setVisibility(View.VISIBLE);
        if (mAdapter != null && mAdapter.getCount() > 0) {
            refreshLayout(true);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLayout(false);
    }

    /**
     * Forces one row by using the item count as the column count, with stretch mode 0
     * (NO_STRETCH). The width is sized exactly: 3 items at 160 px with 20 px gaps give 3*160 +
     * 2*20 = 520 px, and -2 is WRAP_CONTENT for the height.
     */
    public void refreshLayout(boolean needSmoothScroll) {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            int itemCount = mAdapter.getCount();
            mImageGridView.setNumColumns(itemCount);
            mImageGridView.setStretchMode(0);
            final int totalWidth = (mColumnWidth * itemCount) + ((itemCount - 1) * mHorizontalSpacing);
            mImageGridView.setLayoutParams(new LinearLayout.LayoutParams(totalWidth, -2));
            if (needSmoothScroll) {
                // The scroll is posted after a short delay so the new layout params can be laid
                // out first. Scrolling to the full width is clamped to the end, which reveals the
                // last item.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        smoothScrollTo(totalWidth, getHeight());
                    }
                }, 5);
            } else {
                // Returns to the start without delay. The y argument has no effect on horizontal
                // scrolling.
                smoothScrollTo(0, getHeight());
            }
        }
    }

    public void resetLayout(View v) {
        if (v.isSelected()) {
            showLayout();
        } else {
            hiddenLayout();
        }
    }

    /**
     * The same adapter is kept for item counts and set on the inner grid.
     */
    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        mImageGridView.setAdapter(mAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mImageGridView.setOnItemClickListener(listener);
    }
}
