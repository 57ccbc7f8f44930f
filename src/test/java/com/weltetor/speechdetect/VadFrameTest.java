package com.weltetor.speechdetect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.weltetor.speechdetect.vad.MfeUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;

public class VadFrameTest {

    /** PCM bytes reach the detector as little-endian samples; a refused parameter stops setParams. */
    @Test
    public void fedPcmIsJudgedAsSamplesAndARefusedParamThrows() throws Exception {
        MfeUtil vad = MfeUtil.getInstance();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("0", "1000");
        assertEquals(0, vad.setParams(params));
        vad.reset();

        vad.feedAudio(new byte[]{(byte) 0xD0, 0x07, (byte) 0xD0, 0x07});
        assertEquals(1, vad.getStatus());
        vad.feedAudio(new byte[]{0x07, 0x03, 0x07, 0x03});
        assertEquals(0, vad.getStatus());

        params.put("-1", "0");
        assertThrows(IOException.class, () -> vad.setParams(params));
    }
}
