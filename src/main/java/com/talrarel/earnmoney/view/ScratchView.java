/*
 * Paints an opaque layer into an offscreen bitmap sized to the view and punches holes along the
 * touch path with a CLEAR-mode stroke. Alongside, it estimates the erased area on a 40 by 40 grid:
 * each touch segment is sampled, and cells whose centers fall inside the eraser circle are marked
 * once. At the end of each stroke the marked share becomes a whole percent; a change is reported,
 * and reaching the threshold clears the bitmap, stops drawing and refuses further touches. A size
 * change rebuilds the bitmap and resets the grid, and setWatermark repaints the layer until
 * completion.
 */
package com.talrarel.earnmoney.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * 刮刮卡的涂层: 盖在奖品上面, 手指划过的地方被擦掉.
 * 擦掉的面积按网格统计, 每划完一笔回调 onProgress; 达到 maxPercent 时整层擦掉并回调 onCompleted
 */
public class ScratchView extends View {

    public interface EraseStatusListener {
        /**
         * @param percent 已擦掉的百分比 (0-100)
         */
        void onProgress(int percent);

        void onCompleted(View view);
    }

    /** 统计擦除面积的网格: 每边格数 */
    private static final int GRID = 40;
    /**
     * Opaque grey under the watermark, and the whole layer when none is set.
     */
    private static final int MASK_COLOR = 0xFFC0C0C0;

    /**
     * Configured in the constructor to clear pixels rather than paint them.
     */
    private final Paint mErasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One path per stroke: reset on ACTION_DOWN and drawn again in full on every event.
     */
    private final Path mErasePath = new Path();
    private Bitmap mMaskBitmap;
    private Canvas mMaskCanvas;
    /**
     * 0 means no watermark; drawMask then paints only MASK_COLOR.
     */
    private int mWatermarkRes;
    private float mEraserSize = 60f;
    private int mMaxPercent = 50;
    private EraseStatusListener mListener;

    /**
     * One flag per cell, row-major; mErasedCount tracks how many are true so the percent needs no
     * rescan.
     */
    private boolean[] mErasedCells = new boolean[GRID * GRID];
    private int mErasedCount;
    /**
     * Last percent reported, used to skip repeat callbacks.
     */
    private int mPercent;
    /**
     * Once true it never resets: drawMask, onDraw and onTouchEvent all stop working on the layer.
     */
    private boolean mCompleted;
    /**
     * Previous touch point, the start of the next segment passed to markErased.
     */
    private float mLastX;
    private float mLastY;

    public ScratchView(Context context) {
        this(context, null);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CLEAR sets covered mask pixels to transparent; round caps and joins keep the trail
        // continuous at corners and ends.
        mErasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mErasePaint.setStyle(Paint.Style.STROKE);
        mErasePaint.setStrokeCap(Paint.Cap.ROUND);
        mErasePaint.setStrokeJoin(Paint.Join.ROUND);
        mErasePaint.setStrokeWidth(mEraserSize);
    }

    public void setEraseStatusListener(EraseStatusListener listener) {
        mListener = listener;
    }

    /**
     * 涂层的图片 (铺满整个 view)
     */
    public void setWatermark(int resId) {
        mWatermarkRes = resId;
        drawMask();
    }

    /**
     * 橡皮擦的粗细 (px)
     */
    public void setEraserSize(float size) {
        mEraserSize = size;
        // Stroke width and mEraserSize change together because markErased takes its radius from
        // mEraserSize.
        mErasePaint.setStrokeWidth(size);
    }

    /**
     * 擦掉多少百分比算刮开
     */
    public void setMaxPercent(int percent) {
        mMaxPercent = percent;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // createBitmap rejects a zero or negative size, so the old bitmap is kept.
        if (w <= 0 || h <= 0) {
            return;
        }
        // A new bitmap loses earlier scratches, so grid and percent reset with it; mCompleted does
        // not.
        mMaskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mMaskCanvas = new Canvas(mMaskBitmap);
        mErasedCells = new boolean[GRID * GRID];
        mErasedCount = 0;
        mPercent = 0;
        drawMask();
    }

