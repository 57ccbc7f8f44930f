package com.garvilix.prism.monitor.touch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The touch monitor records the first pointer's gesture and tells a click from a drag. */
@RunWith(RobolectricTestRunner.class)
public class TouchRecordManagerTest {

    private static void touch(int action, long time, float x, float y) {
        MotionEvent event = MotionEvent.obtain(1000L, time, action, x, y, 0);
        TouchRecordManager.getInstance().dispatchEvent(event);
        event.recycle();
    }

    @Test
    public void aShortMoveIsAClickAndALongOneADrag() {
        TouchRecordManager manager = TouchRecordManager.getInstance();
        touch(MotionEvent.ACTION_DOWN, 1000L, 100f, 100f);
        touch(MotionEvent.ACTION_MOVE, 1016L, 102f, 101f);
        touch(MotionEvent.ACTION_UP, 1040L, 103f, 101f);
        assertTrue(manager.getCurrentRecord().isClick);
        assertEquals(1, manager.getCurrentRecord().moves.size());

        touch(MotionEvent.ACTION_DOWN, 2000L, 100f, 100f);
        touch(MotionEvent.ACTION_UP, 2040L, 300f, 100f);
        assertFalse(manager.getCurrentRecord().isClick);

        touch(MotionEvent.ACTION_DOWN, 3000L, 100f, 100f);
        touch(MotionEvent.ACTION_CANCEL, 3040L, 100f, 100f);
        assertNull(manager.getCurrentRecord());
    }
}
