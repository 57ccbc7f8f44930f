package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.didi.alvilix.driver.hummer.model.PolygonData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.BeforeClass;
import org.junit.Test;

/** The grid decoder that the hummer grid export hands each zone id to (libdjgrid). */
public class AppDriverNativeTest {

    @BeforeClass
    public static void load() throws IOException {
        // A copy of its own: the JVM lets one library file belong to one class loader, and a Robolectric test's
        // class loader may have loaded libdjgrid (the app's start does) before this plain test runs.
        Path lib = Paths.get(System.getProperty("java.library.path").split(File.pathSeparator)[0], System.mapLibraryName("djgrid"));
        Path copy = Files.createTempFile("djgrid", ".so");
        copy.toFile().deleteOnExit();
        Files.copy(lib, copy, StandardCopyOption.REPLACE_EXISTING);
        System.load(copy.toString());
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
