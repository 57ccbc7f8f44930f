/*
 * Loads a fixed set of raw audio resources into a two-stream SoundPool on a short-lived background
 * thread, and plays or stops them by Ringtone. init creates the Ringtone-to-sound-ID map at once
 * but fills it only 500 ms later, so init must run before play2, playDelayed or stopCurrent. Until
 * the map is filled, lookups return null and nothing plays. Immediate plays and delayed ones,
 * which wait on the main looper, both end in playSound, which plays on the AliveHandlerThread
 * handler. Each successful play records its stream ID so that stop and stopCurrent can halt it.
 */
package com.didi.alvilix.driver.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.utils.AliveHandlerThread;

import java.util.HashMap;

/**
 * 控制短音频{@link SoundPool}
 */
public class SoundPoolManager {
    public static final String TAG = "SoundPoolManager";

    /**
     * Volatile because the pool is assigned on the init thread and read on the play thread and on
     * caller threads; null until the delayed load starts.
     */
    public volatile SoundPool soundPool;
    /**
     * Maps each Ringtone to the ID returned by SoundPool.load; readers and the loader all lock on
     * this map itself.
     */
    public volatile HashMap<Ringtone, Integer> soundIds;
    public Context context;
    /**
     * Holds the last sound ID passed to playSound, not a stream ID.
     */
    public int currentSoundId;

    /**
     * Stream ID of the last successful play, which is what stopCurrent hands to SoundPool.stop.
     */
    private volatile int currentStreamId;

    /**
     * Sound ID to the stream ID of its last successful play; guarded by itself.
     */
    private final HashMap<Integer, Integer> streamIds = new HashMap<Integer, Integer>();

    public static SoundPoolManager instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static SoundPoolManager getInstance() {
        if (instance == null) {
            instance = new SoundPoolManager();
        }
        return instance;
    }

    /**
     * 加载短音频比较耗时，在后台线程延迟 500ms 异步加载，不影响调用方逻辑
     */
    public void init(Context appContext) {
        // Kept for the load calls, which run later on the init thread.
        this.context = appContext;

        // The map is created before the delayed task so callers can lock it as soon as init
        // returns; it stays empty until the task runs.
        soundIds = new HashMap<Ringtone, Integer>();
        // A dedicated thread whose looper exists only to run the single delayed load task.
        final HandlerThread thread = new HandlerThread("sound-pool-init");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 第一个参数：能同时播放的最大声音数目；
                // 第二个参数：音频流类型；
                // 第三个参数：音质，当前无作用；
                soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);

