/*
 * Plays raw 16 kHz mono 16-bit PCM through an AudioTrack in streaming mode. The track is built in
 * the constructor. stop releases the track and nulls the field, and the next play rebuilds it with
 * the same stream type, so each stop/play cycle produces a fresh track. write pushes bytes into
 * the current track and returns the result of that call, or 0 when there is no track or the write
 * throws. Position callbacks are forwarded to positionListener when it is set.
 */
package com.didi.speechsynthesizer.player;

import android.media.AudioFormat;
import android.media.AudioTrack;

import com.didi.speechsynthesizer.publicutility.SpeechLogger;

public class AudioTrackPlayer implements PlayerControl {
    public AudioTrack audioTrack;
    public int bufferSize;
    /**
     * A floor in bytes for the buffer, applied before doubling.
     */
    public final int minBufferBytes = 6240;
    public final int sampleRate = 16000;
    public final int channelConfig = AudioFormat.CHANNEL_OUT_MONO;//单声道
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

    public AudioTrack.OnPlaybackPositionUpdateListener positionListener;

    private final int streamType;

    public AudioTrackPlayer(int streamType) {
        this.streamType = streamType;
        initAudioTrack(streamType);
    }

    private void initAudioTrack(int streamType) {
        bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        SpeechLogger.logD("min buffer size = " + bufferSize);
        // Example: if the platform minimum is 4096, it is raised to 6240 and then doubled to 12480
        // bytes. A minimum of 8000 becomes 16000. A negative error result from getMinBufferSize
        // also ends up as 6240 before doubling.
        bufferSize = bufferSize > minBufferBytes ? bufferSize : minBufferBytes;

        SpeechLogger.logV("buffer size = " + bufferSize);
        bufferSize = 2 * bufferSize;
        audioTrack = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, AudioTrack.MODE_STREAM);

        // The wrapper reads positionListener on every callback, so the listener can be set or
        // swapped after the track exists.
        audioTrack.setPlaybackPositionUpdateListener(new AudioTrack.OnPlaybackPositionUpdateListener() {
            public void onMarkerReached(AudioTrack track) {
                if (positionListener != null) {
                    positionListener.onMarkerReached(track);
                }
            }

            public void onPeriodicNotification(AudioTrack track) {
                if (positionListener != null) {
                    positionListener.onPeriodicNotification(track);
                }
            }
        });
    }

    /**
     * 开始播放
     */
    @Override
    public void play() {
        // Shares this object's monitor with stop's release block and with write, so the track is
        // not rebuilt while another thread releases it or writes to it.
        synchronized (this) {
            if (audioTrack == null) {
                initAudioTrack(streamType);
            }
        }
        // A paused track passes this check because its play state is PAUSED, not PLAYING, so
        // play() resumes it.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED && audioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
            audioTrack.play();
            SpeechLogger.logD(" mAudioTrack.play()---");
        }
    }

    /**
     * 停止播放
     */
    @Override
    public void stop() {
        // After this method, audioTrack is null and write returns 0 until play builds a new track.
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.stop();
        }
        synchronized (this) {
            if (audioTrack != null) {
                audioTrack.release();
                audioTrack = null;
            }
        }
    }

    /**
     * 写数据
     */
    public synchronized int write(byte[] data) {
        int len = 0;
        try {
            if (audioTrack != null) {
                // In streaming mode this call can block until the track has room. Negative error
                // codes from AudioTrack are returned unchanged, while exceptions become 0.
                len = audioTrack.write(data, 0, data.length);//返回写入的长度
            }
        } catch (Exception e) {
        }

        return len;
    }

    @Override
    public void pause() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause(); //下次播放的时候不会重新播放
        }
    }
}
