/*
 * Spins a view one full turn around its vertical axis in one second at constant speed, using a
 * Camera for the 3D projection.
 */
package com.talrarel.earnmoney.view;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

/**
 * 绕 view 中心的 Y 轴转一圈
 */
public class MyYAnimation extends Animation {

    private final Camera mCamera = new Camera();
    private float mCenterX;
    private float mCenterY;

    public MyYAnimation() {
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // initialize receives the view size before the first frame, so the pivot is ready for
        // applyTransformation.
        mCenterX = width / 2f;
        mCenterY = height / 2f;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        // save and restore stop the rotation from adding up across frames.
        mCamera.save();
        mCamera.rotateY(360 * interpolatedTime);
        mCamera.getMatrix(matrix);
        mCamera.restore();
        // Shifting the center to the origin before the camera matrix and back after it makes the
        // turn pivot on the view center instead of its top-left corner.
        matrix.preTranslate(-mCenterX, -mCenterY);
        matrix.postTranslate(mCenterX, mCenterY);
    }
}
