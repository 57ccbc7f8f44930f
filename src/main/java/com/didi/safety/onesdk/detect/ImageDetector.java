/*
 * Detection front end: it hands frames to its own DetectCoreThread unless paused, and forwards
 * each result to the DetectListener given at construction through an internal adapter. Because the
 * core thread keeps only the newest queued frame, frames submitted in quick succession may never
 * be detected. markDone sets a flag that isDone reports; setPaused turns frame submission off and
 * on.
 */
package com.didi.safety.onesdk.detect;

import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.callback.detection.DetectListener;
import com.didi.safety.onesdk.listener.AlphaOneSDKDetectListener;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 检测逻辑控制类
 */
public class ImageDetector {
    public boolean paused;
    public boolean done;

    public int frameIndex = 0;

    public DetectCoreThread coreThread;
    public DetectListener listener;

    public ImageDetector(DetectListener listener) {
        this.listener = listener;
        coreThread = new DetectCoreThread();
        // Field initializers run before the constructor body, so detectListener is already
        // assigned when it is registered here.
        coreThread.setListener(detectListener);
    }

    public AlphaOneSDKDetectListener detectListener = new AlphaOneSDKDetectListener() {
        @Override
        public void onDetectResult(byte[] data, DetectResultBean result) {
            listener.onDetectResult(data, result);
        }
    };

    /**
     * 判断当前Detector是否已完成检测
     */
    public boolean isDone() {
        return done;
    }


    /**
     * 执行检测，结果通过listener返回
     */
    public void detect(final String tag, final byte[] data, int width, int height,
                       DetectRegion region, int option, final String[] models, final int degree) {
        synchronized (this) {
            // While paused, frames are dropped rather than held, so nothing is detected later for
            // them.
            if (paused) {
                return;
            }
            coreThread.submit(tag, data, width, height, region, option, models, degree);
            if (isDone()) {
                return;
            }
        }
    }


    /**
     * 结束detector
     */
    public void markDone() {
        done = true;
    }

    /**
     * 暂停检测
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
