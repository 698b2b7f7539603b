/*
 * Draws one dot per page of an attached ViewPager, sized from density-scaled radius and gap
 * constants. setViewPager registers a page listener that redraws when the selection changes, and
 * requests a new layout because the count sets the width. Both onMeasure and onDraw use the same
 * total-width formula, so the drawn row is centred within the measured width.
 */
package com.mivira.pujiang.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per pager page; the current page's dot is opaque.
 */
public class CircleIndicator extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Both values are converted from dp to pixels: at density 2 the radius is 8 px and the gap is
     * 20 px.
     */
    private final float mRadius;
    private final float mGap;
    private ViewPager mViewPager;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 10 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // A new listener is added on every call, so the indicator never detaches from an earlier
        // pager.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        requestLayout();
    }

    private int getCount() {
        // With no pager or no adapter the count is 0, so the view measures to its padding and
        // draws nothing.
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // For example, 3 pages at density 1 give 3*8 + 2*10 = 44 px plus padding. max(count - 1,
        // 0) stops a negative gap when the count is 0.
        int width = (int) (count * 2 * mRadius + Math.max(count - 1, 0) * mGap) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        float total = count * 2 * mRadius + Math.max(count - 1, 0) * mGap;
        // x is the centre of the first dot, offset by one radius from the left edge of the centred
        // row.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The pager is only read inside the loop, which runs only when count > 0, and that
            // needs a pager. Unselected dots use white at half alpha.
            mPaint.setColor(i == mViewPager.getCurrentItem() ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * (2 * mRadius + mGap), y, mRadius, mPaint);
        }
    }
}
