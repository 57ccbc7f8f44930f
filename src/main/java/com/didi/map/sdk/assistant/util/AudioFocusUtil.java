/*
 * Coordinates system audio focus among three sources: the assistant card, assistant reply speech
 * and ordinary speech, each held as one bit in focusFlag. requestFocus(type, mask) sets the
 * source's bit and asks the system for focus only when neither assistant bit was set before the
 * call. releaseFocus clears the bit and gives up system focus only once no bits remain. On API 26
 * and above the last AudioFocusRequest is kept so it can be abandoned; older versions register
 * this object as the listener. Focus changes and request results are passed to the listeners set
 * by callers.
 */
package com.didi.map.sdk.assistant.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.NonNull;

import com.amap.api.col._3nl.k0;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;

/*音频焦点管理
  1、按标志位记录当前占用焦点的音频类型（语音助手卡片、语音回复、普通音频）
  2、只有在未持有语音助手焦点时才向系统申请焦点
  3、所有标志位都释放后才放弃系统焦点
 */
public class AudioFocusUtil implements AudioManager.OnAudioFocusChangeListener {
    private static final String TAG = "AudioFocusUtil";

    public interface OnAudioFocusChangeListener {
        void onAudioFocusChange(int focusChange);
    }

    public interface onRequestFocusResultListener {
        void onHandleResult(int result);
    }

    //不申请音频焦点
    public static final int AUDIO_FOCUS_TYPE_NONE_FOCUS = -1;
    //降低当前焦点播报的音量
    public static final int AUDIO_FOCUS_TYPE_REDUCE = 3;
    //暂停当前焦点的音量
    public static final int AUDIO_FOCUS_TYPE_BLOCK = 4;

    /**
     * The flags are distinct powers of two, so several sources can be held at once; for example,
     * card plus normal speech is 0x05.
     */
    public static final int FLAG_ASSISTANT_CARD = 0x01; //语音助手卡片
    public static final int FLAG_ASSISTANT_TTS = 0x02; //语音回复
    public static final int FLAG_NORMAL_TTS = 0x04; //普通音频

    /**
     * Set of sources that currently hold focus; 0 means none.
     */
    private int focusFlag = 0;
    private OnAudioFocusChangeListener mAudioFocusChangeListener;
    private onRequestFocusResultListener mOnRequestFocusResultListener;

    private Context appplicationContext;
    /**
     * Only the most recent request is kept. A new request on API 26 and above replaces it, and
     * releaseAudioFocus abandons that request and clears it.
     */
    private AudioFocusRequest mFocusRequest;
    private static volatile AudioFocusUtil instance;

    /**
     * Returns null for a null context. Otherwise returns the one shared instance, built from the
     * first context it was given.
     */
    public static AudioFocusUtil getInstance(Context context) {
        if (null == context) {
            return null;
        }

        if (null == instance) {
            synchronized (AudioFocusUtil.class) {
                if (null == instance) {
                    instance = new AudioFocusUtil(context);
                }
            }
        }
        return instance;
    }

    private AudioFocusUtil(@NonNull Context context) {
        this.appplicationContext = context.getApplicationContext();
    }

