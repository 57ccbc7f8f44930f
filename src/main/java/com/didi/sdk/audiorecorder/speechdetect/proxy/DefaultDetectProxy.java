/*
 * Drives a SpeechDetectClient through a state machine held in mState. start() creates and
 * initializes the client once on a single background thread, then asks it to begin detecting; the
 * client's status listener then moves the state to ready, passes on detected words and ASR text,
 * and sets the error state. Requests the SDK cannot take yet are parked in two queues: the init
 * queue is drained when init succeeds, and the detect queue when the ready event arrives.
 * Subclasses hook into onDetectStart and onDetectStop.
 */
package com.didi.sdk.audiorecorder.speechdetect.proxy;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.sdk.audiorecorder.helper.recorder.AudioRecorder;
import com.didi.sdk.audiorecorder.speechdetect.ISensitiveWordsUploader;
import com.didi.sdk.audiorecorder.utils.LogUtil;
import com.weltetor.speechdetect.SpeechDetectClient;
import com.weltetor.speechdetect.SpeechDetectStatusChangeListener;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.json.JSONObject;

/**
 * 不支持返回 tts 的代理类
 */
public class DefaultDetectProxy implements IDetectProxy {

    /**
     * 状态
     */
    public interface State {
        /**
         * A normal run goes 0, 1, 2, 3, 4; performStopDetect returns to 2, and onError moves to 5
         * from any state.
         */
        int DEFAULT = 0;
        int INIT_PREPARE = 1;
        int INIT_SUCC = 2;
        int DETECT_PREPARE = 3;
        int DETECT_READY = 4;
        int INIT_ERR = 5;
    }

    protected static final String TAG = "DefaultDetectProxy -> ";
    /**
     * 状态 initPrepare（正在等 sdk 初始化），initSucc，detectPrepare，detectReady, initErr
     * {@link State#DEFAULT}
     */
    volatile int mState = State.DEFAULT;
    /**
     * sdk 初始化在子线程进行，且只执行一次
     */
    private boolean isInit;

    private final Context mContext;

    /**
     * sdk 初始化结束前的等待队列
     */
    private final List<Runnable> mInitPendingRunnables = new LinkedList<>();
    /**
     * 检测准备完成前的等待队列，在检测就绪后执行
     */
    private final List<Runnable> mDetectPendingRunnables = new LinkedList<>();

