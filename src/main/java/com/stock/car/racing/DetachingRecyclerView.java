/*
 * A RecyclerView that clears its adapter as part of leaving the window, so after detach the
 * adapter is no longer attached to this view.
 */
package com.stock.car.racing;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

// Releases the adapter when the view is detached from its window.
public class DetachingRecyclerView extends RecyclerView
{
    public DetachingRecyclerView(Context context)
    {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Runs after the base detach handling; passing true also removes and recycles the item
        // views currently shown.
        swapAdapter(null, true);
    }
}
