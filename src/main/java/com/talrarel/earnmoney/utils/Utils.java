/*
 * Gives a view a solid rounded background built in code.
 */
package com.talrarel.earnmoney.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class Utils {

    /**
     * 给 view 一个圆角纯色背景, color 如 "#FF8800", radiusDp 是圆角(dp)
     */
    public static void setShapeColor(View view, String color, int radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        // parseColor throws IllegalArgumentException on an unknown color string.
        drawable.setColor(Color.parseColor(color));
        // dp times density gives pixels: 8 dp at density 3 is 24 px.
        drawable.setCornerRadius(radiusDp * view.getResources().getDisplayMetrics().density);
        view.setBackground(drawable);
    }
}
