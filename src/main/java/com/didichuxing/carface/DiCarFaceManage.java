/*
 * Process-wide singleton holding the parameters and callback of one verification at a time. start
 * stores them, sets up logging and sensors and opens PermissionActivity; finishWithResult delivers
 * the result and clears them. A new start replaces any pending callback.
 */
package com.didichuxing.carface;

import android.content.Context;

import com.didichuxing.carface.act.PermissionActivity;
import com.didichuxing.carface.report.CfReportHelper;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.dfbasesdk.sensor.SensorDelegate;

public class DiCarFaceManage {
    /**
     * Holder class: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that thread-safe.
     */
    public static final class Instance {
        private static final DiCarFaceManage instance = new DiCarFaceManage();

        private Instance() {
        }

        public static DiCarFaceManage getInstance() {
            return instance;
        }
    }

    private DiCarFaceManage() {
    }

    public static DiCarFaceManage getInstance() {
        return Instance.getInstance();
    }

    private DiCarFaceParameters parameters;
    private DiCarFace.ICarFaceCallback callback;

    private void startPermissionActivity(Context context, DiCarFaceParameters diCarFaceParameters) {
        PermissionActivity.start(context, diCarFaceParameters);
    }

    public DiCarFace.ICarFaceCallback getCallback() {
        return callback;
    }

    public DiCarFaceParameters getParameters() {
        return parameters;
    }

    /**
     * 回调刷脸结果并清空本次回调与参数
     */
    public void finishWithResult(DiCarFaceResult result) {
        // The callback fires at most once per start; a repeated finish skips it but still logs the
        // code and stops the sensors.
        if (callback != null) {
            callback.onResult(result);
            callback = null;
            parameters = null;
        }
        LogReport.getInstance().logCodeEvent("49", result.getCode());
        SensorDelegate.stop();
    }

    /**
     * 刷脸开始
     */
    public void start(Context sourceCtx, DiCarFaceParameters diCarFaceParameters, DiCarFace.ICarFaceCallback callback) {
        this.parameters = diCarFaceParameters;
        this.callback = callback;

        LogReport.getInstance().init(sourceCtx, this.parameters);
        SensorDelegate.init(sourceCtx);
        SensorDelegate.start();
        CfReportHelper.markStartTime();

        startPermissionActivity(sourceCtx, diCarFaceParameters);
    }
}