    private void drawMask() {
        // No canvas exists before the first layout, and after completion the layer must stay
        // clear.
        if (mMaskCanvas == null || mCompleted) {
            return;
        }
        mMaskCanvas.drawColor(MASK_COLOR);
        if (mWatermarkRes != 0) {
            Drawable watermark = ContextCompat.getDrawable(getContext(), mWatermarkRes);
            // The watermark is stretched to the full view size.
            watermark.setBounds(new Rect(0, 0, getWidth(), getHeight()));
            watermark.draw(mMaskCanvas);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskBitmap != null && !mCompleted) {
            canvas.drawBitmap(mMaskBitmap, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCompleted || mMaskCanvas == null) {
            // Declining the gesture once completed or before layout lets the event go to the
            // parent.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mErasePath.reset();
                mErasePath.moveTo(x, y);
                // A tap with no movement marks the cells around a single point.
                markErased(x, y, x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                mErasePath.lineTo(x, y);
                markErased(mLastX, mLastY, x, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mErasePath.lineTo(x, y);
                markErased(mLastX, mLastY, x, y);
                onStrokeEnd();
                break;
            default:
                break;
        }
        // Saved after the switch so markErased above still used the previous point.
        mLastX = x;
        mLastY = y;
        // Redrawing the whole path each event is harmless, since clearing already clear pixels
        // changes nothing.
        mMaskCanvas.drawPath(mErasePath, mErasePaint);
        invalidate();
        return true;
    }

    /**
     * 把线段 (x0,y0)-(x1,y1) 上橡皮擦扫过的格子记为已擦
     */
    private void markErased(float x0, float y0, float x1, float y1) {
        float cellW = (float) getWidth() / GRID;
        float cellH = (float) getHeight() / GRID;
        float radius = mEraserSize / 2;
        // Sample spacing is half the smaller cell side, at least 1 px; on a 400x400 view cells are
        // 10 px, so a 100 px move gives 21 intervals and 22 sample points.
        float step = Math.max(1f, Math.min(cellW, cellH) / 2);
        int steps = (int) (Math.hypot(x1 - x0, y1 - y0) / step) + 1;
        for (int s = 0; s <= steps; s++) {
            float cx = x0 + (x1 - x0) * s / steps;
            float cy = y0 + (y1 - y0) * s / steps;
            // Bounding box of the eraser circle, clamped to the grid; with cx 105, radius 30 and
            // 10 px cells that is columns 7 to 13.
            int fromCol = Math.max(0, (int) ((cx - radius) / cellW));
            int toCol = Math.min(GRID - 1, (int) ((cx + radius) / cellW));
            int fromRow = Math.max(0, (int) ((cy - radius) / cellH));
            int toRow = Math.min(GRID - 1, (int) ((cy + radius) / cellH));
            for (int row = fromRow; row <= toRow; row++) {
                for (int col = fromCol; col <= toCol; col++) {
                    int index = row * GRID + col;
                    // Marked cells are skipped so each adds to mErasedCount only once.
                    if (mErasedCells[index]) {
                        continue;
                    }
                    float dx = (col + 0.5f) * cellW - cx;
                    float dy = (row + 0.5f) * cellH - cy;
                    // A cell counts only if its center lies inside the eraser circle.
                    if (dx * dx + dy * dy <= radius * radius) {
                        mErasedCells[index] = true;
                        mErasedCount++;
                    }
                }
            }
        }
    }

    private void onStrokeEnd() {
        // Integer division floors: 799 of 1600 cells gives 49, not 50.
        int percent = mErasedCount * 100 / (GRID * GRID);
        // An unchanged percent skips both callbacks, so the threshold is checked only when
        // progress moved.
        if (percent == mPercent) {
            return;
        }
        mPercent = percent;
        if (mListener != null) {
            mListener.onProgress(percent);
        }
        if (percent >= mMaxPercent) {
            // 刮开: 整层擦掉
            mCompleted = true;
            // eraseColor clears the whole layer at once; onDraw also stops drawing the bitmap once
            // completed.
            mMaskBitmap.eraseColor(Color.TRANSPARENT);
            invalidate();
            if (mListener != null) {
                mListener.onCompleted(this);
            }
        }
    }
}
