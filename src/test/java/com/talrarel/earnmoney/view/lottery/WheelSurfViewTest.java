/*
 * Spins a WheelSurfView configured with eight alternating red and white slots labelled a to h and
 * checks where it stops. startRotate animates the wheel's first child; advancing the main looper's
 * clock ten seconds runs the animation to its end, where rotateEnd reports the slot number and its
 * label.
 */
package com.talrarel.earnmoney.view.lottery;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WheelSurfViewTest {

    @Test
    public void rotateStopsWithTheChosenSlotUnderThePointer() {
        WheelSurfView wheel = new WheelSurfView(RuntimeEnvironment.getApplication());
        Integer[] colors = new Integer[8];
        for (int i = 0; i < 8; i++) {
            // Even indexes red, odd indexes white, one colour per slot.
            colors[i] = i % 2 == 0 ? Color.RED : Color.WHITE;
        }
        wheel.setConfig(new WheelSurfView.Builder()
                .setmColors(colors)
                .setmDeses(new String[]{"a", "b", "c", "d", "e", "f", "g", "h"})
                .setmTypeNum(8)
                .setmMinTimes(5).setmVarTime(100).build());
        List<String> ends = new ArrayList<>();
        wheel.setRotateListener(new RotateListener() {
            @Override
            public void rotating(ValueAnimator animator) {
            }

            @Override
            public void rotateBefore(ImageView launchBtn) {
            }

            @Override
            public void rotateEnd(int position, String des) {
                ends.add(position + des);
            }
        });

        wheel.startRotate(2);
        // idleFor moves the paused main looper's clock forward, which is what drives ValueAnimator
        // frames under Robolectric.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Slot 2 is reported with label b, the second entry of the labels, so slot numbers count
        // from 1.
        assertEquals(List.of("2b"), ends);
        // 第 2 格 (45-90 度) 的中线 67.5 度转到正上方: 盘面停在 360 - 67.5
        assertEquals(292.5f, wheel.getChildAt(0).getRotation() % 360, 0.01f);
    }
}
