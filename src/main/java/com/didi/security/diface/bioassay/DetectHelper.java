package com.didi.security.diface.bioassay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.safety.onesdk.util.FileUtils;
import com.didi.security.diaudio.behavior.BehaviorTraceData;
import com.didi.security.diaudio.behavior.FixedSizeQueue;
import com.didi.security.diface.utils.ConUtil;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.alphaonesdk.databean.DiFaceResultBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * Drives the face capture from the engine's result for each frame (face_flag 0 a good face, below
 * 0 no face, above 0 the face's problem, with its quality score): the face first has to stay
 * steady (the mirror), then the plan's actions are asked for one by one and, in the colour plans,
 * the colour guide is stepped through; the silent plan only collects good frames. Problems are
 * counted by code and told to the listener; qualified frames are kept with the best of them; the
 * capture ends with onCaptureFinished, or with onTimeout when the time limit runs out first.
 */
public class DetectHelper implements DefaultLifecycleObserver {

    public static final int PHASE_IDLE = 0;
    public static final int PHASE_MIRROR = 1;
    public static final int PHASE_ACTION = 2;
    public static final int PHASE_COLOR = 3;
    public static final int PHASE_SILENT = 4;
    public static final int PHASE_DONE = 5;

    /** Problem codes the engine gives, 1 to 19; the count of each is kept at its index. */
    public static final int ERROR_CODES = 20;
    /** Frames a colour stays when the colour info sets no wait count. */
    public static final int DEFAULT_COLOR_FRAMES = 3;
    public static final int BEHAVIOR_FRAMES = 80;

    public interface IBioassayListener {
        void onPositionTip(int direction);
        void onActionTip(int action);
        /** The step's index, the good frames over all actions, this step's and the step's need. */
        void onActionProgress(int step, int totalCount, int currentStepFrameCount, int total);
        void onTimeout();
        void onFaceReady();
        void onCountdown(int percent);
        void onQualityError(int code);
        void onMaskProgress(int progress);
        void onIdle();
        void onRandomPositionError(int errorType);
        void onFaceLost(int step);
        void onGuideStep(int percent, int step);
        void onQualityPrompt(int prompt);
        void onCaptureFinished(int scaleRatio, List<PicWithScore> allQualifyPicLists,
                               List<PicWithScore> bestQualityPicList,
                               List<PicWithScore> quality3BestBestPicList,
                               PicWithScore bestPicture, List<float[]> img_list);
        void onNoFace();
        void onFailed(int code, String message);
        void onStablePrompt(int code);
        void onFramePrompt(int tipMessage);
        void onColorfulHold();
        void onPromptReset();
        void onFeatures(List<float[]> featureList);
    }

    /** The colour guide: each colour as text and as a colour, how many, and the most to show. */
    public static class GuideExtra {
        public int[] colors = new int[0];
        public String[] colorTexts = new String[0];
        public int colorCount;
        public int maxCount;
    }

    /** The colour plan's face box ratios and angles, its error rules and its light sensor switch. */
    public static class GuideColorInfo {
        public float maxRatio;
        public float minRatio;
        public float yawThreshold;
        public float pitchThreshold;
        /** Problem frames allowed while the colours show before they start again. */
        public int errorCount;
        public int lightSensorFlag;
        /** Frames each colour stays. */
        public int waitCount;
        public String wireframeUrl;
        /** The problem codes that count as colour errors; null, every code. */
        public int[] errorTypes;
    }

    public final DiFaceDetectStrategy strategy;
    public int alivePlan;
    public int[] actions = new int[0];
    public int mirrorLongest;
    public int mirrorShortest;
    public float cropMinThresh;
    public GuideExtra guideExtra = new GuideExtra();
    public GuideColorInfo guideColorInfo = new GuideColorInfo();
    public int colorErrorCount;
    public int qualityFrameCount;
    public int maxQualityPics;
    public int maxFrames;
    public int actionCount;
    public float livenessThreshold;
    public float faceThreshold;
    public int timeLimit;
    public int featureNumbers;
    public boolean compareEnabled;
    public int qualityMirrorDetectMax;
    public int fallbackSeconds;
    public DiFaceGuideResponseResult.QualityItem multipleFaces;
    public DiFaceGuideResponseResult.QualityItem pitch;
    public DiFaceGuideResponseResult.QualityItem yaw;
    public DiFaceGuideResponseResult.QualityItem occlusion;
    public DiFaceGuideResponseResult.QualityItem illumination;
    public DiFaceGuideResponseResult.QualityItem sharpness;
    public IBioassayListener listener;

