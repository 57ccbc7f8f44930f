package com.weltetor.speechdetect.vad;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Passes the audio of its source on unchanged while the MFE detector (MfeUtil) hears it: each
 * read is fed to the detector, and a change of the detector's state (0 silence, 1 speech, a
 * negative one its timeout error) is kept for getSpeechStatus.
 */
public class VadInputStream extends FilterInputStream {

    public enum SpeechStatus {
        /** No change since the last ask. */
        DEFAULT,
        /** Speech has started. */
        READY,
        /** Speech has ended. */
        END,
        MFE_TIMEOUT_ERR
    }

    private int lastState = 0;
    private SpeechStatus pending = SpeechStatus.DEFAULT;

    public VadInputStream(InputStream in) {
        super(in);
        MfeUtil.getInstance().reset();
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        int read = in.read(buffer, offset, length);
        if (read > 0) {
            MfeUtil mfe = MfeUtil.getInstance();
            mfe.feedAudio(Arrays.copyOfRange(buffer, offset, offset + read));
            onState(mfe.getStatus());
        }
        return read;
    }

    private synchronized void onState(int state) {
        if (state > 0 && lastState <= 0) {
            pending = SpeechStatus.READY;
        } else if (state == 0 && lastState > 0) {
            pending = SpeechStatus.END;
        } else if (state < 0 && lastState >= 0) {
            pending = SpeechStatus.MFE_TIMEOUT_ERR;
        }
        lastState = state;
    }

    /** The last change of state since the previous call, or DEFAULT when there was none. */
    public synchronized SpeechStatus getSpeechStatus() {
        SpeechStatus status = pending;
        pending = SpeechStatus.DEFAULT;
        return status;
    }
}
