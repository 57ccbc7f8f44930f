/*
 * Turns speech client events into UI callback calls and NaviAssistManager state changes, and
 * limits each listening session with a countdown. onReadyToListen starts a
 * SoundRecordCountDownTimer, and partial results pass the latest text both to that timer and to
 * the UI. A final result, a text result or an error cancels the timer and removes any pending
 * no-response runnable before acting. When the timer finishes, it asks the manager to stop. If no
 * partial text ever arrived, it also posts onError(-1) one second later on a Handler bound to the
 * looper of the constructing thread.
 */
package com.didi.map.sdk.assistant.voiceassist;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.map.sdk.assistant.IUpdateVoiceViewCallback;
import com.didi.map.sdk.assistant.NaviAssistManager;
import com.didi.map.sdk.assistant.business.VoiceManager;
import com.didi.map.sdk.assistant.event.RestartEvent;
import com.didi.map.sdk.assistant.log.NaviAssistantLogger;
import com.didi.map.sdk.assistant.net.asr.ASRResult;
import com.didi.map.sdk.assistant.state.State;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class DidiVoiceFunction extends DefaultVoiceFunction {

    private static final String TAG = "DidiVoiceFunction";

    /**
     * Passed to onError by noResultErrorRunnable. No switch case matches -1, so it takes the
     * default branch and reaches the manager with the default-branch text.
     */
    public static final int ERROR_CODE_NO_RESPONE = -1;

    /**
     * Set to null by every cancelling path, so the next onReadyToListen builds a new timer with
     * the current duration. onFinish does not clear it, so after a timeout the same instance is
     * started again.
     */
    private SoundRecordCountDownTimer timer;

    /**
     * Session length in seconds; it is used only when VoiceManager reports a retain time of zero
     * or less.
     */
    private int defaultMaxTime = 15;//默认语音识别截止时间
    /**
     * Seconds that must pass before onTick starts reporting the remaining seconds to the UI.
     */
    private int countDownTime = 10;

    /**
     * Bound to the looper of the thread that constructs this object, and used only for the delayed
     * no-response error.
     */
    private Handler handler = new Handler(Looper.myLooper());

    Runnable noResultErrorRunnable = new Runnable() {
        @Override
        public void run() {
            onError(ERROR_CODE_NO_RESPONE);
        }
    };

    public DidiVoiceFunction(NaviAssistManager manager, IUpdateVoiceViewCallback callback) {
        super(manager, callback);
        IToggle toggle1 = Apollo.o("map_navi_hmi_didi_assistant");
        // When a() returns true, the values under input_text_timeout and
        // input_text_timeout_countdown replace the field defaults. Each value is cast to int, so
        // it must be an Integer.
        if (toggle1.a()) {
            IExperiment experiment = toggle1.c();
            Object maxTime = experiment.b("input_text_timeout", 15);
            defaultMaxTime = (int) maxTime;
            Object countDownTimeStr = experiment.b("input_text_timeout_countdown", 10);
            countDownTime = (int) countDownTimeStr;
        }
    }

    /**
     * Ends the session without telling anyone: it stops the countdown and removes any pending
     * no-response error, but calls neither the UI nor the manager.
     */
    public void cancelVoiceAssistant(){
        if(timer != null){
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer cancelVoiceAssistant" );
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(noResultErrorRunnable);
    }

    @Override
    public void onError(int errorCode) {
        // Every error first ends the countdown and removes the pending no-response error, so a
        // timeout cannot raise a second error after this one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(noResultErrorRunnable);

        // A permission failure goes only to the UI callback and never to the manager.
        if (errorCode == 1001) {//语音录制没有权限
            if (callback != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Record_Permission: forbidden 1001");
                callback.audioPermissionForbidden(true);
            }
            return;
        }

        // Default message. Cases that assign no text (3005 and 4002) keep it, while the default
        // branch replaces it with its own text.
        String errorText = "小滴没有听清，下次试试大点声音";
        switch (errorCode) {
            // 5001 is only logged; it produces no message and no manager call.
            case 5001:
                NaviAssistantLogger.getInstance().log2sd(TAG, "onError default: " + errorCode);
                return;
            case 2001:
                errorText = "无法连接到网络，请检查网络状态哦";
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Connect_NetWork: 2001");
                break;
            case 2002:
                errorText = "无法连接到网络，请检查网络状态哦";
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_NetWork_End_OF_Timeout: 2002");
                break;
            case 3001:
                errorText = "好像出问题了，请重试";
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Params: 3001");
                break;
            case 3002:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Recognition: 3002");
                errorText = "抱歉小滴没听懂，我会努力学习的";
                break;
            case 3003:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_NO_Find: 3003");
                errorText = "抱歉小滴没听懂，我会努力学习的";
                break;
            case 3004:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_AppName: 3004");
                errorText = "好像出问题了，请重试";
                break;
            case 3005:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Pcm: 3005");
                break;
            case 3006:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_ASR_Server_Voice_Long: 3006");
                errorText = "信息太多啦，下次试试直接告诉小滴你要去哪里";
                break;
            case 3007:
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Asr_Server_UnKnow: 3007");
                errorText = "无法连接到网络，请检查网络状态哦";
                break;
            case 4002://没有检测到说话
                NaviAssistantLogger.getInstance().log2sd(TAG, "Speech_Vad_No_Speech: 4002");
                break;
            default:
                NaviAssistantLogger.getInstance().log2sd(TAG, "onError default: " + errorCode);
                errorText = "好像出问题了，请重试";
                break;
        }
        // Example: onError(2002) sets the network message, logs the code, and calls
        // executeException(2002, that message).
        if (manager != null) {
            manager.executeException(errorCode, errorText);
        }
    }

    @Override
    public void onReadyToListen() {
        if (manager != null) {
            if (callback != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "onReadyToListen Countdown timer start" );
                callback.readyToListening();

                // An existing timer is reused, for example after an earlier onFinish, and it keeps
                // its original duration.
                if(timer == null) {
                    // A positive retain time is passed on unchanged as milliseconds, while
                    // defaultMaxTime is in seconds. With no retain time and defaultMaxTime at 15,
                    // the timer runs 15000 ms with a tick every 1000 ms.
                    long maxTime = VoiceManager.getInstance().getWakeSceneRetainTime();
                    if(maxTime <= 0) {
                        timer = new SoundRecordCountDownTimer(defaultMaxTime * 1000, 1000);
                    }else{
                        timer = new SoundRecordCountDownTimer(maxTime, 1000);
                    }
                }
                timer.start();

            }
            // The state is set even when callback is null, but in that case no timer is started.
            manager.setCurrentState(State.LISTENING);
        }
    }

    @Override
    public void onRecordEnd() {
        NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordEnd");
    }

    @Override
    public void onRecordPartialResult(Object partialResult) {
        if (partialResult == null || callback == null) {
            return;
        }

        // Any non-null partial result removes a pending no-response error, even one that parses to
        // nothing.
        handler.removeCallbacks(noResultErrorRunnable);

        Gson gson = new Gson();
        // As in onRecordResult, a parse failure leaves res null. manager is not null-checked
        // before use below.
        ASRResult res = null;
        try {
            res = gson.fromJson(partialResult.toString(), ASRResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first nbest entry is used. Storing it in the timer lets onFinish know that
        // speech was heard.
        if (res != null && res.content != null && !CollectionUtil.isEmpty(res.content.nbest)) {
            manager.setCurrentState(State.LISTENING);
            String text = res.content.nbest.get(0);
            NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordPartialResult, text: " + text);
            if(timer != null){
                timer.updatePartialResult(text);
            }
            callback.updatePartialResult(text);
        }
    }

    @Override
    public void onRecordResultJustText(String text) {
        if (manager == null || callback == null) {
            return;
        }

        // Receiving the text ends the countdown and any pending no-response error before the text
        // is checked.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacks(noResultErrorRunnable);

        // Empty text restarts the assistant instead of querying. Non-empty text is shown as
        // thinking with an empty sid and sent to getAction with no backend data.
        if (!TextUtils.isEmpty(text)) {
            manager.setCurrentState(State.SENTTEXT);
            callback.thinkingIntent(text, "");
            NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResultJustText, text: " + text);
            manager.getAction(text, null);
        } else {
            NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResultJustText, restart");
            manager.restartVoiceAssistant();
        }
    }

    /**
     * 解析结束返回本段的识别结果
     */
    @Override
    public void onRecordResult(Object result) {
        if (manager == null) {
            return;
        }
        // A null result posts RestartEvent and removes the view before callback is checked, and it
        // does so without cancelling the timer.
        if (result == null) {
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(4);
            return;
        }
        if (callback == null) {
            return;
        }

        if(timer != null){
            timer.cancel();
            timer = null;
        }

        handler.removeCallbacks(noResultErrorRunnable);

        Gson gson = new Gson();
        ASRResult res = null;
        try {
            res = gson.fromJson(result.toString(), ASRResult.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //无法获取有效数据
        if (res == null || res.content == null || CollectionUtil.isEmpty(res.content.nbest)) {
            // A result that fails to parse or has no nbest entries takes the same restart path as
            // a null result, but only after the timer has been cancelled.
            EventBus.getDefault().post(new RestartEvent());
            VoiceManager.getInstance().removeDidiVoiceView(4);
            return;
        }
        manager.setCurrentState(State.SENTTEXT);
        String text = res.content.nbest.get(0);
        // sid falls back to an empty string when asr_param is missing.
        String sid = res.asr_param != null ? res.asr_param.sid : "";

        callback.thinkingIntent(text, sid);
        NaviAssistantLogger.getInstance().log2sd(TAG, "onRecordResult, text: " + text);

        // The query uses the first nbest entry together with the content's backend data.
        manager.getAction(text, res.content.backend);
    }

    @Override
    public void onWaveChange(float decibelValue) {
        if (callback != null) {
            callback.updateWaveVal(decibelValue);
        }
    }

    @Override
    public void onWakeUp() {
        if (manager != null) {
            if (callback != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "onWakeUp");
                // Passes false and the manager's playDone flag straight to the UI. The manager
                // then moves to READYTOLISTEN even when callback is null.
                callback.wakeUp(false, manager.playDone);
            }
            manager.setCurrentState(State.READYTOLISTEN);
        }
    }

    /**
     * Only stops the countdown. Unlike cancelVoiceAssistant, it leaves any already posted
     * no-response error in place.
     */
    public void stopVoiceAssistant() {
        if(timer != null){
            NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer stopVoiceAssistant" );
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Countdown for one listening session. It keeps the latest partial text so that onFinish can
     * tell whether anything was heard.
     */
    public class SoundRecordCountDownTimer extends CountDownTimer {
        /**
         * The full duration given at construction, used in onTick to work out how much time has
         * passed.
         */
        private long maxTimeInMills;
        private String partialResult;
        /**
         *
         * @param millisInFuture The number of millis in the future from the call
         *   to {@link #start()} until the countdown is done and {@link #onFinish()}
         *   is called.
         * @param countDownInterval The interval along the way to receive
         *   {@link #onTick(long)} callbacks.
         */
        public SoundRecordCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.maxTimeInMills = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (callback != null) {
                // Rounded to the nearest second: 9800 ms gives 10.
                int countDownSeconds = (int)((millisUntilFinished/1000.0) + 0.5);
                NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer ontick: " + millisUntilFinished + "s");
                // Reports only once countDownTime seconds have passed. With 15000 ms in total and
                // countDownTime at 10, only ticks with about 5000 ms or less remaining are
                // reported, showing roughly 5, 4, 3, 2 and 1.
                if(maxTimeInMills - millisUntilFinished >= countDownTime * 1000) {
                    callback.onCountDownTick(countDownSeconds);
                }
            }
        }

        @Override
        public void onFinish() {
            // With manager null, nothing happens at timeout. Otherwise the manager stops the
            // assistant. If no partial text was ever stored, onError(-1) follows one second later
            // unless a result or error callback removes it first.
            if (manager != null) {
                NaviAssistantLogger.getInstance().log2sd(TAG, "Countdown timer finish" );
                manager.stopVoiceAssistant();
                if(TextUtils.isEmpty(partialResult)){
                    handler.postDelayed(noResultErrorRunnable, 1000);
                }
            }
        }

        /**
         * Called from onRecordPartialResult with the first nbest entry of each partial result. The
         * value survives when this instance is started again.
         */
        public void updatePartialResult(String result) {
            partialResult = result;
        }
    }
}
