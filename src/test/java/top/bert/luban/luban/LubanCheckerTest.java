package top.bert.luban.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

/** How the image compressor tells a JPEG and its EXIF orientation before compressing it. */
@RunWith(RobolectricTestRunner.class)
public class LubanCheckerTest {

    @Test
    public void jpegWithExifOrientationSixIsTurnedNinetyDegrees() {
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0x00, 0x22,
                'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0x00, 0x2A, 0x00, 0x00, 0x00, 0x08,
                0x00, 0x01,
                0x01, 0x12, 0x00, 0x03, 0x00, 0x00, 0x00, 0x01, 0x00, 0x06, 0x00, 0x00,
                0x00, 0x00, 0x00, 0x00,
                (byte) 0xFF, (byte) 0xD9};
        assertTrue(Checker.SINGLE.isJpeg(new ByteArrayInputStream(jpeg)));
        assertEquals(90, Checker.SINGLE.readOrientation(new ByteArrayInputStream(jpeg)));

        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertFalse(Checker.SINGLE.isJpeg(new ByteArrayInputStream(png)));
    }
}
