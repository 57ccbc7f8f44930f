package com.didi.hawaii.mapsdk.gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The map's gestures: touch events through the manager reach the detectors' listeners. */
@RunWith(RobolectricTestRunner.class)
public class HawiinavGestureTest {
    private float rotate;
    private int span;
    private int sideways;
    private AndroidGesturesManager manager;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        rotate = Constants.ROTATE_THRESHOLD;
        span = Constants.SPAN_THRESHOLD;
        sideways = Constants.SIDEWAYS_THRESHOLD;
        AndroidGestureOption options = new AndroidGestureOption();
        options.applyCustomThresholds = true;
        manager = new AndroidGesturesManager(RuntimeEnvironment.getApplication(), options);
    }

    @After
    public void restoreConstants() {
        Constants.ROTATE_THRESHOLD = rotate;
        Constants.SPAN_THRESHOLD = span;
        Constants.SIDEWAYS_THRESHOLD = sideways;
    }

    private static MotionEvent event(long time, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(1000L, 1000L + time, action, count, properties, coords, 0, 0, 1F, 1F, 0, 0, 0, 0);
    }

    private void touch(long time, int action, float... xy) {
        manager.onTouchEvent(event(time, action, xy));
    }

    private void setMoveListener() {
        manager.setMoveGestureListener(new MoveGestureDetector.OnMoveGestureListener() {
            @Override
            public boolean onMoveBegin(MoveGestureDetector detector) {
                calls.add("begin");
                return true;
            }

            @Override
            public boolean onMove(MoveGestureDetector detector, float dx, float dy) {
                calls.add("move " + dx + "," + dy);
                return true;
            }

            @Override
            public void onMoveEnd(MoveGestureDetector detector) {
                calls.add("end");
            }
        });
    }

    @Test
    public void twoFingerMoveReachesItsListener() {
        setMoveListener();
        touch(0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(20, MotionEvent.ACTION_MOVE, 140, 100, 340, 100);
        touch(30, MotionEvent.ACTION_MOVE, 150, 110, 350, 110);
        assertTrue(manager.getMoveDetector().isInProgress());
        touch(40, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 110, 350, 110);
        assertEquals("[begin, move 10.0,10.0, end]", calls.toString());
        assertFalse(manager.getMoveDetector().isInProgress());
    }

    @Test
    public void twoFingerMoveBelowItsThresholdStartsNothing() {
        setMoveListener();
        touch(0, MotionEvent.ACTION_DOWN, 100, 100);
        touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
        touch(20, MotionEvent.ACTION_MOVE, 104, 100, 304, 100);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void twoFingerTapCountsOnlyWithinTheTimeThreshold() {
        manager.setMultiFingerTapGestureListener((detector, pointersCount) -> calls.add("tap " + pointersCount));
        for (long lift : new long[]{100, 400}) {
            touch(0, MotionEvent.ACTION_DOWN, 100, 100);
            touch(10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
            touch(lift - 10, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 300, 100);
            touch(lift, MotionEvent.ACTION_UP, 100, 100);
        }
        assertEquals("[tap 2]", calls.toString());
    }
}
