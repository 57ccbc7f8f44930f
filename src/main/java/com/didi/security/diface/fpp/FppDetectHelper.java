package com.didi.security.diface.fpp;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.didi.security.diface.bioassay.DiFaceBusinessStrategy;
import com.didi.security.diface.bioassay.DiFaceDetectView;
import com.didi.security.diface.bioassay.DiFaceGuideResponseResult;
import com.didi.security.diface.bioassay.PicWithScore;
import com.megvii.livenessdetection.Detector;

import java.util.List;

/**
 * The FPP plan's capture: the licensed third-party liveness engine ({@link Detector}) takes the
 * preview frames and asks for the plan's actions, shown through {@link IDetection}. When the
 * engine does not start, the check can't run and the listener is told once.
 */
public class FppDetectHelper implements DefaultLifecycleObserver {

    public interface IBioassayListener {
        void onRetryableError(String message);

        void onCaptureFinished(String fingerVideoPath, List<PicWithScore> painlessImages,
                               List<PicWithScore> allImages, List<PicWithScore> qualityImages);

        void onDetectFailed();
    }

    public final DiFaceBusinessStrategy businessStrategy;
    public final DiFaceDetectView detectView;
    public final IBioassayListener listener;
    public final Context context;
    public final IDetection detection;
    public final Detector detector = new Detector();
    public boolean detectorReady;
    public boolean failureReported;

    public FppDetectHelper(DiFaceBusinessStrategy businessStrategy, DiFaceDetectView detectView,
                           DiFaceGuideResponseResult guideResult, IBioassayListener listener) {
        this.businessStrategy = businessStrategy;
        this.detectView = detectView;
        this.listener = listener;
        this.context = detectView.getActivity();
        this.detection = new IDetection(context, detectView.getRootView(),
                guideResult.resources != null ? guideResult.resources : new DiFaceGuideResponseResult.GifResource());
        detection.setupActions(guideResult.plan_content != null ? guideResult.plan_content.face_plus_action : null);
        detectorReady = detector.init(context);
    }

    /** A preview frame goes to the engine; with no engine started the failure is told once. */
    public void onPreviewFrame(byte[] frame, int width, int height) {
        if (detectorReady) {
            detector.doDetection(frame, width, height);
        } else if (!failureReported) {
            failureReported = true;
            listener.onDetectFailed();
        }
    }

    /** Starts the actions again from the first, with the engine started afresh. */
    public void restart() {
        detection.reset();
        failureReported = false;
        detector.release();
        detectorReady = detector.init(context);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        detection.release();
        detector.release();
    }
}