    public int phase = PHASE_IDLE;
    public int mirrorFrames;
    public int steadyFrames;
    public int step;
    public int stepFrames;
    /** Good frames counted over all the actions so far. */
    public int actionFrames;
    public int colorErrors;
    public int lastProblem;
    public long lastQualifiedTime;
    public long startTime = -1L;
    public long mirrorStartTime;
    public long stepStartTime;
    public String mirrorsConsumeTime;
    public JSONObject actionConsumeTimes = new JSONObject();
    public int[] qualityErrorCounts = new int[ERROR_CODES];
    public final List<PicWithScore> qualifiedPictures = new ArrayList<>();
    public PicWithScore bestPicture;
    public boolean recordInterrupted;
    public boolean finishPending;
    public final Handler timerHandler = new Handler(Looper.getMainLooper());
    public long deadline;
    public final FixedSizeQueue<String> behaviorQueue = new FixedSizeQueue<>(BEHAVIOR_FRAMES);

    DetectHelper(DiFaceDetectStrategy strategy) {
        this.strategy = strategy;
    }

    public void processResult(DiFaceResultBean result, byte[] frame, int width, int height, DetectResultBean.Extra extra) {
        if (phase == PHASE_DONE || result == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        behaviorQueue.add(FileUtils.md5Hex(frame));
        int flag = result.face_flag;
        if (flag > 0 && !isRuleInForce(flag)) {
            flag = 0;
        }
        if (flag < 0) {
            if (phase == PHASE_IDLE) {
                listener.onNoFace();
            } else {
                loseFace();
            }
            return;
        }
        if (flag > 0) {
            onProblem(flag);
            return;
        }
        if (result.quality_score < faceThreshold) {
            steadyFrames = 0;
            return;
        }
        if (phase != PHASE_IDLE && phase != PHASE_MIRROR && fallbackSeconds > 0
                && now - lastQualifiedTime > fallbackSeconds * 1000L) {
            // Too long without a good face: the capture falls back to waiting for a steady face.
            loseFace();
        }
        lastQualifiedTime = now;
        keepPicture(result, frame, width, height, extra);
        switch (phase) {
            case PHASE_IDLE:
            case PHASE_MIRROR:
                onSteadyFrame(now);
                break;
            case PHASE_ACTION:
                if (result.quality_score >= livenessThreshold) {
                    onActionFrame(now);
                }
                break;
            case PHASE_COLOR:
                onColorFrame();
                break;
            default:
                int needed = Math.max(1, qualityFrameCount);
                listener.onMaskProgress(Math.min(100, qualifiedPictures.size() * 100 / needed));
                if (qualifiedPictures.size() >= needed) {
                    finish();
                }
        }
    }

    /** A rule of the guide (multiple faces, pose, occlusion, light, blur) that is switched off lets its code pass. */
    public final boolean isRuleInForce(int code) {
        DiFaceGuideResponseResult.QualityItem item;
        switch (code) {
            case 18:
                item = multipleFaces;
                break;
            case 4:
                item = pitch;
                break;
            case 19:
                item = yaw;
                break;
            case 5:
                item = occlusion;
                break;
            case 7:
                item = illumination;
                break;
            case 6:
                item = sharpness;
                break;
            default:
                return true;
        }
        return item == null || item.effect == 1;
    }

    private void loseFace() {
        int lostStep = step;
        phase = PHASE_IDLE;
        mirrorFrames = 0;
        steadyFrames = 0;
        step = 0;
        stepFrames = 0;
        actionFrames = 0;
        listener.onFaceLost(lostStep);
    }

    private void onProblem(int code) {
        if (code < ERROR_CODES) {
            qualityErrorCounts[code]++;
        }
        lastProblem = code;
        steadyFrames = 0;
        if (phase == PHASE_IDLE || phase == PHASE_MIRROR) {
            mirrorFrames++;
            if (code <= 3) {
                listener.onPositionTip(code);
            } else if (compareEnabled) {
                listener.onQualityPrompt(code);
            } else {
                listener.onQualityError(code);
            }
            return;
        }
        if (phase == PHASE_COLOR && isColorError(code) && ++colorErrors > colorErrorCount) {
            // Too many problems while the colours show: they start again from the first.
            colorErrors = 0;
            step = 0;
            stepFrames = 0;
            listener.onColorfulHold();
            return;
        }
        if (phase == PHASE_SILENT) {
            listener.onStablePrompt(code);
        } else if (compareEnabled) {
            listener.onQualityPrompt(code);
        } else {
            listener.onFramePrompt(code);
        }
    }

    private boolean isColorError(int code) {
        int[] types = guideColorInfo.errorTypes;
        if (types == null) {
            return true;
        }
        for (int type : types) {
            if (type == code) {
                return true;
            }
        }
        return false;
    }

    private void onSteadyFrame(long now) {
        if (phase == PHASE_IDLE) {
            phase = PHASE_MIRROR;
            mirrorStartTime = now;
        }
        mirrorFrames++;
        steadyFrames++;
        int needed = Math.max(1, mirrorShortest);
        listener.onMaskProgress(Math.min(100, steadyFrames * 100 / needed));
        if (steadyFrames < needed) {
            if (mirrorLongest > 0 && mirrorFrames >= mirrorLongest) {
                // The face came and went for too long: say where it should be and count afresh.
                listener.onPositionTip(lastProblem <= 3 ? lastProblem : 0);
                mirrorFrames = 0;
            }
            return;
        }
        mirrorsConsumeTime = String.valueOf(now - mirrorStartTime);
        listener.onPromptReset();
        listener.onFaceReady();
        startTimer();
        step = 0;
        stepFrames = 0;
        stepStartTime = now;
        if (isActionPlan() && getActionTotal() > 0) {
            phase = PHASE_ACTION;
            listener.onActionTip(actions[0]);
        } else if (ConUtil.isVideoCheckPlan(alivePlan) && guideExtra.colorCount > 0) {
            phase = PHASE_COLOR;
        } else {
            phase = PHASE_SILENT;
        }
    }

    public final boolean isActionPlan() {
        return alivePlan == ConUtil.codeSuccess || alivePlan == ConUtil.codeCancel || alivePlan == ConUtil.codeTimeout;
    }

    /** The actions to ask for: the action count when set, at most the plan's actions. */
    public final int getActionTotal() {
        int count = actionCount > 0 ? actionCount : actions.length;
        return Math.min(count, actions.length);
    }

    private void onActionFrame(long now) {
        int framesPerStep = Math.max(1, qualityFrameCount);
        stepFrames++;
        actionFrames++;
        int total = getActionTotal();
        listener.onActionProgress(step, actionFrames, stepFrames, framesPerStep);
        if (stepFrames < framesPerStep) {
            return;
        }
        try {
            actionConsumeTimes.put(String.valueOf(actions[step]), String.valueOf(now - stepStartTime));
        } catch (Exception ignored) {
        }
        step++;
        stepFrames = 0;
        stepStartTime = now;
        if (step < total) {
            listener.onActionTip(actions[step]);
        } else if (ConUtil.isVideoCheckPlan(alivePlan) && guideExtra.colorCount > 0) {
            phase = PHASE_COLOR;
            step = 0;
        } else {
            finish();
        }
    }

    private void onColorFrame() {
        int framesPerColor = guideColorInfo.waitCount > 0 ? guideColorInfo.waitCount : DEFAULT_COLOR_FRAMES;
        stepFrames++;
        listener.onGuideStep(Math.min(100, stepFrames * 100 / framesPerColor), step);
        if (stepFrames < framesPerColor) {
            return;
        }
        step++;
        stepFrames = 0;
        int colors = guideExtra.maxCount > 0 ? Math.min(guideExtra.maxCount, guideExtra.colorCount) : guideExtra.colorCount;
        if (step >= colors) {
            finish();
        }
    }

    private void keepPicture(DiFaceResultBean result, byte[] frame, int width, int height, DetectResultBean.Extra extra) {
        PicWithScore picture = new PicWithScore();
        picture.imageBytes = frame;
        picture.score = result.quality_score;
        picture.qualityScore = result.quality_score;
        picture.width = width;
        picture.height = height;
        picture.extra = extra;
        boolean mirror = phase == PHASE_IDLE || phase == PHASE_MIRROR;
        if (!mirror || qualityMirrorDetectMax <= 0 || mirrorFrames < qualityMirrorDetectMax) {
            if (bestPicture == null || picture.score > bestPicture.score) {
                bestPicture = picture;
            }
        }
        if (!mirror && (maxFrames <= 0 || qualifiedPictures.size() < maxFrames)) {
            qualifiedPictures.add(picture);
        }
    }

    /** The kept frames scoring at least the crop threshold, best first, at most {@code count}. */
    public final List<PicWithScore> getBestPictures(int count) {
        List<PicWithScore> best = new ArrayList<>();
        for (PicWithScore picture : qualifiedPictures) {
            if (picture.score >= cropMinThresh) {
                best.add(picture);
            }
        }
        Collections.sort(best, new Comparator<PicWithScore>() {
            @Override
            public int compare(PicWithScore a, PicWithScore b) {
                return Double.compare(b.score, a.score);
            }
        });
        return count > 0 && best.size() > count ? new ArrayList<>(best.subList(0, count)) : best;
    }

    /**
     * Moves the capture to PHASE_DONE; false when it had already ended, so each end runs once.
     */
    private synchronized boolean markDone() {
        if (phase == PHASE_DONE) {
            return false;
        }
        phase = PHASE_DONE;
        return true;
    }

    private void finish() {
        if (recordInterrupted) {
            // The first video segment was cut short: the capture ends once the next recording starts.
            finishPending = true;
            return;
        }
        if (!markDone()) {
            return;
        }
        finishPending = false;
        stopTimer();
        // The feature vectors come from the engine's one-stop model; none are given here.
        List<float[]> features = new ArrayList<>();
        if (featureNumbers > 0) {
            listener.onFeatures(features);
        }
        listener.onCaptureFinished(1, new ArrayList<>(qualifiedPictures), getBestPictures(maxQualityPics),
                getBestPictures(3), getBestPicture(), features);
    }

    public void setRecordInterrupted(boolean interrupted) {
        recordInterrupted = interrupted;
        if (!interrupted && finishPending) {
            finish();
        }
    }

    /**
     * Counts the time limit down on the main thread (frames may come on the engine's): the
     * remaining percent each second, then the timeout unless the capture ended first.
     */
    private void startTimer() {
        stopTimer();
        if (timeLimit <= 0) {
            return;
        }
        deadline = SystemClock.uptimeMillis() + timeLimit * 1000L;
        timerHandler.post(tick);
    }

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (phase == PHASE_DONE) {
                return;
            }
            long left = deadline - SystemClock.uptimeMillis();
            if (left <= 0) {
                if (!markDone()) {
                    return;
                }
                listener.onTimeout();
                return;
            }
            listener.onCountdown((int) (left * 100 / (timeLimit * 1000L)));
            timerHandler.postDelayed(this, Math.min(1000L, left));
        }
    };

    private void stopTimer() {
        timerHandler.removeCallbacks(tick);
    }

    /** Back to waiting for a face, everything counted and kept cleared. */
    public void resetDetect() {
        stopTimer();
        phase = PHASE_IDLE;
        mirrorFrames = 0;
        steadyFrames = 0;
        step = 0;
        stepFrames = 0;
        actionFrames = 0;
        colorErrors = 0;
        lastProblem = 0;
        startTime = -1L;
        finishPending = false;
        qualityErrorCounts = new int[ERROR_CODES];
        qualifiedPictures.clear();
        bestPicture = null;
        actionConsumeTimes = new JSONObject();
        behaviorQueue.clear();
        listener.onIdle();
    }

    public int[] getQualityErrorCounts() {
        return qualityErrorCounts;
    }

    public PicWithScore getBestPicture() {
        return bestPicture;
    }

    /** The frames' MD5s and the times spent, while the guide collects behaviour ("1"); else null. */
    public BehaviorTraceData getBehaviorTraceData() {
        DiFaceGuideResponseResult.Steady steady = strategy.steady;
        if (steady == null || !TextUtils.equals("1", steady.isFaceBehaviorData)) {
            return null;
        }
        BehaviorTraceData data = new BehaviorTraceData();
        data.m3 = behaviorQueue.getDeque();
        BehaviorTraceData.ConsumeTimeData times = new BehaviorTraceData.ConsumeTimeData();
        times.totalConsumeTime = String.valueOf(startTime < 0 ? 0 : System.currentTimeMillis() - startTime);
        times.mirrorsConsumeTime = mirrorsConsumeTime;
        times.actionConsumeTime = actionConsumeTimes.toString();
        data.m5 = times;
        return data;
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        stopTimer();
        phase = PHASE_DONE;
    }

    public static class Builder {
        private final DetectHelper helper;

        public Builder(DiFaceDetectStrategy strategy) {
            helper = new DetectHelper(strategy);
        }

        public Builder setAlivePlan(int alivePlan) {
            helper.alivePlan = alivePlan;
            return this;
        }

        public Builder setActions(int[] actions) {
            helper.actions = actions != null ? actions : new int[0];
            return this;
        }

        public Builder setMirrorLongest(int frames) {
            helper.mirrorLongest = frames;
            return this;
        }

        public Builder setMirrorShortest(int frames) {
            helper.mirrorShortest = frames;
            return this;
        }

        public Builder cropMinThresh(float threshold) {
            helper.cropMinThresh = threshold;
            return this;
        }

        public Builder setGuideExtra(GuideExtra guideExtra) {
            helper.guideExtra = guideExtra;
            return this;
        }

        public Builder setGuideColorInfo(GuideColorInfo guideColorInfo) {
            helper.guideColorInfo = guideColorInfo;
            return this;
        }

        public Builder setColorErrorCount(int count) {
            helper.colorErrorCount = count;
            return this;
        }

        public Builder setQualityFrameCount(int count) {
            helper.qualityFrameCount = count;
            return this;
        }

        public Builder setMaxQualityPics(int count) {
            helper.maxQualityPics = count;
            return this;
        }

        public Builder setMaxFrames(int count) {
            helper.maxFrames = count;
            return this;
        }

        public Builder setActionCount(int count) {
            helper.actionCount = count;
            return this;
        }

        public Builder setLivenessThreshold(float threshold) {
            helper.livenessThreshold = threshold;
            return this;
        }

        public Builder setFaceThreshold(float threshold) {
            helper.faceThreshold = threshold;
            return this;
        }

        public Builder setTimeLimit(int seconds) {
            helper.timeLimit = seconds;
            return this;
        }

        public Builder setFeatureNumbers(int count) {
            helper.featureNumbers = count;
            return this;
        }

        public Builder setCompareEnabled(boolean enabled) {
            helper.compareEnabled = enabled;
            return this;
        }

        public Builder setQualityMirrorDetectMax(int frames) {
            helper.qualityMirrorDetectMax = frames;
            return this;
        }

        public Builder setFallbackSeconds(int seconds) {
            helper.fallbackSeconds = seconds;
            return this;
        }

        public Builder setMultipleFaces(DiFaceGuideResponseResult.QualityItem item) {
            helper.multipleFaces = item;
            return this;
        }

        public Builder setPitch(DiFaceGuideResponseResult.QualityItem item) {
            helper.pitch = item;
            return this;
        }

        public Builder setYaw(DiFaceGuideResponseResult.QualityItem item) {
            helper.yaw = item;
            return this;
        }

        public Builder setOcclusion(DiFaceGuideResponseResult.QualityItem item) {
            helper.occlusion = item;
            return this;
        }

        public Builder setIllumination(DiFaceGuideResponseResult.QualityItem item) {
            helper.illumination = item;
            return this;
        }

        public Builder setSharpness(DiFaceGuideResponseResult.QualityItem item) {
            helper.sharpness = item;
            return this;
        }

        public Builder setListener(IBioassayListener listener) {
            helper.listener = listener;
            return this;
        }

        public DetectHelper build() {
            return helper;
        }
    }
}