                // 使用新的音乐文件需要在这里初始化
                synchronized (soundIds) {
                // The lock is held for every put, so a concurrent lookup waits until all IDs are
                // stored. Each load returns its ID right away while decoding continues in the
                // background, so an early play can still fail.
                soundIds.put(
                        Ringtone.ORDER_NEW_SUPER,
                        soundPool.load(context, R.raw.ringtone_order_new_super,
                                1));
                soundIds.put(
                        Ringtone.ORDER_NEW_SHARE,
                        soundPool.load(context, R.raw.ringtone_order_new_share,
                                1));
                soundIds.put(Ringtone.ORDER_NEW_PRE, soundPool.load(context,
                        R.raw.ringtone_order_new_pre, 1));
                soundIds.put(
                        Ringtone.ORDER_FORCE_ACCEPTED,
                        soundPool.load(context,
                                R.raw.ringtone_order_force_accepted, 1));
                soundIds.put(
                        Ringtone.ORDER_CANCEL,
                        soundPool.load(context,
                                R.raw.ringtone_order_cancel, 1));
                soundIds.put(
                        Ringtone.ORDER_ROBBED,
                        soundPool.load(context,
                                R.raw.ringtone_order_robbed, 1));
                soundIds.put(
                        Ringtone.WORK_ON,
                        soundPool.load(context,
                                R.raw.ringtone_work_on, 1));
                soundIds.put(
                        Ringtone.WORK_OFF,
                        soundPool.load(context,
                                R.raw.ringtone_work_off, 1));
                soundIds.put(
                        Ringtone.ORDER_SUPER_TIMEOUT,
                        soundPool.load(context,
                                R.raw.ringtone_order_super_timeout, 1));
                soundIds.put(
                        Ringtone.WAITTING_TIMEOUT,
                        soundPool.load(context,
                                R.raw.ringtone_waitting_timeout, 1));
                soundIds.put(
                        Ringtone.ORDER_NEW, soundPool.load(context,
                                R.raw.sound_order_new, 1));
                soundIds.put(Ringtone.ORDER_TIMEOUT, soundPool.load(context,
                        R.raw.sound_order_timeout, 1));
                soundIds.put(Ringtone.ORDER_RELEASE, soundPool.load(context,
                        R.raw.sound_order_release, 1));
                soundIds.put(
                        Ringtone.ORDER_ONLINE_PAY,
                        soundPool.load(context,
                                R.raw.sound_order_online_pay, 1));
                soundIds.put(
                        Ringtone.TCP_UNCONNECT,
                        soundPool.load(context,
                                R.raw.ringtone_tcp_unconnect, 1));
                soundIds.put(Ringtone.LEVEL_UP, soundPool.load(context,
                        R.raw.sound_level_up, 1));
                soundIds.put(
                        Ringtone.MSG_ARRIVE,
                        soundPool.load(context, R.raw.sound_msg_arrive,
                                1));
                soundIds.put(
                        Ringtone.MSG_TTS_START,
                        soundPool.load(context, R.raw.sound_tts_start,
                                1));
                soundIds.put(
                        Ringtone.AUTOPAY_PROCESSING,
                        soundPool.load(context, R.raw.ringtone_autopay_processing, 1));
                soundIds.put(
                        Ringtone.SAFETY_DRIVE,
                        soundPool.load(context, R.raw.ringtone_safety_drive, 1));
                soundIds.put(
                        Ringtone.SAFETY_CALL,
                        soundPool.load(context, R.raw.ringtone_safety_call, 1));
                soundIds.put(
                        Ringtone.SAFETY_NOT_CONFIRMED,
                        soundPool.load(context, R.raw.ringtone_safety_not_confirmed, 1));
                soundIds.put(
                        Ringtone.CONFIRM_SAFETY,
                        soundPool.load(context, R.raw.ringtone_confirm_safety, 1));
                soundIds.put(
                        Ringtone.ALARM_ACCETPED,
                        soundPool.load(context, R.raw.ringtone_alarm_accepted, 1));
                soundIds.put(Ringtone.EMERGENCY_START, soundPool.load(context, R.raw.ringtone_emergency_start, 1));
                soundIds.put(Ringtone.EMERGENCY_TIMEOUT, soundPool.load(context, R.raw.ringtone_emergency_timeout, 1));
                soundIds.put(Ringtone.EMERGENCY_END, soundPool.load(context, R.raw.ringtone_emergency_end, 1));
                soundIds.put(Ringtone.EMERGENCY_DENIED, soundPool.load(context, R.raw.ringtone_emergency_denied, 1));
                }

