/*
 * GridView that reports its full content height, so it can sit inside a scrolling parent without
 * scrolling on its own.
 */
package com.example.administrator.presentor.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class GridViewForScrollView extends GridView {
    public GridViewForScrollView(Context context,
                                 AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GridViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridViewForScrollView(Context context) {
        super(context);
    }

    /**
     * The height spec is AT_MOST with size Integer.MAX_VALUE >> 2 (536870911), large enough for
     * every row. Adding 30 to the spec raises its size field to 536870941, still below the mode
     * bits, so the mode stays AT_MOST.
     */
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec + 30);
    }
}
