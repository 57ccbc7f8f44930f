package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.media.AudioManager;
import android.media.SoundPool;
import android.os.HandlerThread;

import com.mivalio.alvilix.driver.R;

/**
 * Creates the manager's SoundPool and loads each ringtone's sound into its map, on the one-off
 * HandlerThread that it then quits.
 */
class SoundLoadRunnable implements Runnable {

    private final SoundPoolManager manager;
    private final HandlerThread thread;

    SoundLoadRunnable(SoundPoolManager manager, HandlerThread thread) {
        this.manager = manager;
        this.thread = thread;
    }

    @Override
    public void run() {
        // At most two sounds at once, on the music stream.
        SoundPool soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        load(soundPool, Ringtone.ORDER_NEW_SUPER, R.raw.ringtone_order_new_super);
        load(soundPool, Ringtone.ORDER_NEW_SHARE, R.raw.ringtone_order_new_share);
        load(soundPool, Ringtone.ORDER_NEW_PRE, R.raw.ringtone_order_new_pre);
        load(soundPool, Ringtone.ORDER_FORCE_ACCEPTED, R.raw.ringtone_order_force_accepted);
        load(soundPool, Ringtone.ORDER_CANCEL, R.raw.ringtone_order_cancel);
        load(soundPool, Ringtone.ORDER_ROBBED, R.raw.ringtone_order_robbed);
        load(soundPool, Ringtone.WORK_ON, R.raw.ringtone_work_on);
        load(soundPool, Ringtone.WORK_OFF, R.raw.ringtone_work_off);
        load(soundPool, Ringtone.ORDER_SUPER_TIMEOUT, R.raw.ringtone_order_super_timeout);
        load(soundPool, Ringtone.WAITTING_TIMEOUT, R.raw.ringtone_waitting_timeout);
        load(soundPool, Ringtone.ORDER_NEW, R.raw.sound_order_new);
        load(soundPool, Ringtone.ORDER_TIMEOUT, R.raw.sound_order_timeout);
        load(soundPool, Ringtone.ORDER_RELEASE, R.raw.sound_order_release);
        load(soundPool, Ringtone.ORDER_ONLINE_PAY, R.raw.sound_order_online_pay);
        load(soundPool, Ringtone.TCP_UNCONNECT, R.raw.ringtone_tcp_unconnect);
        load(soundPool, Ringtone.LEVEL_UP, R.raw.sound_level_up);
        load(soundPool, Ringtone.MSG_ARRIVE, R.raw.sound_msg_arrive);
        load(soundPool, Ringtone.MSG_TTS_START, R.raw.sound_tts_start);
        load(soundPool, Ringtone.AUTOPAY_PROCESSING, R.raw.ringtone_autopay_processing);
        load(soundPool, Ringtone.ALARM_ACCETPED, R.raw.ringtone_alarm_accepted);
        load(soundPool, Ringtone.CONFIRM_SAFETY, R.raw.ringtone_confirm_safety);
        load(soundPool, Ringtone.SAFETY_NOT_CONFIRMED, R.raw.ringtone_safety_not_confirmed);
        load(soundPool, Ringtone.SAFETY_DRIVE, R.raw.ringtone_safety_drive);
        // Published last, so playSound sees either no pool or one with every sound queued.
        manager.soundPool = soundPool;
        thread.quit();
    }

    private void load(SoundPool soundPool, Ringtone ringtone, int rawId) {
        manager.soundIdMap.put(ringtone, soundPool.load(manager.mContext, rawId, 1));
    }
}
