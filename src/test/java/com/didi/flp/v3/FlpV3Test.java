package com.didi.flp.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Fused location v3: its named worker threads. */
@RunWith(RobolectricTestRunner.class)
public class FlpV3Test {

    @Test
    public void vdrWorkRunsOnTheSharedVdrThread() throws Exception {
        assertSame(VDRThreadDispatcherKt.getVdrDispatcher(), VDRThreadDispatcherKt.vdrDispatcher);
        CountDownLatch ran = new CountDownLatch(1);
        String[] thread = new String[1];
        VDRThreadDispatcherKt.getVdrDispatcher().post(() -> {
            thread[0] = Thread.currentThread().getName();
            ran.countDown();
        });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        assertEquals("VDR", thread[0]);
    }
}
