/*
 * Keeps a selected index. setSelectedPosition applies it to the children's selected state, and
 * onDraw uses it to paint a bar under that child.
 */
package com.esri.arcgis.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tabs that underlines the selected one and marks it selected.
 */
public class SlidingTabStrip extends LinearLayout {
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private int[] mIndicatorColors = {0xFF33B5E5};
    private int mSelectedPosition;

    public SlidingTabStrip(Context context) {
        this(context, null);
    }

    public SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A LinearLayout skips onDraw by default; this turns drawing on so the bar appears.
        setWillNotDraw(false);
        // Converts 3 dp to pixels, for example 6 px at density 2.0.
        mIndicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    void setSelectedIndicatorColors(int... colors) {
        mIndicatorColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getChildAt returns null for an index with no child, such as before any tabs are added,
        // and then no bar is drawn.
        View selected = getChildAt(mSelectedPosition);
        if (selected != null) {
            // Colors cycle by position: with two colors, tab 3 uses colors[1].
            mIndicatorPaint.setColor(mIndicatorColors[mSelectedPosition % mIndicatorColors.length]);
            // The bar spans the tab's width and sits along the strip's bottom edge.
            canvas.drawRect(selected.getLeft(), getHeight() - mIndicatorHeight, selected.getRight(), getHeight(), mIndicatorPaint);
        }
    }
}
