/*
 * Static entry point for car face verification. init stores the global config and sets a flag;
 * verify checks that flag, its arguments and the app context before handing the session to the
 * DiCarFaceManage singleton. Calls must come in that order: verify before init reports code 111.
 */
package com.didichuxing.carface;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.dfbasesdk.AppContextHolder;
import com.didichuxing.dfbasesdk.DFAppConfig;
import com.didichuxing.dfbasesdk.algomodel.AlgoModelTaskManager;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 刷脸类
 */
public class DiCarFace {
    /**
     * Set once init completes; verify reads it without taking init's lock.
     */
    private static AtomicBoolean initialized = new AtomicBoolean(false);
    private static boolean debugMode = false;

    @Nullable
    public static String appKey;

    /**
     * 验证结果回调接口
     */
    public interface ICarFaceCallback {
        void onResult(DiCarFaceResult result);
    }

    @Nullable
    public static String getAppKey() {
        return appKey;
    }

    /**
     * @param diCarFaceManage 全局唯一配置对象。
     */
    public synchronized static void init(@NonNull DiCarFaceConfig diCarFaceManage) {
        AppContextHolder.init(diCarFaceManage.getContext());
        debugMode = diCarFaceManage.isDebugMode();
        // An empty key leaves any key from an earlier init in place rather than clearing it.
        if (!TextUtils.isEmpty(diCarFaceManage.getAppKey())) {
            appKey = diCarFaceManage.getAppKey();
        }
        SystemUtil.init(diCarFaceManage.getContext());
        initialized.set(true);
    }

    /** Model type 4 (car face) of the model tasks ({@link com.didi.safety.onesdk.util.ModelUtil}). */
    public static final int CAR_FACE_MODEL_TYPE = 4;

    /** At the app's cold start: drops the car face model downloads that a killed process left half done. */
    public static void onAppColdLaunch(Context context) {
        AlgoModelTaskManager.init(context, CAR_FACE_MODEL_TYPE);
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /**
     * @param diCarFaceParameters 每次验证单独的参数类。
     * @param callback            刷脸结果回调。
     */
    public static void verify(@NonNull DiCarFaceParameters diCarFaceParameters, @NonNull ICarFaceCallback callback) {
        // A null callback returns without any result, since there is nowhere to report one.
        if (callback == null) {
            return;
        }

        if (!initialized.get()) {
            callback.onResult(DiCarFaceResult.fromCode(111));
            return;
        }
        if (diCarFaceParameters == null) {
            callback.onResult(DiCarFaceResult.fromCode(101));
            return;
        }
        // Missing parameters and a missing app context both report 101, so the code alone does not
        // tell them apart.
        if (DFAppConfig.getInstance() == null || DFAppConfig.getInstance().getAppContext() == null) {
            callback.onResult(DiCarFaceResult.fromCode(101));
            return;
        }

        DiCarFaceManage.getInstance().start(DFAppConfig.getInstance().getAppContext(), diCarFaceParameters, callback);
    }
}
