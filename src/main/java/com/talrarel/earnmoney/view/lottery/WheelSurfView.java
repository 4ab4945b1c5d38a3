/*
 * A prize wheel: an inner view draws mTypeNum coloured sectors clockwise from the top, with
 * optional labels, icons and an outer ring image, and a centre button above it reports taps
 * through RotateListener.rotateBefore. startRotate animates that inner view's rotation with a
 * decelerating ValueAnimator so the chosen sector's middle stops under the top, reporting every
 * frame and the end to the listener. setConfig must be called before startRotate, which reads the
 * Builder with no null check; until then nothing is drawn.
 */
package com.talrarel.earnmoney.view.lottery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrarel.earnmoney.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 幸运转盘: 转盘分成 mTypeNum 格, 从正上方起顺时针排列, 指针在正上方.
 * startRotate(position) 转 mMinTimes 圈以上后停在第 position 格 (从 1 起), 然后回调 RotateListener.rotateEnd
 */
public class WheelSurfView extends FrameLayout {

    /**
     * Only this view rotates, so the centre button stays upright while the wheel spins.
     */
    private final PanView mPanView;
    private final ImageView mCenterView;
    /**
     * The builder object itself is kept, so later setter calls on it show up at the next redraw.
     */
    private Builder mConfig;
    private RotateListener mRotateListener;
    /**
     * Kept so a new spin request can be ignored while one is still running.
     */
    private ValueAnimator mAnimator;

