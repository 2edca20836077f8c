/*
 * Routes taps on a RecyclerView's rows to one listener, along with the row's adapter position. The
 * constructor registers an attach listener that gives each child view the same click listener.
 * That click listener reads the current item listener only at tap time, so setOnItemClickListener
 * can be called after addTo, and a tap made while no listener is set is ignored.
 */
package com.galvoro.dualspace.ItemClickSupport;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Hands a tap on an item of a RecyclerView to a listener, with the item's adapter position. */
public class ItemClickSupport {
    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClicked(mRecyclerView, mRecyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The listener is set when a view is attached, not when it is bound, so recycled views get
        // it too because a reused view is attached again.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(mOnClickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }
}
