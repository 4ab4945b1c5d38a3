/*
 * Gives a view a rounded-rectangle outline with a fixed radius in pixels; the view only clips to
 * this outline when clipToOutline is turned on.
 */
package com.raldeto.redorchard.ui.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * 圆角轮廓, 配合 setClipToOutline(true) 把 view 裁成圆角
 */
public class RadiusViewOutlineProvider extends ViewOutlineProvider {

    private final float mRadius;

    public RadiusViewOutlineProvider(float radius) {
        mRadius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // The outline is read from the view's current size, so it follows resizes; width 200 and
        // height 100 with radius 12 give a 200 by 100 rect with 12-pixel corners.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mRadius);
    }
}
