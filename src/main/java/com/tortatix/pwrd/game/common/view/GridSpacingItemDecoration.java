/*
 * Adds spacing around the items of a RecyclerView grid. Each item's column comes from its adapter
 * position. The column's left and right insets are shares of one per-item amount, so the columns
 * split the horizontal gaps between them. Every row after the first also gets a fixed top gap.
 */
package com.tortatix.pwrd.game.common.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int topSpacing;
    private int spanCount;


    public GridSpacingItemDecoration(int spacing,int topSpacing, int spanCount) {
        this.spacing = spacing;
        this.topSpacing =topSpacing;
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        int column = position % spanCount;
        // With spacing 30 and spanCount 2, singleSpace is 20. Column 0 gets left 0 and right 10,
        // and column 1 gets left 10 and right 0. That leaves a 20 px gap between the columns and
        // no inset at the outer edges.
        int singleSpace = spacing*spanCount/(spanCount+1);
        outRect.left = column * singleSpace / spanCount ;
        outRect.right = singleSpace-(column + 1) * singleSpace / spanCount ;

        // Only positions from spanCount onward get the top gap, so the first row stays flush with
        // the top.
        if (position >= spanCount) {
            outRect.top = topSpacing; // item top
        }
    }
}
