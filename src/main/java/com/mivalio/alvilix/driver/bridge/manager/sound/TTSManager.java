/*
 * Routes text-to-speech requests to a TTSEngine obtained in onCreate, acting as a front for that
 * engine. The speak methods turn a TTSPriority into a TTSMessage with immediate, interrupt,
 * numeric priority and category settings. They pass it to enqueue or straight to the engine's
 * interrupt, and enqueue itself also interrupts whenever the phone call state is not idle. Delayed
 * speech goes through a main-looper TTSHandler, and a phone-state listener is added in onCreate
 * and removed in onDestroy. Most remaining methods forward to the engine unchanged.
 */
package com.mivalio.alvilix.driver.bridge.manager.sound;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.StringRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.bridge.manager.bridgekeep.KeepAliveListener;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneManager;
import com.mivalio.alvilix.driver.bridge.manager.phone.PhoneStateListener2;
import com.mivalio.alvilix.driver.component.tts.TTSCallback;
import com.mivalio.alvilix.driver.component.tts.TTSMessage;

public class TTSManager implements KeepAliveListener, TTSEngine {

    private static final String TAG = "TTSManager";

    private static final TTSManager INSTANCE = new TTSManager();

    /**
     * Keys under which speakDelayed stores content and priority in the message Bundle for
     * TTSHandler.
     */
    private static final String KEY_TTS_CONTENT = "ARG_TTS_CONTENT";
    private static final String KEY_TTS_PRIORITY = "ARG_TTS_PRIORITY";

    private final Handler mHandler = new TTSHandler(this, Looper.getMainLooper());

    private TTSEngine engine;

    private TTSManager() {

    }

    public static TTSManager getInstance() {
        return INSTANCE;
    }

    /**
     * A null engine is ignored, so the engine set in onCreate stays in place.
     */
    public void setEngine(TTSEngine engine) {
        if (engine != null) {
            this.engine = engine;
        }
    }

    @Override
    public void onCreate(Context context) {
        // Every other method calls the engine, so onCreate must run before any speech call.
        engine = TTSEngineFactory.getEngine(context);

        PhoneManager.getInstance()
                .addListener(phoneListener);
    }

    /**
     * Resolves the string through App.getContext, then follows the normal priority routing.
     */
    public void speakResource(@StringRes int resId, TTSPriority priority) {
        String content = App.getContext()
                .getString(resId);
        speak(content, priority);
    }

    public void speak(String content, TTSPriority priority) {
        speakWithCallback(content, null, priority);
    }

    public void speakWithCategory(String content, TTSPriority priority, int category) {
        speakWithCallback(content, null, priority, category);
    }

    public void speakWithCallback(String content,
                                  TTSCallback callback,
                                  TTSPriority priority
    ) {
        // Integer.MIN_VALUE is the category used when the caller supplies none.
        speakWithCallback(content, callback, priority, Integer.MIN_VALUE);
    }

    public void speakWithCallback(String content,
                                  TTSCallback callback,
                                  TTSPriority priority,
                                  int category
    ) {
        // A null priority drops the request without logging or calling back.
        if (priority == null) {
            return;
        }

        // P1 speaks at once without interrupting. P2 to P4 map to HIGH 10, NORMAL 5 and LOW 1 and
        // interrupt only when the engine is already speaking. P5 is queued as interruptible with
        // priority 0, below LOW. For example, P3 while the engine is idle enqueues a message with
        // priority 5.
        switch (priority) {
            case P1:
                speakWithCallback(content, callback, category);
                break;
            case P2:
                postPlayWithPriority(content, callback, TTSPriority.HIGH, category);
                break;
            case P3:
                postPlayWithPriority(content, callback, TTSPriority.NORMAL, category);
                break;
            case P4:
                postPlayWithPriority(content, callback, TTSPriority.LOW, category);
                break;
            case P5:
                postPlayInterrupted(content, callback, 0, category);
                break;
            default:
                break;
        }
    }

    /**
     * 立即播放
     * P1优先级 立即，非中断
     */
    public void speakNow(String content) {
        speakWithCallback(content, (TTSCallback) null);
    }

    /**
     * 立即播放
     * P1优先级 立即，非中断，带回调接口
     */
    public void speakWithCallback(String content, TTSCallback callback) {
        speakWithCallback(content, callback, Integer.MIN_VALUE);
    }

    public void speakWithCallback(String content, TTSCallback callback, int category) {
        PLog.d(TAG, "[play] content:" + content);

        TTSMessage message = createMessage(content, callback);

        // Marked immediate and non-interrupting; no numeric priority is set on this path.
        message.setImmediate(true);
        message.setInterrupt(false);
        message.setCategory(category);

        enqueue(message);
    }

