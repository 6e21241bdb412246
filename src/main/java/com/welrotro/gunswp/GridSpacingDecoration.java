/*
 * Item decoration that pads every grid cell equally on all four sides.
 */
package com.welrotro.gunswp;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Keeps the given spacing, in dp, between grid cells: each cell takes half of it on every side.
 */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {

        // Converted to pixels and halved: 8 dp at density 2 gives 8 px per side, so neighbours sit
        // 16 px, or 8 dp, apart, while the outer edges get only the half.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