    public WheelSurfView(Context context) {
        this(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPanView = new PanView(context);
        // The pan is added first and the centre button second, so the button is drawn on top and
        // receives taps.
        addView(mPanView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCenterView = new ImageView(context);
        mCenterView.setImageResource(R.drawable.ui_wheel_center);
        addView(mCenterView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The click does not spin the wheel; startRotate must be called separately.
        mCenterView.setOnClickListener(v -> {
            if (mRotateListener != null) {
                mRotateListener.rotateBefore(mCenterView);
            }
        });
    }

    /**
     * 把每格的图标转到朝外的方向 (第 i 格转 i 格的角度加半格)
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> icons) {
        List<Bitmap> rotated = new ArrayList<>();
        // Each icon turns by the angle of its sector's middle, measured from the top: with 4 icons
        // the sweep is 90, so icons 0 to 3 turn 45, 135, 225 and 315 degrees. An empty list gives
        // an empty result.
        float sweep = 360f / icons.size();
        for (int i = 0; i < icons.size(); i++) {
            Bitmap icon = icons.get(i);
            Matrix matrix = new Matrix();
            matrix.setRotate(sweep * i + sweep / 2);
            rotated.add(Bitmap.createBitmap(icon, 0, 0, icon.getWidth(), icon.getHeight(), matrix, true));
        }
        return rotated;
    }

    public void setConfig(Builder builder) {
        mConfig = builder;
        // Only the pan depends on the config, so only it is redrawn.
        mPanView.invalidate();
    }

    public void setRotateListener(RotateListener listener) {
        mRotateListener = listener;
    }

    /**
     * 中间按钮的显示 (View.VISIBLE / INVISIBLE / GONE)
     */
    public void setCenterVisible(int visibility) {
        mCenterView.setVisibility(visibility);
    }

    /**
     * 转到第 position 格 (从 1 起) 停下
     */
    public void startRotate(int position) {
        // A call during a spin is ignored, not queued; once the animation ends isRunning is false
        // and the next call works.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        int num = mConfig.mTypeNum;
        float sweep = 360f / num;
        // 第 position 格的中线转到正上方
        float stopAngle = (360f - (sweep * (position - 1) + sweep / 2)) % 360f;
        // Reducing the current angle modulo 360 starts each spin from an equivalent angle, so the
        // rotation does not keep growing from spin to spin.
        float from = mPanView.getRotation() % 360f;
        // Adds mMinTimes whole turns: with 3 turns and a stop at 247.5 the target is 1327.5.
        float to = mConfig.mMinTimes * 360f + stopAngle;
        // Keeps the motion forward; this only triggers when mMinTimes is 0 or less, e.g. from 200
        // to a stop at 90 becomes 450.
        if (to <= from) {
            to += 360f;
        }
        mAnimator = ValueAnimator.ofFloat(from, to);
        // Duration grows with the sectors passed: 3 turns of 8 sectors plus position 3 at 75 ms is
        // (24 + 3) * 75 = 2025 ms.
        mAnimator.setDuration((long) (mConfig.mMinTimes * num + position) * mConfig.mVarTime);
        mAnimator.setInterpolator(new DecelerateInterpolator());
        mAnimator.addUpdateListener(animation -> {
            // ofFloat makes the animated value a Float; each frame writes it straight into the
            // pan's rotation.
            mPanView.setRotation((Float) animation.getAnimatedValue());
            if (mRotateListener != null) {
                mRotateListener.rotating(animation);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mRotateListener != null) {
                    // position is 1-based, so mDeses must hold at least position entries.
                    mRotateListener.rotateEnd(position, mConfig.mDeses[position - 1]);
                }
            }
        });
        mAnimator.start();
    }

    /**
     * 转盘本身: 扇形, 文字和图标
     */
    private class PanView extends View {
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF mRect = new RectF();
        /**
         * Decoded on the first draw that has a ring image and kept from then on.
         */
        private Bitmap mHuanBitmap;

        PanView(Context context) {
            super(context);
            mTextPaint.setColor(Color.parseColor("#E4370E"));
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            // 14 sp converted to pixels with scaledDensity, so the labels follow the user's font
            // size setting.
            mTextPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (mConfig == null) {
                return;
            }
            // The wheel fits the smaller side and is centred, so a non-square view still gets a
            // circle.
            float size = Math.min(getWidth(), getHeight());
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            float radius = size / 2;
            if (mConfig.mHuanImgRes != 0) {
                // 外环图片, 盘面在环内
                if (mHuanBitmap == null) {
                    mHuanBitmap = BitmapFactory.decodeResource(getResources(), mConfig.mHuanImgRes);
                }
                mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
                canvas.drawBitmap(mHuanBitmap, null, mRect, null);
                // The ring takes the outer 15%: in a 400 px view the radius is 200 and the sectors
                // are drawn at 170.
                radius = radius * 0.85f;
            }
            mRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            int num = mConfig.mTypeNum;
            float sweep = 360f / num;
            for (int i = 0; i < num; i++) {
                // 第 0 格从正上方 (-90 度) 起
                float start = -90 + sweep * i;
                // Colours repeat in a cycle: two colours alternate around the wheel. mColors must
                // not be empty.
                mPaint.setColor(mConfig.mColors[i % mConfig.mColors.length]);
                canvas.drawArc(mRect, start, sweep, true, mPaint);
                // Labels are optional; with fewer labels than sectors, the remaining sectors stay
                // blank.
                if (mConfig.mDeses != null && i < mConfig.mDeses.length) {
                    Path path = new Path();
                    path.addArc(mRect, start, sweep);
                    // Each label follows its sector's arc, centred on it and moved 1.5 text sizes
                    // off the edge.
                    canvas.drawTextOnPath(mConfig.mDeses[i], path, 0, mTextPaint.getTextSize() * 1.5f, mTextPaint);
                }
                if (mConfig.mIcons != null && i < mConfig.mIcons.size()) {
                    // Each icon is centred 60% of the radius out along its sector's middle and is
                    // a third of the radius wide: at radius 170, about 57 px square, 102 px from
                    // the centre.
                    double mid = Math.toRadians(start + sweep / 2);
                    float iconSize = radius / 3;
                    float ix = (float) (cx + radius * 0.6f * Math.cos(mid));
                    float iy = (float) (cy + radius * 0.6f * Math.sin(mid));
                    RectF dst = new RectF(ix - iconSize / 2, iy - iconSize / 2, ix + iconSize / 2, iy + iconSize / 2);
                    canvas.drawBitmap(mConfig.mIcons.get(i), null, dst, null);
                }
            }
        }
    }

    /**
     * 转盘的设置
     */
    public static class Builder {
        /** 每格的底色 */
        Integer[] mColors;
        /** 每格的文字 */
        String[] mDeses;
        /** 每格的图标 (已用 rotateBitmaps 转好方向) */
        List<Bitmap> mIcons;
        /** 外环图片, 0 为没有 */
        int mHuanImgRes;
        /** 盘面的样式: 1 为按颜色, 文字, 图标自己画 */
        int mType = 1;
        /** 格数 */
        int mTypeNum;
        /** 至少转几圈 */
        int mMinTimes = 3;
        /** 每转过一格的平均时长 (毫秒) */
        int mVarTime = 75;

        public Builder setmColors(Integer[] colors) {
            mColors = colors;
            return this;
        }

        public Builder setmDeses(String[] deses) {
            mDeses = deses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> icons) {
            mIcons = icons;
            return this;
        }

        public Builder setmHuanImgRes(int huanImgRes) {
            mHuanImgRes = huanImgRes;
            return this;
        }

        public Builder setmType(int type) {
            mType = type;
            return this;
        }

        public Builder setmTypeNum(int typeNum) {
            mTypeNum = typeNum;
            return this;
        }

        public Builder setmMinTimes(int minTimes) {
            mMinTimes = minTimes;
            return this;
        }

        public Builder setmVarTime(int varTime) {
            mVarTime = varTime;
            return this;
        }

        /**
         * Returns the same object, so the setters' changes apply in place.
         */
        public Builder build() {
            return this;
        }
    }
}
