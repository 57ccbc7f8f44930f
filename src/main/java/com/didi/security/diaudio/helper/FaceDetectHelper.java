/*
 * Turns per-frame face detection results from a timed check into listener callbacks, flag
 * counters, a best-scored frame and an optional behavior trace. A Builder creates the helper,
 * reads the strategy's steady config to decide whether frame hashes are collected, and creates the
 * countdown timer in build. Frames enter through onFrame: in PRE_AUDIO mode it only records
 * readiness, in AFT_AUDIO mode it drops them, and otherwise each frame is hashed on a background
 * thread, kept as a fallback picture and dispatched by face_flag. startDetection arms the timer
 * and resets state, stop cancels it, and getBehaviorTraceData ends hash collection and packages
 * the queue with timing data.
 */
package com.didi.security.diaudio.helper;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.security.diaudio.AUDIO_PROCESS;
import com.didi.security.diaudio.DiAudioDetectStrategy;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.behavior.FixedSizeQueue;
import com.didi.security.diaudio.model.DiAudioGuideResult;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class FaceDetectHelper {

    private static final int MAX_BYTES = 1024;
    /**
     * Cap on the hash queue length, also used when the configured size is missing, zero or too
     * large.
     */
    private static final int MAX_BUFFER_SIZE = 80;

    private static final int MIN_KEY_POINTS_INTERVAL = 5;

    /**
     * Callbacks come from onFaceResult and the countdown. onStatus fires for stable flags 0 to 3,
     * and onFaceAction for flags 4 to 7 and 12. onFaceNotDetected fires for flag 0 at most once
     * per notify interval, and onNoFace for flag -1. onCountDown receives 10 down to 1, then 0
     * when the timer finishes and -1 on stop.
     */
    public interface IBioassayListener {
        void onStatus(int flag);
        void onFaceAction(int flag);
        void onFaceNotDetected(int flag);
        void onNoFace();
        void onCountDown(int remainTime);
    }

    private DiAudioDetectStrategy strategy;
    private CountDownTimer countDownTimer;
    private final DiAudioGuideResult.Steady steadyConfig;

    /**
     * Only onFrame in PRE_AUDIO mode updates this, and it is true exactly when the latest frame
     * had a result with face_flag 0.
     */
    public boolean isFaceReady() {
        return faceReady;
    }

    private IBioassayListener listener;

    private AtomicBoolean readyFlag;
    private double thresholdA;
    private double thresholdB;

    private int consecutiveCount;
    private int skipThreshold;

    private int fps;
    private int frameSkip;

    private int notifyIntervalMs;
    /**
     * Stays null until the first frame processed outside the PRE_AUDIO and AFT_AUDIO modes. That
     * is what makes the 20 second timeout post only once per helper, since resetState zeroes the
     * counter but never nulls it.
     */
    private AtomicInteger frameCount;
    private int lastNotifiedFlag;
    private long lastCallbackTime;

    private int lastFaceFlag = -1;
    // 前置人脸预检测成功标志位
    private boolean faceReady = false;

    public class PicWithScore {
        /**
         * 质量评分
         */
        public double score;
        public byte[] image;
        /**
         * 图片宽度
         */
        public int width;
        /**
         * 图片高度
         */
        public int height;
    }

    /**
     * bestPic is created by the first flag -1 result. Until then fallbackPic follows the latest
     * frame, and once bestPic exists the fallback stops updating.
     */
    private PicWithScore bestPic;
    private PicWithScore fallbackPic;
    /**
     * Posted on the shared handler 20 seconds after the first processed frame. It fires an
     * analytics event unless a flag -1 result or stop removes it first.
     */
    private Runnable frameUnavailableTask = new Runnable() {
        @Override
        public void run() {
            Omega.trackEvent("tech_sstg_onesdk_frame_unavailable", OneSdkManager.buildCommonParams(null));
        }
    };

    /**
     * Set by the first processed frame after startDetection, and used as the start point of
     * totalConsumeTime in getBehaviorTraceData.
     */
    private long startTime = -1L;
    /**
     * 当前整个语音检测持续时间
     */
    private int durationSeconds;
    /**
     * 剩余时间
     */
    private int remainingTime;
    private long lastTimestamp = -1L;
    /**
     * Holds hex strings from FileUtils.md5Hex for recent frames. It stays null, along with handler
     * and handlerThread, unless initBehaviorTrace enables buffer collection.
     */
    public FixedSizeQueue<String> behaviorQueue = null;
    /**
     * flagCounts has 14 slots and extraFlagCounts has 19. Flags 0 to 7 increment the same index in
     * both, flag 12 increments flagCounts[8] and extraFlagCounts[12], flag -1 increments only
     * extraFlagCounts[15], and any other flag is not counted.
     */
    private int[] flagCounts;
    private int[] extraFlagCounts;

    private String traceId;
    // 自检镜像耗时
    private String mirrorsConsumeTime;
    // 各项活体动作耗时
    private Map<String, String> actionConsumeTimes = new HashMap<>();
    private int keyPointsInterval;
    private Handler handler = null;
    private HandlerThread handlerThread = null;

    public int[] getExtraFlagCounts() {
        return extraFlagCounts;
    }

    public PicWithScore getBestPic() {
        // Until a flag -1 result arrives, this returns the last frame seen, so a picture is
        // available even when no quality score came back. It returns null only if no frame was
        // processed.
        return bestPic == null ? fallbackPic : bestPic;
    }

    public int[] getFlagCounts() {
        return flagCounts;
    }
    private int retryLimit = 10;

    private FaceDetectHelper(DiAudioDetectStrategy strategy) {
        this.strategy = strategy;
        steadyConfig = strategy.getSteady();

        readyFlag = new AtomicBoolean(false);
        thresholdA = 0.;
        thresholdB = 0.;
        flagCounts = new int[14];
        extraFlagCounts = new int[19];
        notifyIntervalMs = 500;
        durationSeconds = 60; // 默认持续1分钟
    }

    public void onFrame(DiFaceResultBean res, byte[] img, int width, int height) {
        // In PRE_AUDIO mode a frame only sets faceReady; nothing is counted, hashed or timed.
        if (AUDIO_PROCESS.PRE_AUDIO == strategy.getAudioProcess()) {
            if (res != null && res.face_flag == 0) {
                faceReady = true;
            } else {
                faceReady = false;
            }
            return;
        }

        if (AUDIO_PROCESS.AFT_AUDIO == strategy.getAudioProcess()) {
            return;
        }

        if (startTime < 0L) {
            // start time
            startTime = System.currentTimeMillis();
        }
        enqueueFrame(img);

        // 20s 后若未被取消则上报帧不可用事件
        if (frameCount == null) {
            // 画面检测已经开始
            DiSafetyThreadManager.getHandler().postDelayed(frameUnavailableTask, 20 * 1000);
            frameCount = new AtomicInteger(0);
        }
        // 增加最后一张缓存，防止BI人脸检测质量分不返回
        if (bestPic == null) {
            if (fallbackPic == null) {
                fallbackPic = new PicWithScore();
            }
            fallbackPic.image = img;
            fallbackPic.width = width;
            fallbackPic.height = height;
        }
        onFaceResult(res, img, width, height);

    }

    /**
     * 收集人脸回调
     */
    private void onFaceResult(DiFaceResultBean res, byte[] img, int width, int height) {
        if (res == null) {
            return;
        }
        int faceFlag = res.face_flag;
        // The window restarts on any frame, not just flag 0 frames. With the default 500 ms and
        // frames at 1000, 1300 and 1600 ms, only the 1000 and 1600 frames pass, and if either of
        // those has a flag other than 0 the window is used up without a callback.
        if (System.currentTimeMillis() - lastCallbackTime > notifyIntervalMs) {
            lastCallbackTime = System.currentTimeMillis();
            if (faceFlag == 0) {
                listener.onFaceNotDetected(faceFlag);
            }
        }
        switch (faceFlag) {
            case -1:
                // Each length check skips the increment rather than throwing when an index falls
                // outside the array.
                if (extraFlagCounts != null && extraFlagCounts.length > 15) {
                    extraFlagCounts[15]++;
                }
                // A flag -1 result cancels the pending frame-unavailable report, and it is the
                // only case that feeds the quality score into bestPic.
                DiSafetyThreadManager.getHandler().removeCallbacks(frameUnavailableTask);
                updateBestPic(img, res, width, height);
                notifyNoFace();
                break;
            case 12:
                if (flagCounts.length > 8) {
                    flagCounts[8]++;
                }
                if (extraFlagCounts != null && extraFlagCounts.length > 12) {
                    extraFlagCounts[12]++;
                }
                notifyFaceAction(faceFlag);
                break;
            case 0:
            case 1:
            case 2:
            case 3:
                if (flagCounts.length > faceFlag) {
                    flagCounts[faceFlag]++;
                }
                if (extraFlagCounts != null && extraFlagCounts.length > faceFlag) {
                    extraFlagCounts[faceFlag]++;
                }
                onStableFlag(faceFlag);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                if (flagCounts.length > faceFlag) {
                    flagCounts[faceFlag]++;
                }
                if (extraFlagCounts != null && extraFlagCounts.length > faceFlag) {
                    extraFlagCounts[faceFlag]++;
                }
                notifyFaceAction(faceFlag);
                break;
        }

        // Recorded for every non-null result, including flags the switch ignores.
        lastFaceFlag = faceFlag;
    }

    /**
     * Zeroes the stable run and counts the frame. onStatus fires only when the same flag arrives
     * on two calls in a row: after resetState sets -1, a flag 2 is just remembered and a second
     * flag 2 notifies.
     */
    private void onFlagChanged(int faceFlag) {
        consecutiveCount = 0;
        frameCount.addAndGet(1);
        if (lastNotifiedFlag == faceFlag) {
            if (listener != null) {
                listener.onStatus(faceFlag);
            }
        } else {
            lastNotifiedFlag = faceFlag;
        }
    }

    /**
     * onStatus fires on every (skipThreshold + 1)th consecutive stable frame. With skipThreshold
     * 2, the first two frames raise the count to 2 and the third resets it, calls resetState and
     * notifies. resetState here also clears the hash queue and zeroes frameCount, and a flag -1
     * frame breaks the run through notifyNoFace.
     */
    private void onStableFlag(int faceFlag) {
        if (consecutiveCount == skipThreshold) {
            consecutiveCount = 0;
            resetState();
            if (listener != null) {
                listener.onStatus(faceFlag);
            }
        } else {
            consecutiveCount++;
        }
    }

    private void notifyFaceAction(int faceFlag) {
        if (listener != null) {
            listener.onFaceAction(faceFlag);
        }
    }

    /**
     * Breaks any run of stable flags and counts the frame before telling the listener.
     */
    private void notifyNoFace() {
        consecutiveCount = 0;
        frameCount.addAndGet(1);
        if (listener != null) {
            listener.onNoFace();
        }
    }

    /**
     * The timer length is fixed once the helper is built; it ends the countdown by reporting 0
     * when it finishes.
     */
    public void startDetection() {
        // remainingTime takes the current durationSeconds, while the timer length was fixed at
        // build. After a later setDurationSeconds, the reported seconds and the timer length can
        // differ.
        remainingTime = durationSeconds;
        retryLimit = 10;
        if (countDownTimer != null) {
            countDownTimer.start();
        }
        // Resetting to -1 makes the next processed frame restart the total-time clock.
        startTime = -1L;
        resetState();
    }

    public void restartDetection() {
        startDetection();
    }

    public void resetState() {
        // This also resets a static start time on OneSdkManager, so the effect reaches beyond this
        // helper.
        OneSdkManager.startTime = -1L;
        lastNotifiedFlag = -1;
        clearQueue();
        if (frameCount != null) {
            frameCount.set(0);
        }
    }

    /**
     * @param img    图片
     * @param res    图片检测结果
     * @param width  图片宽度
     * @param height 图片高度
     */
    private void updateBestPic(byte[] img, DiFaceResultBean res, int width, int height) {
        if (bestPic == null) {
            bestPic = new PicWithScore();
        }
        // bestPic starts at score 0 and only a strictly higher score replaces it. Scores 0.4, 0.7
        // and 0.5 in that order keep the 0.7 frame.
        if (res.quality_score > bestPic.score) {
            bestPic.score = res.quality_score;
            bestPic.image = img;
            bestPic.width = width;
            bestPic.height = height;
        }
    }

    private void enqueueFrame(byte[] frame) {
        // keep only the most recent entries
        if(behaviorQueue != null && handler != null) {
            // Hashing runs on the behavior_trace thread so the frame callback does not wait for
            // it. The queue then keeps only the newest suggestSize hashes.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    behaviorQueue.add(FileUtils.md5Hex(frame));
                }
            });
        }
    }

    private void clearQueue() {
        if (behaviorQueue != null) {
            behaviorQueue.clear();
        }
    }

    /**
     * 暂停检测
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The listener receives -1 here, unlike the 0 sent when the timer finishes.
        listener.onCountDown(-1);
        DiSafetyThreadManager.getHandler().removeCallbacks(frameUnavailableTask);
    }

    public BehaviorTraceData getBehaviorTraceData() {
        try {
            // Returns null when the steady config is missing, when isFaceBehaviorData is not "1",
            // or when any step throws, such as JSONObject.put.
            if(steadyConfig == null || !TextUtils.equals("1", steadyConfig.isFaceBehaviorData)) {
                return null;
            }
            if(handlerThread != null) {
                // Quitting ends hash collection. Messages already due still run, and with handler
                // null, enqueueFrame posts nothing more.
                handlerThread.quitSafely();
                handler = null;
            }
            BehaviorTraceData data = new BehaviorTraceData();
            if(behaviorQueue != null) {
                data.m3 = behaviorQueue.getDeque();
            }
            BehaviorTraceData.ConsumeTimeData consumeTimeData = new BehaviorTraceData.ConsumeTimeData();
            // Measured from the first processed frame. For example, a startTime of 1000 and a
            // current time of 46000 give "45000".
            consumeTimeData.totalConsumeTime = String.valueOf(System.currentTimeMillis() - startTime);
            consumeTimeData.mirrorsConsumeTime = mirrorsConsumeTime;
            JSONObject object = new JSONObject();
            // Each entry of actionConsumeTimes becomes one JSON field, and an empty map yields
            // "{}".
            for(String key : actionConsumeTimes.keySet()) {
                object.put(key, actionConsumeTimes.get(key));
            }
            consumeTimeData.actionConsumeTime =  object.toString();
            data.m5 = consumeTimeData;
            return data;
        } catch (Throwable e) {
        }
        return null;
    }

    public static class Builder {
        private FaceDetectHelper helper;

        /**
         * Behavior trace setup runs here, before any setter, and depends only on the strategy's
         * steady config.
         */
        public Builder(DiAudioDetectStrategy strategy) {
            helper = new FaceDetectHelper(strategy);
            initBehaviorTrace(helper);
        }

        public Builder setListener(IBioassayListener listener) {
            FaceDetectHelper.setListener(helper, listener);
            return this;
        }

        public Builder setNotifyInterval(int notifyInterval) {
            FaceDetectHelper.setNotifyInterval(helper, notifyInterval);
            return this;
        }

        public Builder setDurationSeconds(int durationSeconds) {
            FaceDetectHelper.setDurationSeconds(helper, durationSeconds);
            return this;
        }

        public Builder setFps(int fps) {
            FaceDetectHelper.setFps(helper, fps);
            return this;
        }

        public Builder setFrameSkip(int frameSkip) {
            FaceDetectHelper.setFrameSkip(helper, frameSkip);
            return this;
        }

        public FaceDetectHelper build() {
            // fps defaults to 0, so setFps with a positive value is required. frameSkip may not
            // exceed fps: fps 30 with frameSkip 31 throws.
            if (getFps(helper) <= 0) {
                throw new RuntimeException("fps is 0 or less than 0");
            }
            if (getFrameSkip(helper) > getFps(helper)) {
                throw new RuntimeException("frameSkip is larger than fps");
            }
            // The timer runs for the default 60s unless setDurationSeconds gave another duration.
            initCountDown(helper, getDurationSeconds(helper));
            // The same helper is returned on every call, and setters used after build still change
            // it.
            return helper;
        }
    }

    private void initBehaviorTrace() {
        // 配置为空或者未开启直接退出
        if(steadyConfig == null
                || !TextUtils.equals("1", steadyConfig.isFaceBehaviorData)) {
            return;
        }
        boolean collectKeyPoints = TextUtils.equals("1", steadyConfig.isFaceKeyPointsData);
        boolean collectActionTime = TextUtils.equals("1", steadyConfig.isFaceActionData);
        boolean collectImgPath = TextUtils.equals("1", steadyConfig.isFaceBufferData);
        // Without buffer collection nothing else is set up, so behaviorQueue, handler and
        // handlerThread stay null.
        if(!collectImgPath) {
            return;
        }
        // A null or non-numeric value falls back to 5. Values under 5 are raised
        // to 5.
        int interval;
        try {
            interval = Integer.parseInt(steadyConfig.isFaceKeyPointsInterval);
        } catch (NumberFormatException e) {
            interval = MIN_KEY_POINTS_INTERVAL;
        }
        keyPointsInterval = interval < 5 ? MIN_KEY_POINTS_INTERVAL : interval;
        int suggestSize = 0;
        if(!TextUtils.isEmpty(steadyConfig.isFaceKeyBufferInterval)) {
            // Integer.valueOf is not wrapped like the parse above, so a non-numeric value throws
            // NumberFormatException out of the Builder constructor.
            suggestSize = Integer.valueOf(steadyConfig.isFaceKeyBufferInterval);
        }
        // For example, "30" keeps 30, while "0", "80" and "120" all become 80.
        if(suggestSize <= 0 || suggestSize >= MAX_BUFFER_SIZE) {
            suggestSize = MAX_BUFFER_SIZE;
        }
        if(collectImgPath) {
            behaviorQueue = new FixedSizeQueue<>(suggestSize);
            handlerThread = new HandlerThread("behavior_trace");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    private void initCountDown(int durationSeconds) {
        // Ticks once a second. Seconds above 10 pass silently, the last ten are reported (10 down
        // to 1), then 0 is reported when the timer finishes.
        countDownTimer = new CountDownTimer(durationSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remainingTime is counted by these ticks, not taken from millisUntilFinished.
                // Once it is 0 or below, a tick reports it and cancels the timer.
                if (remainingTime <= 0) {
                    //取消
                    listener.onCountDown(remainingTime);
                    countDownTimer.cancel();
                } else if (remainingTime > 0 && remainingTime <= 10) {
                    //每秒回调远程外面时间
                    listener.onCountDown(remainingTime);
                    remainingTime--;
                } else {
                    //每秒把remainTime-1
                    remainingTime--;
                }
            }

            @Override
            public void onFinish() {
                // Always reports 0, whatever remainingTime holds.
                listener.onCountDown(0);
            }
        };
    }

    /**
     * These static helpers let Builder reach the helper's private members.
     */
    private static void initBehaviorTrace(FaceDetectHelper helper) {
        helper.initBehaviorTrace();
    }

    private static void setNotifyInterval(FaceDetectHelper helper, int notifyInterval) {
        helper.notifyIntervalMs = notifyInterval;
    }

    private static void setFps(FaceDetectHelper helper, int fps) {
        helper.fps = fps;
    }

    private static void setFrameSkip(FaceDetectHelper helper, int frameSkip) {
        helper.frameSkip = frameSkip;
    }

    private static int getFrameSkip(FaceDetectHelper helper) {
        return helper.frameSkip;
    }

    private static int getFps(FaceDetectHelper helper) {
        return helper.fps;
    }

    private static void initCountDown(FaceDetectHelper helper, int durationSeconds) {
        helper.initCountDown(durationSeconds);
    }

    private static void setDurationSeconds(FaceDetectHelper helper, int durationSeconds) {
        helper.durationSeconds = durationSeconds;
    }

    private static int getDurationSeconds(FaceDetectHelper helper) {
        return helper.durationSeconds;
    }

    private static void setListener(FaceDetectHelper helper, IBioassayListener listener) {
        helper.listener = listener;
    }
}
