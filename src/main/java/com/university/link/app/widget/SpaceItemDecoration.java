/*
 * Gives every RecyclerView item the same margins, so items in neighbouring columns are separated
 * by the full horizontal space. With 20 and 10, each item gets 10 px left and right and 10 px
 * below. Integer halving makes an odd 21 give 10 and 10.
 */
package com.university.link.app.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces items apart: half the horizontal space on each side of an item and the vertical space
 * below it, so neighbouring columns end up horizontalSpace px apart.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int mHorizontalSpace;
    private final int mVerticalSpace;

    public SpaceItemDecoration(int horizontalSpace, int verticalSpace) {
        mHorizontalSpace = horizontalSpace;
        mVerticalSpace = verticalSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mHorizontalSpace / 2, 0, mHorizontalSpace / 2, mVerticalSpace);
    }
}
