/*
 * Runs frame detection on the AlgoHandler handler while keeping at most one frame queued. Each
 * submit removes a queued task that has not started yet, so only the newest frame is detected. A
 * task that is already running finishes normally. detect holds this instance's monitor while it
 * calls AlphaOnesdk.detectWithRect, stamps the submit tag and degree onto a non-null result, and
 * hands the result to the listener. setListener must be called before any posted task runs,
 * because detect calls the listener without a null check.
 */
package com.didi.safety.onesdk.detect;

import android.graphics.Rect;
import android.text.TextUtils;

import com.didi.safety.onesdk.DetectRegion;
import com.didi.safety.onesdk.listener.AlphaOneSDKDetectListener;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.util.AlgoHandler;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;

/**
 * 检测线程，提交新帧时丢弃尚未执行的旧帧，只检测最新提交的一帧
 */
class DetectCoreThread {

    public final Object lock = new Object();

    public AlphaOneSDKDetectListener listener;

    // 待处理任务
    public volatile Runnable pendingTask = null;

    public byte[] pendingData = null;

    public DetectCoreThread() {
    }

    /** 返回检测时使用的同步对象 */
    public Object getLock() {
        // Returns the instance itself, which is the monitor detect holds. A caller that
        // synchronizes on it waits for any detection in progress to finish.
        return this;
    }


    public void cancelPending() {
        // Only a task that is still queued is removed; a running detection is unaffected.
        // pendingTask keeps its value, so a later submit still tries to remove it, which has no
        // effect.
        if (pendingTask != null) {
            AlgoHandler.getHandler().removeCallbacks(pendingTask);
        }
    }
    
    public static class DetectParam {
        public String tag;
        public byte[] data;
        public int width;
        public int height;
        public int option;
        public int regionLeft;
        public int regionTop;
        public int regionRight;
        public int regionBottom;
        public String[] models;
        public int degree;

        private DetectParam() {
        }
    }

    public void submit(final String tag, final byte[] data, final int width, final int height,
                       DetectRegion region, int option, final String[] models, final int degree) {
        // If the previous task has already started, run has cleared pendingData, so no skipped
        // frame is logged. The removal then has no effect.
        if (pendingTask != null) {
            if (OneSdkManager.shouldUseAliveFallback()) {
                // The dropped frame is logged only in alive-fallback mode, only while that frame
                // has not started detection, and only when the new tag is non-empty.
                if (null != pendingData && !TextUtils.isEmpty(tag)) {
                    //丢帧记录
                    OneSdkManager.getLogBuffer().append("->skipFrame:").append("frame=").appendInt(pendingData.hashCode())
                            .append(",tag=").append(tag);
                }
            }
            pendingData = null;
            AlgoHandler.getHandler().removeCallbacks(pendingTask);
        }
        final DetectParam param = new DetectParam();
        param.tag = tag;
        param.data = data;
        param.width = width;
        param.height = height;
        // DetectRegion.create is given the frame margins left, top, right and bottom as width,
        // left, height and top, so each field is read back into the margin it holds.
        param.regionTop = region != null ? region.left : 0;
        // A null region makes all four margins 0, so the Rect passed to detectWithRect is (0, 0,
        // 0, 0).
        param.regionLeft = region != null ? region.width : 0;
        param.regionRight = region != null ? region.height : 0;
        param.regionBottom = region != null ? region.top : 0;
        param.option = option;
        param.models = models;
        param.degree = degree;

        // pendingData remembers the queued frame so that a later submit can log it as skipped. run
        // clears it as soon as detection starts.
        pendingData = data;
        //提交新任务
        pendingTask = new Runnable() {
            @Override
            public void run() {
                pendingData = null;
                detect(param);
            }
        };
        // The task runs on the thread behind AlgoHandler's handler, not on the caller's thread.
        AlgoHandler.getHandler().post(pendingTask);
    }


    public final void detect(DetectParam param) {
        // This monitor is the one getLock hands out. It keeps two detections on this instance from
        // running at the same time.
        synchronized (this) {

            DetectResultBean result = AlphaOnesdk.getInstance()
                    .detectWithRect(param.data, param.width, param.height,
                            new Rect(param.regionLeft, param.regionTop, param.regionRight, param.regionBottom),
                            param.option, param.models, param.degree);

            // A null result is still forwarded to the listener, but without a tag or degree, so
            // the listener must accept null.
            if (result != null) {
                result.extra.tag = param.tag;
                result.extra.degree = param.degree;
            }
            listener.onDetectResult(param.data, result);
        }
    }

    public void setListener(AlphaOneSDKDetectListener listener) {
        this.listener = listener;
    }
}