    /**
     * Builds a log label; for example, 0x05 gives "[NormalTTS, ,AssistantCard,]".
     */
    private String changeFlagToBetterLog(int audioFlag) {
        boolean hasNormalTTS = (audioFlag & FLAG_NORMAL_TTS) == FLAG_NORMAL_TTS;
        boolean hasAssistantTTS = (audioFlag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS;
        boolean hasAssistantCard = (audioFlag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD;
        return "[" + (hasNormalTTS ? "NormalTTS," : " ,") +
                (hasAssistantTTS ? "AssistantTTS," : " ,") +
                (hasAssistantCard ? "AssistantCard," : "") + "]";
    }

    /**
     * Names a single flag. Combined masks fall back to the number, so 3 prints "3".
     */
    private String changeMaskToBetterLog(int maskFlag) {
        if (maskFlag == FLAG_NORMAL_TTS) {
            return "NormalTTS";
        } else if (maskFlag == FLAG_ASSISTANT_TTS) {
            return "AssistantTTS";
        } else if (maskFlag == FLAG_ASSISTANT_CARD) {
            return "AssistantCard";
        } else {
            return String.valueOf(maskFlag);
        }
    }

    private void log(String msg) {
        NaviAssistantLogger.getInstance().log2sd(TAG, msg);
    }

    /**
     * NONE_FOCUS returns without abandoning anything. On API 26 and above nothing happens if no
     * request is stored; below that, abandonAudioFocus is called with this object as the listener.
     */
    private void releaseAudioFocus(int focusType) {
        log("releaseAudioFocus focusType=" + focusType +" mFocusRequest="+mFocusRequest);
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (null != mFocusRequest) {
                ((AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE))
                        .abandonAudioFocusRequest(mFocusRequest);
                mFocusRequest = null;
            }
        } else {
            ((AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE))
                    .abandonAudioFocus(this);
        }
    }

    /**
     * Maps REDUCE to transient may-duck focus and BLOCK to transient exclusive focus. Any other
     * type returns without asking the system or calling the result listener.
     */
    private void requestFocus(int focusType) {
        log("requestFocus focusType=" + focusType);
        int focusLevel;
        switch (focusType) {
            case AUDIO_FOCUS_TYPE_REDUCE:
                focusLevel = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK;
                break;
            case AUDIO_FOCUS_TYPE_BLOCK:
                focusLevel = AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE;
                break;
            default:
                return;
        }
        int request;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes attributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();
            AudioFocusRequest.Builder builder = k0.a(focusLevel).setAudioAttributes(attributes).setOnAudioFocusChangeListener(this);
            // With willPauseWhenDucked set, the system reports a duck to onAudioFocusChange
            // instead of lowering this app's volume itself.
            if (focusLevel == AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK) {
                builder.setWillPauseWhenDucked(true);
            }
            mFocusRequest = builder.build();
            request = ((AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(mFocusRequest);
        } else {
            request = ((AudioManager) appplicationContext.getSystemService(Context.AUDIO_SERVICE))
                    .requestAudioFocus(this, AudioManager.STREAM_MUSIC, focusLevel);
        }
        // The raw requestAudioFocus result, such as AUDIOFOCUS_REQUEST_GRANTED, is passed on
        // unchanged.
        if (null != mOnRequestFocusResultListener) {
            mOnRequestFocusResultListener.onHandleResult(request);
        }
    }

    //焦点变化回调
    public void setOnAudioFocusChangeListener(OnAudioFocusChangeListener listener) {
        this.mAudioFocusChangeListener = listener;
    }

    //焦点申请结果回调
    public void setOnHandleResultListener(onRequestFocusResultListener listener) {
        this.mOnRequestFocusResultListener = listener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        if (null != mAudioFocusChangeListener) {
            mAudioFocusChangeListener.onAudioFocusChange(focusChange);
        }
    }

    /**
     * Example: with focusFlag at 0x01 (card held), a request for FLAG_NORMAL_TTS sets the flag to
     * 0x05 but skips the system request. With focusFlag at 0x04, a request for FLAG_ASSISTANT_CARD
     * sets 0x05 and asks the system again, because only assistant bits hold back a request.
     * NONE_FOCUS returns before the bit is recorded.
     */
    public void requestFocus(int focusType, int maskFlag) {
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        int lastFlag = focusFlag;
        focusFlag = focusFlag | maskFlag;
        // Computed from the flag as it was before this call, so the first assistant request still
        // reaches the system.
        boolean assistantCardFocus = isAssistantCardFocus(lastFlag);
        switch (maskFlag) {
            case FLAG_ASSISTANT_CARD:
            case FLAG_ASSISTANT_TTS:
                log("requestFocusForAssistant maskFlag=" + maskFlag + "flag=" + focusFlag +
                        " assistantCardFocus=" + assistantCardFocus);
                if (!assistantCardFocus) {
                    requestFocus(focusType);
                }
                break;
            case FLAG_NORMAL_TTS:
                if (!assistantCardFocus) {
                    requestFocus(focusType);
                }
            default:
        }
        log("requestFocus maskFlag=" + changeMaskToBetterLog(maskFlag) + "flag=" + changeFlagToBetterLog(
                focusFlag) + " assistantCardFocus=" + assistantCardFocus);
    }

    /**
     * Returns early when nothing is held, or when the type is NONE_FOCUS; in that case the bit
     * stays set. Example: with the flag at 0x05, releasing 0x01 leaves 0x04 and keeps system
     * focus, and releasing 0x04 then brings the flag to 0 and abandons focus.
     */
    public void releaseFocus(int focusType, int maskType) {
        log("releaseFocus maskFlag=" + changeMaskToBetterLog(maskType) + "flag=" + changeFlagToBetterLog(
                focusFlag) + "audioType=" + focusType);
        if (focusFlag == 0) {
            return;
        }
        if (focusType == AUDIO_FOCUS_TYPE_NONE_FOCUS) {
            return;
        }
        focusFlag = focusFlag & (~maskType);
        if (focusFlag == 0) {
            releaseAudioFocus(focusType);
        }
    }

    /**
     * True when either the card bit or the assistant-reply bit is set. The normal-speech bit alone
     * leaves it false.
     */
    private boolean isAssistantCardFocus(int focusFlag) {
        boolean assistantFocus = false;
        assistantFocus = (focusFlag & FLAG_ASSISTANT_CARD) == FLAG_ASSISTANT_CARD
                || assistantFocus;
        assistantFocus = (focusFlag & FLAG_ASSISTANT_TTS) == FLAG_ASSISTANT_TTS
                || assistantFocus;
        return assistantFocus;
    }
}