    /**
     * 延迟播放
     */
    public void speakDelayed(String content,
                             TTSPriority priority, long delayMillis
    ) {
        PLog.d(TAG, "[playDelay]");
        // The priority enum is stored as a serializable and the content as a string; TTSHandler
        // reads them after delayMillis, and stop or onDestroy cancel any not yet delivered.
        Message message = Message.obtain();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TTS_CONTENT, content);
        bundle.putSerializable(KEY_TTS_PRIORITY, priority);
        message.setData(bundle);
        mHandler.sendMessageDelayed(message, delayMillis);
    }


    /**
     * 可中断，进队列
     */
    private void postPlayInterrupted(String content,
                                     TTSCallback callback,
                                     int priority,
                                     int category
    ) {
        PLog.d(TAG, "[postPlayInterrupted] content: " + content);
        TTSMessage message = createMessage(content, callback);

        // Priority 0 sits below LOW, and unlike the other paths the interrupt flag is set.
        message.setPriority(priority);
        message.setImmediate(false);
        message.setInterrupt(true);
        message.setCategory(category);

        enqueue(message);
    }

    public void postPlay(String content, int priority) {
        postPlayWithPriority(content, null, priority, Integer.MIN_VALUE);
    }

    /**
     * 正在播放时中断播放，否则进队列
     */
    public void postPlayWithPriority(String content,
                                     TTSCallback callback,
                                     int priority,
                                     int category
    ) {
        PLog.d(TAG, "[postPlay] content:" + content);

        TTSMessage message = createMessage(content, callback);

        message.setPriority(priority);
        message.setImmediate(false);
        message.setInterrupt(false);
        message.setCategory(category);

        // Asks the engine, not this manager, whether speech is playing; when it is, the message
        // goes to engine.interrupt directly and skips the call-state check in enqueue.
        if (engine.isPlaying()) {
            engine.interrupt(message);
        } else {
            enqueue(message);
        }
    }

    private TTSMessage createMessage(String content, TTSCallback callback) {
        // Every message gets an adapter bound to this manager, even when callback is null.
        return new TTSMessage(content, new TTSCallbackAdapter(this, callback));
    }

    @Override
    public boolean hasPendingSpeech() {
        return engine.hasPendingSpeech();
    }

    @Override
    public void interrupt(TTSMessage message) {
        engine.interrupt(message);
    }

    @Override
    public void pause() {
        engine.pause();
    }

    @Override
    public void resume() {
        engine.resume();
    }

    /**
     * 进队列
     */
    @Override
    public void enqueue(TTSMessage message) {
        // Any call state other than idle, such as ringing or off-hook, sends the message to
        // interrupt instead of the queue.
        if (isCallActive()) {
            engine.interrupt(message);
        } else {
            engine.enqueue(message);
        }
    }

    private boolean isCallActive() {
        TelephonyManager manager =
                (TelephonyManager) App.getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    @Override
    public boolean isPlaying() {
        // Always false for the manager itself; postPlayWithPriority checks engine.isPlaying
        // instead.
        return false;
    }

    @Override
    public void stop() {
        // Clears the queue and pending delayed speech but does not call engine.stop; stopPlaying
        // does that.
        PLog.d(TAG, "[stop] onDestory tts queue --> size = " + engine.getQueueSize());
        clearQueue();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void clearQueue() {
        engine.clearQueue();
    }

    @Override
    public void removeCategory(int category) {
        engine.removeCategory(category);
    }

    public void stopPlaying() {
        engine.stop();
    }

    @Override
    public void remove(String content) {
        // Null or empty content is ignored rather than passed to the engine.
        if (!TextUtils.isEmpty(content)) {
            engine.remove(content);
        }
    }

    @Override
    public int getQueueSize() {
        return engine.getQueueSize();
    }

    @Override
    public void releaseQueue() {
        engine.releaseQueue();
    }

    @Override
    public void destory() {
        engine.destory();
    }

    public void clearCategory(int category) {
        // Calls setCategoryPriority on the engine for the category, then removes its queued
        // messages.
        setCategoryPriority(category);
        engine.removeCategory(category);
    }

    @Override
    public void setCategoryPriority(int category) {
        engine.setCategoryPriority(category);
    }

    /**
     * Initialized as a field, so it exists before onCreate registers it with PhoneManager;
     * onDestroy removes the same instance.
     */
    private final PhoneStateListener2 phoneListener = new TTSPhoneListener(this);

    @Override
    public void onDestroy() {
        // Destroys the engine, drops pending delayed speech, then unregisters from phone-state
        // updates.
        engine.destory();

        mHandler.removeCallbacksAndMessages(null);

        PhoneManager.getInstance()
                .removeListener(phoneListener);
    }

}
