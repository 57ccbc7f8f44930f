package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.didi.alvilix.driver.hummer.model.PolygonData;

import org.junit.BeforeClass;
import org.junit.Test;

/** The grid decoder that the hummer grid export hands each zone id to (libdjgrid). */
public class AppDriverNativeTest {

    @BeforeClass
    public static void load() {
        System.loadLibrary("djgrid");
    }

    @Test
    public void decodeGridGivesTheCellCentreInsideItsOutline() {
        PolygonData cell = new GridAlgorithm().decodeGrid("wx4g0");
        double[] c = cell.getCenter();
        assertEquals(116.389, c[0], 0.03);
        assertEquals(39.92, c[1], 0.03);
        double[][] ring = cell.getPolygon();
        assertEquals(4, ring.length);
        assertTrue(ring[0][0] < c[0] && c[0] < ring[2][0]);
        assertTrue(ring[0][1] < c[1] && c[1] < ring[2][1]);
    }

    @Test
    public void decodeGridReportsABadIdAsTheNativeRuntimeError() {
        try {
            new GridAlgorithm().decodeGrid("not-a-grid");
            fail();
        } catch (NullPointerException e) {
            assertEquals("1010000", e.getMessage());
        }
    }
}
