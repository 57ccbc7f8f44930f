package com.didi.flp.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Fused location v3: its named worker threads and the fixes it copies. */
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

    @Test
    public void aGpsFixIsCopiedNotShared() {
        Location fix = new Location("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        Location copy = FusionLocationProviderKtKt.cloneLocation(fix);
        assertNotSame(fix, copy);
        assertEquals(39.9, copy.getLatitude(), 0);
        assertEquals("gps", copy.getProvider());
    }
}
