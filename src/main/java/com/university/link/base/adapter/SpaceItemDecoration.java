/*
 * Spaces RecyclerView items by mSpace pixels on the left, right and bottom of every item, and on
 * the top of each item not at adapter position 0, so the first item sits flush with the top.
 */
package com.university.link.base.adapter;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    int mSpace = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.left = mSpace;
        outRect.right = mSpace;
        outRect.bottom = mSpace;

        //No top margin for the first item
        if(parent.getChildAdapterPosition(view) != 0){
            outRect.top = mSpace;
        }

    }
    public SpaceItemDecoration(int space) {
        mSpace = space;
    }
}