                // Ends the looper once the load task finishes, so the thread does not linger.
                thread.quit();
            }
        }, 500);
    }

    /**
     * Main-looper handler for playDelayed: arg1 carries the sound ID, and handleMessage passes it
     * to playSound, which moves the actual play off the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            playSound(msg.arg1);
        }
    };

    /**
     * Drops every delayed play still queued here; plays already posted to the background handler
     * are unaffected.
     */
    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Logs the request, then plays only if the ringtone already has a loaded ID. An unknown
     * ringtone, or a call before loading, plays nothing.
     */
    public void play2(Ringtone ringtone) {
        DJLog.logData(TAG, "play ringtone: " + ringtone.name());
        Integer soundId;
        synchronized (soundIds) {
            soundId = soundIds.get(ringtone);
        }
        if (soundId != null) {
            playSound(soundId);
        }
    }

    /**
     * The sound ID is resolved now, not when the delay expires. For example,
     * playDelayed(ORDER_NEW, 3000) queues a message whose arg1 is ORDER_NEW's ID, and playSound
     * receives it about 3000 ms later.
     */
    public void playDelayed(Ringtone ringtone, long delayMillis) {
        DJLog.logData(TAG, "play ringtone: " + ringtone.name() + ", after : " + delayMillis + "ms.");
        Integer soundId;
        synchronized (soundIds) {
            soundId = soundIds.get(ringtone);
        }
        if (soundId != null) {
            Message message = new Message();
            message.arg1 = soundId;
            // Queued on the main-looper handler, so cancelPending or stopCurrent can remove it
            // before delivery.
            handler.sendMessageDelayed(message, delayMillis);
        }
    }

    /**
     * 在后台线程播放指定的声音
     */
    public final void playSound(final Integer soundId) {
        // Plays run in post order on the AliveHandlerThread handler's thread rather than on the
        // caller's.
        AliveHandlerThread.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Recorded even when the play below fails or the pool is still null.
                currentSoundId = soundId;
                DJLog.logData(TAG, "invoke play sound, soundID=" + soundId);
                if (soundPool != null) {
                    // 第一个参数：soundID
                    // 第二个参数：leftVolumn 左侧音量，有效大小[0.0-1.0]
                    // 第三个参数：rightVolumn 右侧音量 有效大小[0.0-1.0]
                    // 第四个参数：priority 优先级
                    // 第五个参数：loop 播放的次数，0表示不循环，1表示播放两次，-1表示永远循环
                    // 第六个参数：rate 频率，最低0.5最高2.0，1.0表示不失真原速率播放
                    int streamID = soundPool.play(soundId, 1, 1, 1, 0, 1);
                    // SoundPool.play returns 0 when it cannot start a stream, for example when the
                    // sound has not finished decoding.
                    if (streamID == 0) {
                        DJLog.logError(TAG, "invoke play sound error, soundID=" + soundId);
                    } else {
                        DJLog.logData(TAG, "invoke play sound success, streamID=" + streamID);
                        synchronized (streamIds) {
                            // Overwrites any earlier stream for this sound, so if a sound plays
                            // twice, stop reaches only the newer stream.
                            streamIds.put(soundId, streamID);
                        }
                        // Shared across all ringtones; stopCurrent uses it no matter which sound
                        // started last.
                        currentStreamId = streamID;
                    }
                } else {
                    DJLog.logError(TAG, "SoundPool init not completed.");
                }
            }
        });
    }

    /**
     * Stops the stream of the ringtone's last successful play.
     */
    public void stop(Ringtone ringtone) {
        DJLog.logData(TAG, "stop ringtone: " + ringtone.name());
        // The null check lets stop be called before init without failing.
        if (soundIds != null) {
            Integer soundId;
            synchronized (soundIds) {
                soundId = soundIds.get(ringtone);
            }
            if (soundId != null) {
                Integer streamId;
                synchronized (streamIds) {
                    streamId = streamIds.get(soundId);
                }
                // With no recorded stream, or no pool yet, there is nothing to stop. A recorded
                // stream that has already finished has no effect when passed to SoundPool.stop.
                if (streamId != null && soundPool != null) {
                    soundPool.stop(streamId);
                }
            }
        }
    }

    /**
     * Stops only the most recent successful stream, then discards queued delayed plays. Plays
     * already posted to the background handler still run.
     */
    public void stopCurrent() {
        if (soundPool != null) {
            soundPool.stop(currentStreamId);
        }
        handler.removeCallbacksAndMessages(null);
    }
}
