/*
 * Plays short ringtone sounds through a SoundPool keyed by the Ringtone enum. onCreate stores the
 * context and an empty ringtone-to-sound-id map. After 500 ms it runs SoundLoadRunnable on a
 * separate thread, passing this manager and that thread. play and playDelayed look up the id and
 * reach playSound directly or through a main-thread handler. Until soundPool is assigned,
 * playSound only logs an error.
 */
package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SoundPool专门用来播放简短的音频，
 * 一般游戏的背景音乐、短暂的音效比较适合使用
 */
@SuppressLint("UseSparseArrays")
public class SoundPoolManager implements KeepAliveListener {

    private static final String TAG = "SoundPoolManager";

    /**
     * Volatile so a write on one thread is seen by reads on another; onDestroy sets it back to
     * null.
     */
    volatile SoundPool soundPool;

    Context mContext;

    Map<Ringtone, Integer> soundIdMap;//ringtone与soundId的映射集合

    private int lastStreamId;

    private final Handler mHandler = new SoundPoolHandler(this, Looper.getMainLooper());


    private static SoundPoolManager instance;

    public static SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    @Override
    public void onCreate(Context context) {
        mContext = context;
        soundIdMap = new ConcurrentHashMap<>();

        HandlerThread handlerThread = new HandlerThread("sound-pool-init");
        handlerThread.start();
        new Handler(handlerThread.getLooper()).postDelayed(new SoundLoadRunnable(this, handlerThread), 500);

    }


    /**
     * 根据Ringtone播放声音
     *
     * @param ringtone
     */
    public void play(Ringtone ringtone) {
        PLog.i(TAG, "play ringtone: " + ringtone.name());
        // soundIdMap is created in onCreate, so onCreate must come first; a ringtone with no
        // loaded id is skipped after logging.
        if (soundIdMap.containsKey(ringtone)) {
            playSound(soundIdMap.get(ringtone));
        }
    }

    /**
     * 根据Ringtone延时播放声音
     *
     * @param ringtone
     * @param delay
     */
    public void playDelayed(Ringtone ringtone, long delay) {
        PLog.i(TAG, "play ringtone: " + ringtone.name() + ", after : " + delay + "ms.");
        if (soundIdMap.containsKey(ringtone)) {
            Message message = new Message();
            // The sound id rides in arg1 for SoundPoolHandler to play after the delay; stopSound
            // and onDestroy drop such pending messages.
            message.arg1 = soundIdMap.get(ringtone);
            mHandler.sendMessageDelayed(message, delay);
        }
    }


    /**
     * Play sound.<br>
     *
     * @param sound the sound
     */
    final void playSound(Integer sound) {
        PLog.i(TAG, "invoke play sound, soundID=" + sound);
        if (soundPool != null) {
            // Full left and right volume, priority 1, no loop, normal rate; SoundPool returns 0
            // when playback fails, so only a nonzero id is kept for stopSound.
            int streamID = soundPool.play(sound, 1, 1, 1, 0, 1);
            if (streamID == 0) {
                PLog.e(TAG, "invoke play sound error, soundID=" + sound);
            } else {
                PLog.i(TAG, "invoke play sound success, streamID=" + streamID);
                lastStreamId = streamID;
            }
        } else {
            PLog.e(TAG, "SoundPool init not completed.");
        }
    }

    public void stopSound() {
        if (soundPool != null) {
            // Only the most recently started stream is stopped; earlier ones still playing
            // continue.
            soundPool.stop(lastStreamId);
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }
}
