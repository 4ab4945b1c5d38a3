/*
 * Moves a hint view along a fixed zigzag over another view through one shared instance; a private
 * Animation samples the path by distance on each frame.
 */
package com.talrarel.earnmoney.view;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 刮卡提示: 小手在刮奖区上来回划 "Z" 字 (view 动画, clearAnimation 停止)
 */
public class PathAnim {

    private static final PathAnim INSTANCE = new PathAnim();

    public static PathAnim getInstance() {
        return INSTANCE;
    }

    /**
     * hand 沿 area 上的 "Z" 字路线循环移动; 两者都已布局好时调用
     */
    public void viewAnim(View area, View hand) {
        int[] areaLoc = new int[2];
        int[] handLoc = new int[2];
        area.getLocationInWindow(areaLoc);
        hand.getLocationInWindow(handLoc);
        // The area's offset from the hand, because the animation translates the hand from its own
        // laid-out position.
        float dx = areaLoc[0] - handLoc[0];
        float dy = areaLoc[1] - handLoc[1];
        float w = area.getWidth();
        float h = area.getHeight();
        Path path = new Path();
        // Zigzag from 20% to 70% across at 30% height, diagonally back to 20% at 60%, then across
        // to 70%; a 200x100 area starts at (40,30) relative to it.
        path.moveTo(dx + w * 0.2f, dy + h * 0.3f);
        path.lineTo(dx + w * 0.7f, dy + h * 0.3f);
        path.lineTo(dx + w * 0.2f, dy + h * 0.6f);
        path.lineTo(dx + w * 0.7f, dy + h * 0.6f);
        Animation animation = new PathAnimation(path);
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        hand.setVisibility(View.VISIBLE);
        hand.startAnimation(animation);
    }

    private static class PathAnimation extends Animation {
        private final PathMeasure mMeasure;
        private final float[] mPos = new float[2];

        PathAnimation(Path path) {
            mMeasure = new PathMeasure(path, false);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // interpolatedTime picks a fraction of total path length, so the three segments share
            // the duration in proportion to their lengths.
            mMeasure.getPosTan(mMeasure.getLength() * interpolatedTime, mPos, null);
            t.getMatrix().setTranslate(mPos[0], mPos[1]);
        }
    }
}