    /**
     * Each of these is created on first need and then reused, so addPending's equality check
     * removes duplicates and stop() can remove the same start instance that start() queued.
     */
    private Runnable mStartDetectPending;
    private Runnable mStopDetectPending;
    private UpdateParamsPending mUpdateParamsPending;
    /**
     * Written on the worker thread inside init's task and read from caller threads, hence
     * volatile; it stays null until that task runs.
     */
    volatile SpeechDetectClient mSpeechDetectClient;
    private final DetectStatusChangeListener mStatusChangeListener = new DetectStatusChangeListener();
    /**
     * 敏词上传组件
     */
    private ISensitiveWordsUploader mUploader;
    AudioRecorder.WordsDetectListener mDetectListener;
    /**
     * One worker thread runs SDK init and every sensitive-word upload, so uploads wait behind init
     * and run one at a time.
     */
    private ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(
            new ThreadFactory() {
                @NonNull
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    return new Thread(r, "didi-recorder-processor-speech_detector");
                }
            });

    /**
     * Moves the runnable to the tail if it is already queued, so each one appears once. Example:
     * queue [start, update] plus start gives [update, start].
     */
    @SuppressWarnings("SameParameterValue")
    private static void addPending(List<Runnable> dst, Runnable runnable, Object lock) {
        synchronized (lock) {
            int index = dst.indexOf(runnable);
            if (index != -1) {
                dst.remove(index);
            }
            dst.add(runnable);
        }
    }

    public DefaultDetectProxy(Context context) {
        mContext = context;
    }

    /**
     * 在子线程中初始化 sdk，只执行一次
     */
    private void init() {
        // The flag is set before the task is submitted, so repeated start() calls made while the
        // state is still DEFAULT do not submit a second init.
        if (isInit) {
            return;
        }
        isInit = true;
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // The client is created here rather than in the constructor; handle8kPcmFrame and
                // updateParams catch the exception raised if they run before this point.
                mSpeechDetectClient = SpeechDetectClient.newInstance(mContext);
                LogUtil.log(TAG, "init -> create instance finish");
                mState = State.INIT_PREPARE;
                int resultCode = mSpeechDetectClient.init(mStatusChangeListener, null);
                LogUtil.log(TAG, "init finish, resultCode = " + resultCode);
                // Only a zero result moves to INIT_SUCC and drains the init queue, so a queued
                // StartDetectPending calls startDetect on this worker thread.
                if (resultCode == 0) {
                    mState = State.INIT_SUCC;
                    runPendings(mInitPendingRunnables, mInitPendingRunnables);
                }
            }
        });
    }

    private void performStopDetect() {
        // Going back to INIT_SUCC lets a later start() call startDetect directly, with no second
        // init.
        mState = State.INIT_SUCC;
        mSpeechDetectClient.stopDetect();
        onDetectStop();
    }

    /**
     * 延时任务
     */
    public class StartDetectPending implements Runnable {

        private StartDetectPending() {
        }

        @Override
        public void run() {
            LogUtil.log(TAG, "StartDetectPending -> run");
            // Runs from the init queue once init succeeds; the state is DETECT_PREPARE until the
            // ready event arrives.
            mState = State.DETECT_PREPARE;
            mSpeechDetectClient.startDetect(null, mStatusChangeListener);
        }
    }

    /**
     * 延时任务
     */
    public class StopDetectPending implements Runnable {

        private StopDetectPending() {
        }

        @Override
        public void run() {
            LogUtil.log(TAG, "StopDetectPending -> run");
            performStopDetect();
        }
    }

    /**
     * 延时任务
     */
    public class UpdateParamsPending implements Runnable {

        /**
         * updateOrderParams reuses one instance, so each call overwrites this value. Example: two
         * calls before init finishes leave one pending task holding the second params.
         */
        private String mParamsJson;

        private UpdateParamsPending() {
        }

        @Override
        public void run() {
            LogUtil.log(TAG, "UpdateParamsPending -> run");
            updateParams(mParamsJson);
            addPending(mInitPendingRunnables, UpdateParamsPending.this,
                    mInitPendingRunnables);
        }

        public void setParams(String paramsJson) {
            mParamsJson = paramsJson;
        }
    }

    public class DetectStatusChangeListener implements SpeechDetectStatusChangeListener {

        private DetectStatusChangeListener() {
        }

        @Override
        public void onError(int errorType, int errorCode, Object obj) {
            LogUtil.log(TAG, "detector error: " + errorType + ",  " + errorCode + ",  " + obj);
            // start, stop and updateOrderParams all ignore INIT_ERR, so once this state is set
            // nothing more reaches the SDK through them.
            mState = State.INIT_ERR;
            // 已发生错误，清空初始化队列
            mInitPendingRunnables.clear();
        }

        @Override
        public void onEventStatusChange(int status, Object data) {
            // 20000 means ready, 20001 carries detected sensitive words, and 20002 carries ASR
            // text; other codes are ignored.
            switch (status) {
                case 20000:
                    LogUtil.log(TAG, "detector is ready to detect");
                    mState = State.DETECT_READY;
                    // The start hook runs before the detect queue is drained, so a stop queued
                    // during DETECT_PREPARE reaches onDetectStop only after onDetectStart.
                    onDetectStart();
                    // 执行检测等待队列
                    runPendings(mDetectPendingRunnables, mDetectPendingRunnables);
                    break;
                case 20001:
                    // 触敏结果返回
                    LogUtil.log(TAG, "words detected: ", data.toString());
                    // 上传敏感词
                    if (mUploader != null) {
                        // The upload runs on the worker thread, after any init task already queued
                        // there, while the listener call below runs on the SDK's callback thread.
                        EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                mUploader.upload(data);
                            }
                        });
                    }
                    if (mDetectListener != null) {
                        mDetectListener.onWordDetected(data.toString());
                    }
                    break;
                case 20002:
                    // A null ASR payload is skipped without reaching the listener.
                    if (data != null) {
                        // ASR 结果返回
                        if (mDetectListener != null) {
                            String asrResult = data.toString();
                            mDetectListener.onAsrDetected(asrResult);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void onDetectStart() {
    }

    public void onDetectStop() {
    }

    /**
     * The queue is copied and cleared before anything runs, all under the lock. A runnable that
     * queues itself again, as UpdateParamsPending does, lands in the emptied list for a later
     * drain rather than running twice in this pass; the lock is reentrant, so that re-add does not
     * block.
     */
    private static void runPendings(List<Runnable> src, Object lock) {
        synchronized (lock) {
            if (!src.isEmpty()) {
                LinkedList<Runnable> runnables = new LinkedList<>();
                runnables.addAll(src);
                src.clear();
                for (Runnable runnable : runnables) {
                    LogUtil.log(TAG, "runPendings : "
                            + runnable.getClass().getName());
                    runnable.run();
                }
            }
        }
    }

    /**
     * Bad JSON or a client that does not exist yet is logged and swallowed, so callers never see
     * the failure.
     */
    private void updateParams(String params) {
        try {
            mSpeechDetectClient.updateParams(new JSONObject(params));
        } catch (Exception e) {
            LogUtil.log(TAG + "Failed to updateSpeechDetectParams", e);
        }
    }

    @Override
    public void setWordsDetectListener(AudioRecorder.WordsDetectListener listener) {
        mDetectListener = listener;
    }

    /**
     * 开始检测
     */
    @Override
    public void start() {
        LogUtil.log(TAG, "startDetect : mState = " + mState);
        switch (mState) {
            // Before init finishes, the start is parked on the init queue; init() is called only
            // from DEFAULT, because in INIT_PREPARE its task is already running.
            case State.DEFAULT:
            case State.INIT_PREPARE:
                // sdk 初始化尚未结束
                if (mStartDetectPending == null) {
                    mStartDetectPending = new StartDetectPending();
                }
                // 添加进初始化队列
                addPending(mInitPendingRunnables, mStartDetectPending, mInitPendingRunnables);
                if (mState == State.DEFAULT) {
                    // sdk 未初始化，在子线程进行初始化
                    init();
                }
                break;
            case State.INIT_SUCC:
                // sdk 已初始化，准备开始检测
                mState = State.DETECT_PREPARE;
                // DETECT_READY follows later, when status 20000 arrives.
                mSpeechDetectClient.startDetect(null, mStatusChangeListener);
                break;
            // When the SDK is already starting, already detecting or has failed, start is a no-op.
            case State.DETECT_PREPARE:
            case State.DETECT_READY:
            case State.INIT_ERR:
                break;
        }
    }

    @Override
    public void stop() {
        LogUtil.log(TAG, "performStopDetect : mState = " + mState);
        switch (mState) {
            // Detection has not begun yet, so dropping a parked start is all that is needed.
            case State.INIT_PREPARE:
            case State.INIT_SUCC:
                // 取消等待中的 start
                if (mStartDetectPending != null) {
                    mInitPendingRunnables.remove(mStartDetectPending);
                }
                break;
            case State.DETECT_PREPARE:
                // The SDK is part-way through starting, so the stop waits on the detect queue and
                // runs performStopDetect once the ready event arrives.
                if (mStopDetectPending == null) {
                    mStopDetectPending = new StopDetectPending();
                }
                addPending(mDetectPendingRunnables, mStopDetectPending,
                        mDetectPendingRunnables);
                break;
            case State.DETECT_READY:
                performStopDetect();
                break;
            case State.DEFAULT:
            case State.INIT_ERR:
            default:
                break;
        }
    }

    /**
     * @return 是否正在检测
     */
    @Override
    public boolean isStarted() {
        // DETECT_PREPARE counts as not started.
        return mState == State.DETECT_READY;
    }

    @Override
    public void updateOrderParams(String params) {
        // In every state except INIT_ERR, the params are stored in the single pending task on the
        // init queue; from INIT_SUCC onward they are also applied at once.
        switch (mState) {
            case State.DEFAULT:
            case State.INIT_PREPARE:
                // sdk 初始化尚未结束
                break;
            case State.INIT_SUCC:
            case State.DETECT_PREPARE:
            case State.DETECT_READY:
                updateParams(params);
                break;
            case State.INIT_ERR:
            default:
                // 其他状态直接返回，INIT_ERR 状态如果再添加进队列，因为后续再也不会执行
                // 会导致泄漏
                return;
        }
        if (mUpdateParamsPending == null) {
            mUpdateParamsPending = new UpdateParamsPending();
        }
        mUpdateParamsPending.setParams(params);
        addPending(mInitPendingRunnables, mUpdateParamsPending, mInitPendingRunnables);
    }

    @Override
    public void handle8kPcmFrame(byte[] data, int len) {
        try {
            // The whole data array is sent together with the shared empty TTS frame;
            // ACEDetectProxy overrides this method with its own PCM path.
            mSpeechDetectClient.sendData(data, EMPTY_TTS_FRAME, 0);
        } catch (Exception e) {
            LogUtil.log(TAG + "handle8kPcmFrame exception. ", e);
        }
    }

    /**
     * The uploader may stay null, and sensitive-word uploads are then skipped.
     */
    @Override
    public void setSensitiveWordsUploader(ISensitiveWordsUploader uploader) {
        mUploader = uploader;
    }
}
