/*
 * Streams audio from the inherited input stream to the consumer in buffer-sized chunks with no
 * voice detection, on a background task launched by start, whose params are unused.
 */
package com.weltetor.didispeech.model;

import com.weltetor.didispeech.VadModel;
import com.weltetor.didispeech.framework.utils.SpeechStreamUtil;
import com.weltetor.didispeech.util.VoiceTaskHelper;

public class NoVadModelImpl extends VadModel {

    public NoVadModelImpl(int bufferSize) {
        super(bufferSize);
    }

    @Override
    public void start(String params) {
        // Checked again under the VadModel class lock so concurrent calls launch only one reading
        // task.
        if (stopped) {
            synchronized (VadModel.class) {
                if (stopped) {
                    stopped = false;
                    VoiceTaskHelper.getInstance().execute(new NoVadAudioTask());
                }
            }
        }
    }

    public class NoVadAudioTask implements Runnable {

        @Override
        public void run() {

            while (!stopped) {

                int readSize = SpeechStreamUtil.readStreamUpTo(inputStream, buffer, 0, buffer.length);

                // A short read marks END, and status is never reset here; the loop runs until
                // stopped is set outside it.
                if (readSize < buffer.length) {
                    status = SpeechStatus.END;
                }

                consumer.onVadData(buffer, readSize, status);
            }
        }
    }

}
