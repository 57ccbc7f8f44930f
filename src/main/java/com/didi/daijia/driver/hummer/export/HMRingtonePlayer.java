/*
 * Plays and stops app ringtones on request from JavaScript through the shared SoundPoolManager.
 * play maps a numeric sound type to a Ringtone and a fixed delay, starts the sound, and, if a
 * callback was given, calls it once that delay has passed. stop handles only type 110, the type
 * with the longest delay.
 */
package com.didi.daijia.driver.hummer.export;

import android.os.Handler;

import com.didi.alvilix.driver.sound.Ringtone;
import com.didi.alvilix.driver.sound.SoundPoolManager;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

/**
 * 播放器类
 */
@KeepClassMember
@Component("HMRingtonePlayer")
public class HMRingtonePlayer {

    /**
     * Delay in milliseconds before the callback for sound type 110, which is 50 seconds, far
     * longer than the 1000 to 6000 used by every other type.
     */
    public static final int DELAY_TIME_CALL = 50000;

    @JsMethod("stop")
    public static void stop(int soundType) {
        // stop ignores every other type, including ones that play can start.
        if (soundType == 110) {
            SoundPoolManager.getInstance().stop(Ringtone.SAFETY_CALL);
        }
    }

    @JsMethod("play")
    public static void play(int soundType, JSCallback callback) {
        // A delay of 0 marks an unrecognised type: the default branch plays nothing and leaves it
        // at 0, so no callback is posted either.
        int delay = 0;
        // Types 1 to 23 and 110 are recognised; for example, type 4 plays the order timeout sound
        // and calls back after 2000 ms.
        switch (soundType) {
            case 1:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.WORK_ON);
                break;
            case 2:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.WORK_OFF);
                break;
            case 3:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_NEW);
                break;
            case 4:
                delay = 2000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_TIMEOUT);
                break;
            case 5:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_RELEASE);
                break;
            case 6:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_ONLINE_PAY);
                break;
            case 7:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_NEW_SUPER);
                break;
            case 8:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_NEW_SHARE);
                break;
            case 9:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_NEW_PRE);
                break;
            case 10:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_FORCE_ACCEPTED);
                break;
            case 11:
                delay = 2000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_SUPER_TIMEOUT);
                break;
            case 12:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_CANCEL);
                break;
            case 13:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.ORDER_ROBBED);
                break;
            case 14:
                delay = 3000;
                SoundPoolManager.getInstance().play2(Ringtone.WAITTING_TIMEOUT);
                break;
            case 15:
                delay = 2000;
                SoundPoolManager.getInstance().play2(Ringtone.TCP_UNCONNECT);
                break;
            case 16:
                delay = 5000;
                SoundPoolManager.getInstance().play2(Ringtone.LEVEL_UP);
                break;
            case 17:
                delay = 4000;
                SoundPoolManager.getInstance().play2(Ringtone.MSG_ARRIVE);
                break;
            case 18:
                delay = 3000;
                SoundPoolManager.getInstance().play2(Ringtone.MSG_TTS_START);
                break;
            case 19:
                delay = 3000;
                SoundPoolManager.getInstance().play2(Ringtone.AUTOPAY_PROCESSING);
                break;
            case 20:
                delay = 3000;
                SoundPoolManager.getInstance().play2(Ringtone.ALARM_ACCETPED);
                break;
            case 21:
                delay = 4000;
                SoundPoolManager.getInstance().play2(Ringtone.CONFIRM_SAFETY);
                break;
            case 22:
                delay = 6000;
                SoundPoolManager.getInstance().play2(Ringtone.SAFETY_NOT_CONFIRMED);
                break;
            case 23:
                delay = 1000;
                SoundPoolManager.getInstance().play2(Ringtone.SAFETY_DRIVE);
                break;
            case 110:
                delay = DELAY_TIME_CALL;
                SoundPoolManager.getInstance().play2(Ringtone.SAFETY_CALL);
                break;
            default:
                break;
        }
        // The callback is skipped only when the type is unknown or no callback was given;
        // otherwise it is called once, from the posted Runnable.
        if (delay != 0 && callback != null) {
            // new Handler() binds to the calling thread's Looper, so play has to run on a thread
            // that has one, and the callback later runs on that same thread; nothing removes the
            // posted task, so stop does not cancel a pending callback for type 110.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.call();
                }
            }, delay);
        }
    }

}
