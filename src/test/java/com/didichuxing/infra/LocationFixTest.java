package com.didichuxing.infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The location SDK's fix: made from a platform fix, and when it counts as valid and effective. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFixTest {

    @Test
    public void platformFixBecomesEffectiveFixUntilItIsStaleOrBroken() {
        Location platform = new Location("gps");
        platform.setLatitude(39.9);
        platform.setLongitude(116.4);
        platform.setAccuracy(5f);
        DIDILocation fix = DIDILocation.createFromLocation(platform);
        assertEquals(39.9, fix.u(), 0);
        assertEquals(116.4, fix.x(), 0);
        assertTrue(fix.I());

        DIDILocation moved = DIDILocation.copyOf(fix);
        moved.setLatitude(40.0);
        assertEquals(11_100, DIDILocation.distanceBetween(fix, moved), 100);

        moved.setLocalTime(System.currentTimeMillis() - DIDILocation.EFFECTIVE_MS - 1);
        assertTrue(moved.isValid());
        assertFalse(moved.isEffective());

        fix.setError(1);
        assertFalse(fix.isValid());
        DIDILocation origin = new DIDILocation();
        assertFalse(origin.isValid());
    }
}
