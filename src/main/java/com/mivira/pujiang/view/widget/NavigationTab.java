/*
 * A bar of four labelled tabs, drawn with a single Paint. Taps map to a tab by splitting the width
 * into four equal strips. onTouchEvent updates the selected index, triggers a redraw and then
 * calls the listener. The selected state lives only in mSelected and is never set from outside.
 */
package com.mivira.pujiang.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bottom bar of four labelled tabs. A tap on a tab other than the selected one selects it and
 * reports its index, 0 to 3.
 */
public class NavigationTab extends View {

    private static final String[] TITLES = {"首页", "景点", "产品", "更多"};

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    /**
     * Starts at 0, so the first tab shows as selected without any callback having been sent.
     */
    private int mSelected;
    private TabSelectedListener mListener;

    public interface TabSelectedListener {
        void onTabSelected(int position);
    }

    public NavigationTab(Context context) {
        this(context, null);
    }

    public NavigationTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextSize(14 * mDensity);
        // Centre alignment makes the x passed to drawText the middle of the tab.
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTabSelectedListener(TabSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width fills whatever the parent allows; the height asks for 50 dp.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (50 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tabWidth = getWidth() / (float) TITLES.length;
        canvas.drawColor(Color.WHITE);
        // ascent is negative, so this baseline places the text's midpoint at the view's vertical
        // centre.
        float y = getHeight() / 2f - (mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < TITLES.length; i++) {
            mPaint.setColor(i == mSelected ? 0xFF1E88E5 : Color.GRAY);
            canvas.drawText(TITLES[i], tabWidth * i + tabWidth / 2, y, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // For a width of 400, a lift at x = 250 gives 250*4/400 = 2.5, truncated to tab 2. The
            // clamp keeps lifts outside the view, where x is negative or at least the width,
            // within 0 to 3.
            int position = Math.min(TITLES.length - 1, Math.max(0, (int) (event.getX() * TITLES.length / getWidth())));
            // Tapping the tab that is already selected neither redraws nor calls the listener.
            if (position != mSelected) {
                mSelected = position;
                invalidate();
                if (mListener != null) {
                    mListener.onTabSelected(position);
                }
            }
        }
        // Returning true for every action, including DOWN, is what makes the later UP event reach
        // this view.
        return true;
    }
}
