/*
 * Lays out a grid whose column count fits the screen width for the current orientation. Column
 * width, the minimum gap for each orientation and equal left and right padding are read from XML
 * as dp and converted to pixels. The constructors read these values, apply the padding and compute
 * the layout. onConfigurationChanged recomputes the layout so that rotating the device changes
 * both the column count and the gap.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.GridView;

import com.evdavan.sdk.util.DensityUtil;

public class ColumnAutoGridView extends GridView {
    public static final String NAME_SPACE = "http://schemas.android.com/apk/res-auto";
    private Context mContext;
    private int mColumnNum;
    private int mColumnWidth;
    private int mHorizontalSpacingLand;
    private int mHorizontalSpacingPort;
    private int mLeftAndRightPadding;

    public ColumnAutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAttribute(context, attrs);
        initGridView();
    }

    public ColumnAutoGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initAttribute(context, attrs);
        initGridView();
    }

    private void initAttribute(Context context, AttributeSet attrs) {
        // Each attribute is read as a plain integer in dp and converted to px. Column width and
        // side padding default to 0, and both gaps default to 10 dp.
        mColumnWidth = DensityUtil.dp2px(context, attrs.getAttributeIntValue(NAME_SPACE, "columnWidth", 0));
        mHorizontalSpacingLand = DensityUtil.dp2px(context, attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacingLand", 10));
        mHorizontalSpacingPort = DensityUtil.dp2px(context, attrs.getAttributeIntValue(NAME_SPACE, "horizontalSpacingPort", 10));
        mLeftAndRightPadding = DensityUtil.dp2px(context, attrs.getAttributeIntValue(NAME_SPACE, "paddingLeftAndRight", 0));
    }

    private void initGridView() {
        setPadding(mLeftAndRightPadding, 0, mLeftAndRightPadding, 0);
        updateLayout();
    }

    private void updateLayout() {
        final DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int horizontalSpacing;
        int screenWidth;
        // Landscape takes the larger display side and portrait the smaller, so the result does not
        // depend on which axis the metrics report as width.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontalSpacing = mHorizontalSpacingLand;
            screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        } else {
            horizontalSpacing = mHorizontalSpacingPort;
            screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        int availableSpace = screenWidth - mLeftAndRightPadding * 2;
        // n columns need only n-1 gaps, so one gap is added to the space before dividing. Example:
        // 1080 px available, 30 px gap and 300 px column gives (1080+30)/330 = 3 columns.
        mColumnNum = (availableSpace + horizontalSpacing) / (horizontalSpacing + mColumnWidth);
        setNumColumns(mColumnNum);
        // With one column there is no gap to spread out, and the division below would be by zero.
        if (mColumnNum > 1) {
            // The leftover space is spread evenly over the gaps. Continuing the example, (1080 -
            // 3*300)/2 = 90 px between columns, which replaces the 30 px minimum.
            horizontalSpacing = (availableSpace - mColumnWidth * mColumnNum) / (mColumnNum - 1);
            setHorizontalSpacing(horizontalSpacing);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateLayout();
    }
}
