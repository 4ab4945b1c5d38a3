/*
 * Draws its text twice through the parent's onDraw, an outline first and the normal fill on top,
 * by switching the shared text paint between the two calls.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextPaint;
import android.util.AttributeSet;

/**
 * 带描边的倒计时文字: 先画白色描边, 再画文字本身
 */
public class StrokeTimerTextView extends TimerTextView {

    private static final int STROKE_COLOR = Color.WHITE;
    private static final float STROKE_WIDTH_DP = 3f;

    /**
     * SRC_IN swaps each drawn pixel's color for white while keeping its alpha, so antialiased
     * edges stay smooth.
     */
    private final PorterDuffColorFilter mStrokeFilter = new PorterDuffColorFilter(STROKE_COLOR, PorterDuff.Mode.SRC_IN);

    public StrokeTimerTextView(Context context) {
        super(context);
    }

    public StrokeTimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrokeTimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setStyle(Paint.Style.STROKE);
        // 3 dp at density 2 gives a 6 px stroke, half of which lies outside each glyph.
        paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
        paint.setColorFilter(mStrokeFilter);
        super.onDraw(canvas);
        // Restoring style, width and filter lets the second pass use the text's own color and
        // leaves the paint in fill state for later draws.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColorFilter(null);
        super.onDraw(canvas);
    }
}
