package com.weltetor.didispeech.framework.record;

import android.media.MediaRecorder;

import java.io.IOException;
import java.io.InputStream;

/**
 * A source of 16 kHz 16-bit mono PCM that the recorder reads frame by frame: the microphone, or
 * audio the app pushes in. read returns 0 while no audio is there yet.
 */
public abstract class RecordInputStream extends InputStream {

    /** The audio source the input records from (MediaRecorder.AudioSource). */
    public volatile int inputParam = MediaRecorder.AudioSource.MIC;

    /** Bytes the input holds between two reads. */
    public abstract int getInputSize();

    /** Audio pushed in from outside; a microphone takes none. */
    public abstract void write(byte[] src, int offset, int len) throws IOException;

    /** Ends the input and frees what it holds. */
    public abstract void release();

    /** Sets the audio source (MediaRecorder.AudioSource) the input records from. */
    public void setInputParam(int prop) {
        inputParam = prop;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        return read(one, 0, 1) == 1 ? one[0] & 0xff : -1;
    }
}
