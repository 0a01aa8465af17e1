/*
 * Spaces and paints a divider in a horizontal RecyclerView. getItemOffsets reserves the drawable's
 * intrinsic width to the left of items, and onDraw paints the divider in exactly those gaps, so
 * both methods must keep the same position tests.
 */
package com.belvaro.mshow.custom;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the divider between the items of a horizontal list, and before the first or after the
 * last item when asked.
 */
public class DividerRecyclerview extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private final boolean showFirst;
    private final boolean showLast;

    public DividerRecyclerview(Drawable divider, boolean showFirst, boolean showLast) {
        this.divider = divider;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int width = divider.getIntrinsicWidth();
        // With width 8, showFirst false and showLast true across three items, item 0 gets left 0,
        // item 1 gets left 8, and item 2 gets left 8 and right 8.
        if (position > 0 || showFirst) {
            outRect.left = width;
        }
        if (showLast && position == state.getItemCount() - 1) {
            outRect.right = width;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();
        int width = divider.getIntrinsicWidth();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > 0 || showFirst) {
                // The divider fills the gap to the left of the child, from the top padding down to
                // the bottom padding.
                divider.setBounds(child.getLeft() - width, top, child.getLeft(), bottom);
                divider.draw(canvas);
            }
            if (showLast && position == state.getItemCount() - 1) {
                // The trailing divider sits to the right of the last item, in the space
                // getItemOffsets reserved.
                divider.setBounds(child.getRight(), top, child.getRight() + width, bottom);
                divider.draw(canvas);
            }
        }
    }
}
