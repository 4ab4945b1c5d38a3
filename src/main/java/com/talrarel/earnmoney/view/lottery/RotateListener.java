package com.talrarel.earnmoney.view.lottery;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * 转盘的回调
 */
public interface RotateListener {

    /**
     * 转动中, 每一帧
     */
    void rotating(ValueAnimator animator);

    /**
     * 点了转盘中间的按钮, 开转之前
     */
    void rotateBefore(ImageView launchBtn);

    /**
     * 转完, 停在第 position 格 (从 1 起), des 是这一格的文字
     */
    void rotateEnd(int position, String des);
}
