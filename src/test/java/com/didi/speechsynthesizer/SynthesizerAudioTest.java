package com.didi.speechsynthesizer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.impl.AudioCache;
import com.didi.speechsynthesizer.request.HttpRequestThread;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SynthesizerAudioTest {

    @Test
    public void cacheHandsOverChunksInOrderAndDrainsOnlyAfterTheEnd() {
        AudioCache cache = new AudioCache();
        cache.write(new byte[]{1});
        cache.write(new byte[]{2});
        cache.setEnded(true);

        AudioChunk first = cache.take();
        assertFalse(cache.isDrained());
        AudioChunk second = cache.take();

        assertEquals(0, first.sequence);
        assertArrayEquals(new byte[]{2}, second.data);
        assertTrue(cache.isDrained());
    }

    @Test
    public void serverReplyIsSplitIntoItsJsonAndItsAudio() throws Exception {
        HttpRequestThread request = new HttpRequestThread(RuntimeEnvironment.getApplication(), null);
        String boundary = "BD**TTS++LIB";
        byte[] reply = ("--" + boundary + "{\"err_no\":\"0\",\"sn\":\"s1\",\"idx\":-2,\"percent\":100}"
                + "--" + boundary + "PCM!" + "--" + boundary).getBytes(StandardCharsets.UTF_8);

        AudioChunk chunk = request.parseAudioResponse(reply, boundary);

        assertEquals("s1", chunk.sn);
        assertEquals(-2, chunk.idx);
        assertEquals(100, chunk.progress);
        assertArrayEquals("PCM!".getBytes(StandardCharsets.UTF_8), chunk.audioData);
        assertNull(request.parseAudioResponse("no separators".getBytes(StandardCharsets.UTF_8), boundary));
    }
}
