package com.didi.sdk.audiorecorder.helper.recorder;

import androidx.annotation.NonNull;

/**
 * The roles the recorder's modules play towards each other: the microphone provides 8 kHz and
 * 16 kHz PCM frames to their consumers, an encoder consumes 8 kHz PCM and provides AMR.
 */
public interface Supporter {

    interface ErrorObservable {
        void setOnErrorListener(AudioRecorder.OnErrorListener listener);
    }

    interface OnOffSwitcher {
        void start();

        void stop();

        boolean isStarted();
    }

    interface Pcm8kConsumer {
        void onPcm8kFeed(@NonNull byte[] stream, int size);
    }

    interface Pcm16kConsumer {
        void onPcm16kFeed(byte[] data, int size);

        void setPcm16kProvider(Pcm16kProvider provider);
    }

    interface Pcm8kProvider {
        void addPcm8kConsumer(@NonNull Pcm8kConsumer consumer);
    }

    interface Pcm16kProvider {
        void addPcm16kConsumer(Pcm16kConsumer consumer);

        void removePcm18kConsumer(Pcm16kConsumer consumer);
    }

    interface AmrConsumer {
        /** @return whether the frame was taken (written) */
        boolean onAmrFeed(byte[] amr, int size);
    }

    interface AmrProvider {
        void setAmrConsumer(@NonNull AmrConsumer consumer);
    }
}
