/*
 * Keeps an empty-state view in step with the adapter. An AdapterDataObserver on the current
 * adapter runs checkIfEmpty after full changes, insertions and removals. setAdapter and
 * setEmptyView run the check at once, so the two can be set in either order.
 */
package com.university.link.app.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView with an empty view: while the adapter has no items the empty view is shown and
 * the list is gone, otherwise the other way round.
 */
public class RecyclerViewEmptySupport extends RecyclerView {

    private View mEmptyView;

    /**
     * Only the callbacks that can change the item count are handled; range changes and moves leave
     * the count as it was.
     */
    private final AdapterDataObserver mEmptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public RecyclerViewEmptySupport(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter oldAdapter = getAdapter();
        // Unregistering from the old adapter stops its later changes from toggling this view's
        // visibility.
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(mEmptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mEmptyObserver);
        }
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // With no empty view or no adapter, both visibilities are left as they are.
        if (mEmptyView != null && getAdapter() != null) {
            boolean empty = getAdapter().getItemCount() == 0;
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
            // The RecyclerView hides itself, so the empty view has to live outside it; e.g. an
            // insert taking the adapter from 0 to 3 items shows the list and hides the empty view.
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
