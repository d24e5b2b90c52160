/*
 * Lays out radio buttons left to right and wraps to a new row when the next child would pass the
 * right padding edge. onMeasure works out each visible child's left and top into positions, then
 * sizes the group to its widest row and the sum of its row heights. onLayout only reads those
 * stored points, so it depends on a measure pass over the same children having run first.
 */
package com.cyrotec.app.plugin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

/** A RadioGroup whose buttons flow into as many rows as they need. */
public class FlowRadioGroup extends RadioGroup {

    public FlowRadioGroup(Context context) {
        this(context, null);
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Where onMeasure put each child: left, top. */
    private int[] positions = new int[0];

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an unspecified width there is no wrap edge, so every child stays on one row.
        int maxRight = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        int usedWidth = 0;
        // There are two ints per child index, GONE children included, so child i always maps to
        // slots 2i and 2i+1, and a GONE child's slots stay 0.
        positions = new int[getChildCount() * 2];
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // The x > left-padding test keeps a child wider than the row on a row of its own
            // instead of first emitting an empty row. Example: maxRight 300, x 250, w 80 wraps; x
            // at the padding with w 400 stays put.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            positions[2 * i] = x + lp.leftMargin;
            positions[2 * i + 1] = y + lp.topMargin;
            x += w;
            usedWidth = Math.max(usedWidth, x);
            // The row height is the tallest child on the row, margins included; it becomes the
            // step to the next row's top.
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The content size is the widest row plus padding and the last row's bottom plus padding,
        // clamped by the parent's specs.
        setMeasuredDimension(resolveSize(usedWidth + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The length check stops indexing past positions if children were added after the last
        // measure.
        for (int i = 0; i < getChildCount() && 2 * i + 1 < positions.length; i++) {
            View child = getChildAt(i);
            int left = positions[2 * i];
            int top = positions[2 * i + 1];
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
