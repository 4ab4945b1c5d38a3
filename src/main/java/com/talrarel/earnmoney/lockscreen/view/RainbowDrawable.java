/*
 * Drawable that paints a rounded filled background and a rounded stroke colored by a sweep
 * gradient. It rotates the gradient about the center of the bounds according to elapsed uptime. A
 * Builder collects the colors, positions, sizes and lap duration. The gradient is built lazily on
 * the first draw and rebuilt after the bounds change, and each draw requests the next frame so the
 * rotation keeps going while the drawable is drawn.
 */
package com.talrarel.earnmoney.lockscreen.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import androidx.annotation.NonNull;

/**
 * 彩虹边框: 圆角背景, 外圈是一圈渐变色的描边, 渐变每 duration 毫秒转一圈
 */
public class RainbowDrawable extends Drawable {

    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    private final RectF mRect = new RectF();
    /**
     * Builder colors with the first color appended, so the sweep closes without a seam.
     */
    private final int[] mColors;
    private final float[] mPositions;
    private final long mDuration;
    private final float mRadius;
    private final float mStrokeWidth;
    private SweepGradient mShader;

    private RainbowDrawable(Builder builder) {
        mBackgroundPaint.setColor(builder.backgroundColor);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(builder.strokeWidth);
        // 渐变首尾相接: 颜色末尾接回第一个颜色, 所以 positions 比 colors 多一个
        mColors = new int[builder.colors.length + 1];
        System.arraycopy(builder.colors, 0, mColors, 0, builder.colors.length);
        mColors[builder.colors.length] = builder.colors[0];
        mPositions = builder.positions;
        mDuration = builder.duration;
        mRadius = builder.radius;
        mStrokeWidth = builder.strokeWidth;
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The sweep is centered on the bounds, so a resize drops it and draw rebuilds it at the
        // new center.
        mShader = null;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        float half = mStrokeWidth / 2;
        // A stroke is centered on its path, so insetting by half its width keeps the whole stroke
        // inside the bounds.
        mRect.set(bounds.left + half, bounds.top + half, bounds.right - half, bounds.bottom - half);
        if (mShader == null) {
            // SweepGradient needs positions, when given, to have as many entries as mColors. Null
            // positions spread the colors evenly.
            mShader = new SweepGradient(bounds.exactCenterX(), bounds.exactCenterY(), mColors, mPositions);
            mStrokePaint.setShader(mShader);
        }
        canvas.drawRoundRect(mRect, mRadius, mRadius, mBackgroundPaint);
        // The angle grows with uptime and wraps every lap: with a 2000 ms duration and uptime
        // 12500, 12500 % 2000 = 500, which gives 90 degrees. The duration must be above zero.
        float degrees = 360f * (SystemClock.uptimeMillis() % mDuration) / mDuration;
        mMatrix.setRotate(degrees, bounds.exactCenterX(), bounds.exactCenterY());
        // Rotating the shader rather than the canvas turns the colors while the rounded rectangle
        // stays in place.
        mShader.setLocalMatrix(mMatrix);
        canvas.drawRoundRect(mRect, mRadius, mRadius, mStrokePaint);
        // 一直转: 画完一帧接着要下一帧
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        mBackgroundPaint.setAlpha(alpha);
        mStrokePaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mBackgroundPaint.setColorFilter(colorFilter);
        mStrokePaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Rounded corners and alpha leave see-through pixels, so the drawable reports itself as
        // translucent.
        return PixelFormat.TRANSLUCENT;
    }

    public static class Builder {
        private int backgroundColor;
        private long duration = 2000;
        private float radius;
        private float strokeWidth;
        /**
         * Required before build: the constructor reads colors[0], so setGradientColorAndPosition
         * must be called first with at least one color.
         */
        private int[] colors;
        private float[] positions;

        public Builder setBackgroundColor(int color) {
            backgroundColor = color;
            return this;
        }

        /**
         * 渐变转一圈的时长 (毫秒)
         */
        public Builder setDuration(long duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 圆角 (px)
         */
        public Builder setRadius(float radius) {
            this.radius = radius;
            return this;
        }

        /**
         * 描边宽度 (px)
         */
        public Builder setStrokeWidth(float width) {
            strokeWidth = width;
            return this;
        }

        /**
         * 渐变的颜色和位置 (0-1); positions 比 colors 多一个, 最后一个位置接回第一个颜色
         */
        public Builder setGradientColorAndPosition(int[] colors, float[] positions) {
            this.colors = colors;
            this.positions = positions;
            return this;
        }

        public RainbowDrawable build() {
            return new RainbowDrawable(this);
        }
    }
}
