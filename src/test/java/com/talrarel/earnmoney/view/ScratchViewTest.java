/*
 * Feeds synthetic touch strokes to a ScratchView and records the percentages and completion
 * callbacks its EraseStatusListener receives. The view is laid out at 400 by 400 with an eraser
 * size of 200 and a 65 percent threshold, so one small dab stays under the threshold while two
 * full-width passes clear the card. Completion is reported once, and after it the view stops
 * taking touches.
 */
package com.talrarel.earnmoney.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScratchViewTest {

    private final List<Integer> progress = new ArrayList<>();
    private final List<View> completed = new ArrayList<>();

    /**
     * Builds one gesture from the points: the first is ACTION_DOWN, the last ACTION_UP and any
     * between ACTION_MOVE, all sharing one down time with event times 10 ms apart.
     */
    private static void stroke(ScratchView view, float[][] points) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, points[i][0], points[i][1], 0));
        }
    }

    @Test
    public void scratchingPastMaxPercentRevealsTheCardOnce() {
        ScratchView view = new ScratchView(RuntimeEnvironment.getApplication());
        // An explicit layout gives the view its 400 by 400 size without a parent.
        view.layout(0, 0, 400, 400);
        view.setEraserSize(200f);
        view.setMaxPercent(65);
        view.setEraseStatusListener(new ScratchView.EraseStatusListener() {
            @Override
            public void onProgress(int percent) {
                progress.add(percent);
            }

            @Override
            public void onCompleted(View v) {
                completed.add(v);
            }
        });

        // 一角的一小笔: 有进度, 没刮开
        stroke(view, new float[][]{{50, 50}, {50, 50}});
        // The two-point dab at 50,50 yields exactly one progress report, above zero and below the
        // 65 set above.
        assertEquals(1, progress.size());
        assertTrue(progress.get(0) > 0 && progress.get(0) < 65);
        assertTrue(completed.isEmpty());

        // 来回两行盖满整张卡: 刮开
        stroke(view, new float[][]{{0, 100}, {400, 100}, {400, 300}, {0, 300}});
        // The two passes clear the card, so the last report is 100 and completion fires with the
        // view itself.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(1, completed.size());
        assertEquals(view, completed.get(0));

        // 刮开以后不再响应
        stroke(view, new float[][]{{200, 200}, {210, 210}});
        // Once completed, onTouchEvent returns false for a new down, and the extra stroke above
        // did not fire completion a second time.
        assertFalse(view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertEquals(1, completed.size());
    }
}
