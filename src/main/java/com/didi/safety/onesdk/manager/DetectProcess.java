/*
 * Runs one camera detection session as a process-wide singleton: the constructor publishes itself
 * in INSTANCE and destroy clears it. A run goes from startWithPermission through
 * checkPermissionAndStart, which shows the camera, audio or global permission screen.
 * startAlgoChecked then loads the native library, initAndDetect sets up the watermark engine and
 * the model on the AlgoHandler thread, and onAlgoReady hands control to the subclass. bindView or
 * startDetectionWithView attaches a GLSurfaceDecorator to a GLSurfaceView, and the decorator's
 * preview, detection and record listeners pass events back to the caller's callbacks on the main
 * thread. The state field and the record and capture callbacks are shared between the record calls
 * and those listeners, and a lifecycle watcher pauses, resumes and closes the camera along with
 * the host activity.
 */
package com.didi.safety.onesdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.OneSdkError;
import com.didi.safety.onesdk.R;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.BuryPoint;
import com.didi.safety.onesdk.business.OneSdkDialog;
import com.didi.safety.onesdk.callback.AlgoCallback;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.CaptureCallback;
import com.didi.safety.onesdk.callback.DarkMarkCallback;
import com.didi.safety.onesdk.callback.ModelDetectCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.RecordCallback;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.detect.ImageDetector;
import com.didi.safety.onesdk.listener.DetectionStateListener;
import com.didi.safety.onesdk.listener.PreviewStateListener;
import com.didi.safety.onesdk.listener.RecordStateListener;
import com.didi.safety.onesdk.mark.MarkPicHelper;
import com.didi.safety.onesdk.permission.AudioPermissionActivity;
import com.didi.safety.onesdk.permission.GlobalPermissionActivity;
import com.didi.safety.onesdk.permission.GlobalPermissionCallback;
import com.didi.safety.onesdk.recorder.GLSurfaceRecorder;
import com.didi.safety.onesdk.util.AlgoHandler;
import com.didi.safety.onesdk.util.FileUtils;
import com.didi.safety.onesdk.util.LogUtils;
import com.didi.safety.onesdk.util.ModelUtil;
import com.didi.safety.onesdk.util.OneGlobalFaceConst;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.alphaonesdk.AlphaOnesdk;
import com.didichuxing.alphaonesdk.AlphaWaterMark;
import com.didichuxing.alphaonesdk.OnesdkConfig;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IExperiment;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionAct2;
import com.didichuxing.dfbasesdk.camera2.CameraPermissionCallback2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.DiSafetyLoading;
import com.didichuxing.dfbasesdk.utils.PermissionUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Subclasses supply getBuryPoint, onAlgoReady, onError, doStartDetection and doStartWithActivity.
 * The other hooks default to no-ops or fixed values and are meant to be overridden per bizType.
 */
public abstract class DetectProcess {

    public static final String TAG = "OneSDK";
    /**
     * Volatile so that a write from the constructor or destroy on one thread is seen by the
     * asynchronous callbacks that check currentInstance() before they continue.
     */
    public static volatile DetectProcess INSTANCE;
    /**
     * getInstance throws on a missing instance only when this is true and WsgSecInfo reports a
     * debug build; otherwise it returns null.
     */
    public static boolean debugMode = false;
    /**
     * Returns INSTANCE without recording a trace, unlike getInstance; the asynchronous permission
     * and init callbacks use it to check that the run is still live.
     */
    public static DetectProcess currentInstance() {
        return INSTANCE;
    }

    /**
     * Holds the stack of the last getInstance call that found no instance. The constructor clears
     * it.
     */
    public static String nullTrace;
    public static String getNullTrace() { return nullTrace; }

    /**
     * Holds the stack captured at the end of destroy. The constructor clears it, and
     * getDestroyTrace reads it.
     */
    public static String destroyTrace;
    public static String getDestroyTrace() { return destroyTrace; }
    /** How many processes this app process has created (alpha) and destroyed (beta). */
    public static int alphaCount;
    public static int betaCount;
    public static int getAlphaCount() { return alphaCount; }
    public static int getBetaCount() { return betaCount; }

    /**
     * Joins class.method names from the current thread's stack, one per line, for indexes skip up
     * to but not including count. count is an end index, not a frame count. A null stack gives an
     * empty string, and any error stops the loop and keeps what was gathered so far.
     */
    public static String dumpStack(int skip, int count) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        if (stack == null) return "";
        StringBuilder sb = new StringBuilder();
        try {
            // For example, dumpStack(5, 10) visits indexes 5 to 9, so it returns at most five
            // lines, and fewer if the stack is shorter than ten frames.
            for (int i = skip; i < stack.length && i < count; i++) {
                StackTraceElement e = stack[i];
                sb.append(e.getClassName()).append(".").append(e.getMethodName()).append("\n");
            }
        } catch (Throwable ignored) {}
        return sb.toString();
    }

    /**
     * Returns the live instance, which may be null. On null it saves the caller's stack, frames 5
     * to 9, in nullTrace, and it throws IllegalStateException only in debug mode on a debug build.
     */
    public static DetectProcess getInstance() {
        if (INSTANCE == null) {
            nullTrace = dumpStack(5, 10);
            if (debugMode && WsgSecInfo.isDebug(OneSdkManager.getAppContext())) {
                throw new IllegalStateException("DetectProcess.inst is null");
            }
        }
        return INSTANCE;
    }
    /**
     * Set by the constructor and cleared by destroy. checkPermissionAndStart and startAlgoChecked
     * treat null as a destroyed run and report STATE_ERROR.
     */
    public Context context;
    public Config config;
    /**
     * Set when any permission screen reports success and never reset in this class. A later
     * checkPermissionAndStart on the same instance therefore goes straight to status 1 and
     * onSuccess without showing a screen.
     */
    public boolean permissionGranted = false;

    public CameraConfig cameraConfig;
    public ModelDetectCallback modelDetectCallback;
    public CaptureCallback captureCallback;
    public RecordCallback recordCallback;
    /**
     * Created lazily by initAndDetect, and both initialized and released on the AlgoHandler
     * thread. addWaterMark uses it only while running is true.
     */
    public AlphaWaterMark waterMark;

    /**
     * Holds the result of waterMark.init, written on the AlgoHandler thread. destroy clears it
     * from the calling thread, which is why it is volatile.
     */
    public volatile boolean running = false;

    /**
     * Owns the camera, the preview and the algorithm. Almost every control method in this class
     * does nothing while it is null, that is, before a view is bound or after destroy.
     */
    public GLSurfaceDecorator decorator;
    public GLSurfaceRecorder recorder;
    public ImageDetector imageDetector;
    /**
     * The single lifecycle callback this instance keeps registered, stored together with the
     * Application it was registered on so that a later registration can remove it first.
     */
    private Application.ActivityLifecycleCallbacks lifecycleWatcher;
    private Application lifecycleApp;

    /**
     * Caller-supplied settings; bizName is the only field.
     */
    public static class Config {
        public String bizName;
    }

    // 0: idle, 1: start requested, 2: recording
    public int state = 0;
    /**
     * The configs passed to the last startRecord that was accepted; the record listener logs the
     * first entry.
     */
    public VideoConfig[] videoConfigs = null;

    /**
     * Each construction replaces the process-wide INSTANCE, so an earlier process that was never
     * destroyed is no longer returned by getInstance. It also clears both traces and increments
     * alphaCount.
     */
    public DetectProcess(@NonNull Context context, @NonNull Config config) {
        this.context = context;
        this.config = config;
        INSTANCE = this;
        nullTrace = null;
        destroyTrace = null;
        alphaCount++;
    }
    /**
     * Clears INSTANCE first, so that pending permission and init callbacks that check
     * currentInstance() take their error branch and reportError drops their errors. It then queues
     * the native releases and drops the callbacks, the config and the context.
     */
    public void destroy() {
        INSTANCE = null;
        betaCount++;
        // Posted rather than called directly, so the release runs on the same handler thread as
        // the init and after any algorithm work already queued there.
        AlgoHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AlphaOnesdk.getInstance().release();
            }
        });
        // Cleared at once so that a marking step already queued ahead of the watermark release
        // below returns 0 instead of using the engine.
        running = false;
        if (waterMark != null) {
            AlgoHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    waterMark.release();
                }
            });
        }
        // Must come before context is nulled two lines down, because it is the last use of context
        // here.
        OneSdkManager.clearVideoCache(context);
        recordCallback = null;
        captureCallback = null;
        modelDetectCallback = null;
        cameraConfig = null;
        context = null;
        config = null;
        state = 0;
        detectionListener = null;
        if (decorator != null) {
            decorator.release();
            decorator = null;
        }
        // Captured last, so the trace records who finished the teardown.
        destroyTrace = dumpStack(5, 13);
    }

    /** Ends the run when the flow exits: reports the process counts, then releases this process. */
    public void finish() {
        // The counts are reported before destroy increments betaCount, so the run's own destroy is
        // not included: after one creation and no earlier destroys it reports 1 and 0.
        OneSdkManager.createBuryPoint().reportDetectCount(alphaCount, betaCount);
        destroy();
    }

    /**
     * Has no effect until a view is bound, because the callback is stored only on the decorator.
     */
    public void setAutoFocusCallback(@Nullable Camera.AutoFocusCallback callback) {
        if (decorator != null) {
            decorator.setAutoFocusCallback(callback);
        }
    }

    /**
     * Runs r inline when already on the main looper, which keeps its order relative to the
     * caller's code. Otherwise it posts r and returns before r has run.
     */
    public final void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            DiSafetyThreadManager.getMainHandler().post(r);
        }
    }

    /**
     * The tip text is stored on the decorator as its algo tag, so this returns null before a view
     * is bound.
     */
    public String getTipText() {
        if (null != decorator) {
            return decorator.getAlgoTag();
        }
        return null;
    }

    public void setTipText(String tipText) {
        if (null != decorator) {
            decorator.setAlgoTag(tipText);
        }
    }

    /**
     * Default text for the permission screens. Subclasses can override this and the three hooks
     * after it for each bizType.
     */
    public String getCameraInstruction(int bizType) {
        return OneSdkManager.getLocalizedString(R.string.safety_onesdk_camera_instruction);
    }
    /**
     * This default code is passed to the audio permission params and to the OneSdkDialog built in
     * requestCameraPermission.
     */
    public int getCameraErrorCode(int bizType) {
        return -33229;
    }
    public boolean isGlobalPermission(int bizType) {
        return false;
    }
    /**
     * When this is true, or when shouldRequestPermission returns false, startWithPermission skips
     * every permission screen and loads the algorithm directly.
     */
    public boolean isPermissionSkipped(int bizType) {
        return false;
    }

    /**
     * Goes through startDetection, so any override of startDetection or startDetectionInternal
     * also applies to restarts.
     */
    public void restartDetection() {
        startDetection();
    }

    /**
     * Returns the decorator's camera rotation value, or 0 when no view is bound.
     */
    public int getFrameCount() {
        if (decorator != null) {
            return decorator.getCameraRotation();
        }
        return 0;
    }

    /**
     * The default negative index means no model is needed. In that case initAndDetect calls
     * onAlgoReady directly and never initializes AlphaOnesdk.
     */
    public int getAlgoIndex(int bizType) {
        return -1;
    }

    /**
     * initAndDetect creates the watermark engine only when this returns true and no engine exists
     * yet.
     */
    public boolean shouldInitWaterMark(int bizType) {
        return true;
    }

    public boolean shouldRequestPermission(int bizType) {
        return true;
    }

    /**
     * initAndDetect reports model file info through this point when model initialization fails.
     */
    public abstract BuryPoint getBuryPoint(int bizType);

    /**
     * Calls the decorator's recording pause, the same call stopRecord makes, but leaves state
     * unchanged.
     */
    public void pauseDetection() {
        if (decorator != null) {
            decorator.pauseRecording();
        }
    }

    public void resumeDetection() {
        if (decorator != null) {
            decorator.resumeRecording();
        }
    }

    public OneSdkCameraInfo getCameraInfo() {
        if (decorator != null) {
            return decorator.getCameraInfo();
        }
        return null;
    }

    /**
     * A public entry point that hands the whole start to the subclass's doStartWithActivity.
     */
    public void startDetectionWithActivity(int bizType, FragmentActivity activity, boolean enableSystemDialog) {
        doStartWithActivity(bizType, activity, enableSystemDialog);
    }

    /** Whether the bound camera is the back one (facing 0, as the decorator reads it). */
    public boolean isUsingBackCamera() {
        // Returns false, not an error, when no camera config has been bound yet.
        return cameraConfig != null && cameraConfig.getFacing() == Camera.CameraInfo.CAMERA_FACING_BACK;
    }


    /**
     * Runs only the permission step, with updateStatus set to true, which installs the styled
     * settings dialog on the camera path. Whether the algorithm then starts is up to the caller's
     * onSuccess, except on the global-face path, which starts it directly.
     */
    public void requestPermission(int bizType, final PermissionCallback callback) {
        checkPermissionAndStart(bizType, true, callback);
    }

    /**
     * The first hook of startWithPermission, called before any permission decision.
     */
    public void onPrepare(int bizType) {
    }

    public void onBeforeStart(int bizType) {
    }

    /**
     * Status values passed here are 0 when the check begins, 1 when permission is granted, 2 when
     * it is denied and 3 for a message from the screen, which arrives in args.
     */
    public void onPermissionResult(int bizType, int status, String args) {
    }

    public void onModelLoadResult(boolean success, int algoIndex, int errorCode, String errorMsg) {
    }

    /**
     * onStatus uses the same codes as onPermissionResult, except 0; onSuccess always follows a
     * status of 1.
     */
    public static interface PermissionCallback {
        void onStatus(int status, String msg);
        void onSuccess();
        void onError(OneSdkError error);
    }

    /**
     * The usual start path: call the prepare hook, optionally ask for permission, then load the
     * algorithm.
     */
    public void startWithPermission(final int bizType) {
        onPrepare(bizType);
        if (isPermissionSkipped(bizType) || !shouldRequestPermission(bizType)) {
            startAlgoChecked(bizType);
            return;
        }
        // Connects the generic callback to the hooks: status values go to onPermissionResult,
        // success loads the algorithm, and errors go through reportError to the subclass's
        // onError.
        checkPermissionAndStart(bizType, false, new PermissionCallback() {
            @Override
            public void onStatus(int status, String msg) {
                onPermissionResult(bizType, status, msg);
            }
            @Override
            public void onSuccess() {
                startAlgoChecked(bizType);
            }
            @Override
            public void onError(OneSdkError error) {
                reportError(error);
            }
        });
    }

    /**
     * Checks run in this order. A null context gives STATE_ERROR. Permission already granted gives
     * status 1 and success with no screen. A global-face bizType with the OneSDK_Camera_Permission
     * toggle on uses the global flow. An audio bizType shows the audio screen. Anything else shows
     * the camera screen. The global flow never calls this callback; it starts the algorithm or
     * reports errors itself.
     */
    public final void checkPermissionAndStart(final int bizType, boolean updateStatus,
                                          final PermissionCallback callback) {
        if (context == null) {
            callback.onError(OneSdkError.STATE_ERROR);
            return;
        }
        // Status 0 reaches the hook before any branch runs, even when permission was already
        // granted.
        onPermissionResult(bizType, 0, null);
        if (permissionGranted) {
            callback.onStatus(1, null);
            callback.onSuccess();
        } else if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType
                && Apollo.getToggle("OneSDK_Camera_Permission").allow()) {
            requestGlobalPermission(bizType);
        } else if (BIZ_TYPE.TYPE_AUDIO == OneSdkManager.getParamOrNull().bizType) {
            requestAudioPermission(bizType, callback);
        } else {
            requestCameraPermission(bizType, updateStatus, callback);
        }
    }

    /**
     * Reuses the camera instruction, title and error-code hooks for the audio screen. The result
     * is handled the same way as in requestCameraPermission.
     */
    public final void requestAudioPermission(final int bizType, final PermissionCallback callback) {
        AudioPermissionActivity.Params params = new AudioPermissionActivity.Params();
        params.info = getCameraInstruction(bizType);
        params.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_camera_title);
        params.isGlobal = isGlobalPermission(bizType);
        params.errorCode = getCameraErrorCode(bizType);
        AudioPermissionActivity.start(context, params, new CameraPermissionCallback2() {
            @Override
            public void onResult(boolean isSuccessOrError) {
                // On success permissionGranted is set first, so it stays set even if the run is
                // found dead on the next line.
                if (isSuccessOrError) {
                    permissionGranted = true;
                    // The screen is asynchronous, so both the instance and the manager are checked
                    // again before continuing.
                    if (currentInstance() != null && OneSdkManager.isReady()) {
                        callback.onStatus(1, null);
                        callback.onSuccess();
                    } else {
                        callback.onError(OneSdkError.STATE_ERROR);
                    }
                } else {
                    callback.onStatus(2, null);
                    callback.onError(OneSdkError.CAMERA_PERMISSION_DENIED);
                }
            }
            @Override
            public void onRecycled() {
                callback.onError(OneSdkError.PAGE_RECYCLED);
            }
            @Override
            public void onMessage(String msg) {
                callback.onStatus(3, msg);
            }
        });
    }

    /**
     * updateStatus chooses the settings dialog: true installs a OneSdkDialog that carries
     * getCameraErrorCode, and false sets null. setCheckFocus and setDialog are static calls, so
     * each request overrides the choice made by any earlier run.
     */
    public final void requestCameraPermission(final int bizType, boolean updateStatus,
                                         final PermissionCallback callback) {
        CameraPermissionAct2.setCheckFocus(ApolloHolder.isCameraPermissionCheckFocus());
        CameraPermissionAct2.Params params = new CameraPermissionAct2.Params();
        params.instruction = getCameraInstruction(bizType);
        params.title = OneSdkManager.getLocalizedString(R.string.safety_onesdk_camera_title);
        params.permissionTip = OneSdkManager.getLocalizedString(R.string.safety_onesdk_open_camera_permission);
        params.settingText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_go_setting);
        params.cancelText = OneSdkManager.getLocalizedString(R.string.safety_onesdk_cancel);
        params.isGlobal = isGlobalPermission(bizType);
        if (updateStatus) {
            CameraPermissionAct2.setDialog(new CameraPermissionAct2.IDialog() {
                @Override
                public void show(Activity aty, String title, String message, Runnable onGoSettingBtnClick,
                              String btnCancel, Runnable onBtnCancelClick) {
                    new OneSdkDialog(aty).setErrorCode(getCameraErrorCode(bizType))
                            .showDialog(title, message, onGoSettingBtnClick, btnCancel, onBtnCancelClick);
                }
            });
        } else {
            CameraPermissionAct2.setDialog(null);
        }
        CameraPermissionAct2.start(context, params, new CameraPermissionCallback2() {
            @Override
            public void onResult(boolean isSuccessOrError) {
                if (isSuccessOrError) {
                    permissionGranted = true;
                    if (currentInstance() != null && OneSdkManager.isReady()) {
                        callback.onStatus(1, null);
                        callback.onSuccess();
                    } else {
                        callback.onError(OneSdkError.STATE_ERROR);
                    }
                } else {
                    callback.onStatus(2, null);
                    callback.onError(OneSdkError.CAMERA_PERMISSION_DENIED);
                }
            }
            @Override
            public void onRecycled() {
                callback.onError(OneSdkError.PAGE_RECYCLED);
            }
            @Override
            public void onMessage(String msg) {
                callback.onStatus(3, msg);
            }
        });
    }

    /**
     * Skips the screen when the app context already holds every permission in
     * OneGlobalFaceConst.requiredPermissions. That early path neither sets permissionGranted nor
     * calls onPermissionResult.
     */
    public void requestGlobalPermission(final int bizType) {
        if (PermissionUtils.hasAllPermissions(OneSdkManager.getAppContext(), OneGlobalFaceConst.requiredPermissions)) {
            startAlgoChecked(bizType);
        } else {
            GlobalPermissionActivity.start(OneSdkManager.getAppContext(), new GlobalPermissionCallback() {
                @Override
                public void onResult(boolean success) {
                    if (success) {
                        permissionGranted = true;
                        if (currentInstance() != null && OneSdkManager.isReady()) {
                            onPermissionResult(bizType, 1, null);
                            startAlgoChecked(bizType);
                        } else {
                            reportError(OneSdkError.STATE_ERROR);
                        }
                    } else {
                        onPermissionResult(bizType, 2, null);
                        reportError(OneSdkError.CAMERA_PERMISSION_DENIED);
                    }
                }
            });
        }
    }

    /**
     * Called once the model is loaded, or straight away when getAlgoIndex is negative. On the
     * model path it is called only while the run is still live.
     */
    public abstract void onAlgoReady(int bizType);

    /**
     * Reached only through reportError, which passes null for json.
     */
    public abstract void onError(OneSdkError error, JSONObject json);

    /**
     * Reached through startDetection and then startDetectionInternal.
     */
    public abstract void doStartDetection();

    public abstract void doStartWithActivity(int bizType, FragmentActivity activity, boolean enableSystemDialog);

    /**
     * Drops the error when no instance is live, for example after destroy. Otherwise it forwards
     * the error to onError with no json.
     */
    public final void reportError(OneSdkError error) {
        if (INSTANCE != null) {
            onError(error, null);
        }
    }

    /**
     * Resumes the camera through the decorator. Any failure goes to the detect callback when one
     * is set, and otherwise is reported as CAMERA_PERMISSION_DENIED.
     */
    public final void startPreviewInternal() {
        if (decorator != null) {
            try {
                decorator.resume();
            } catch (Throwable t) {
                if (modelDetectCallback != null) {
                    modelDetectCallback.onDetectError(t);
                } else {
                    reportError(OneSdkError.CAMERA_PERMISSION_DENIED);
                }
            }
        }
    }

    /**
     * Pauses the preview and then stops the algorithm. The lifecycle watcher calls this when the
     * host activity pauses.
     */
    public final void stopAndReleaseInternal() {
        if (decorator != null) {
            decorator.pause();
            decorator.stopAlgo();
        }
    }

    /**
     * Stops the decorator. The lifecycle watcher calls this when the host activity is destroyed.
     */
    public final void closeCameraInternal() {
        if (decorator != null) {
            decorator.stop();
        }
    }

    /**
     * Stops here on a destroyed run, because destroy nulls the context that loadSo needs.
     */
    public final void startAlgoChecked(int bizType) {
        if (context == null) {
            reportError(OneSdkError.STATE_ERROR);
            return;
        }
        loadAlgoSo(bizType);
    }

    /**
     * Hands native library loading to AlphaOnesdk with a callback that chooses the source. On
     * success it continues to initAndDetect.
     */
    public final void loadAlgoSo(final int bizType) {
        AlphaOnesdk.getInstance().loadSo(context, new AlphaOnesdk.ILoadSoCallback() {
            @Override
            public boolean loadRemotely() {
                // The ApolloHolder switch decides first: "local" forces a local load and "remote"
                // a remote one. Any other value, including null, falls back to
                // OneSdkManager.isDisabled().
                String swith = ApolloHolder.getLoadSoWay();
                if ("local".equals(swith)) {
                    return false;
                } else if ("remote".equals(swith)) {
                    return true;
                }
                return OneSdkManager.isDisabled();
            }

            @Override
            public void onSuccess() {
                initAndDetect(bizType);
            }

            @Override
            public void onFail(String msg) {
                // Reported with algoIndex 0 and code 0, because no model was tried yet, and then
                // reported to the subclass as MODEL_INIT_FAILED.
                onModelLoadResult(false, 0, 0, msg);
                reportError(OneSdkError.MODEL_INIT_FAILED);
            }

            @Override
            public boolean useFastMalloc() {
                return ApolloHolder.isIfxFastMalloc();
            }
        });
    }

    /**
     * Queues two independent jobs on the AlgoHandler thread: the watermark engine, created at most
     * once per instance, and the model for getAlgoIndex. Because the handler runs jobs in order, a
     * queued watermark init runs before the model init.
     */
    public final void initAndDetect(final int bizType) {
        if (waterMark == null && shouldInitWaterMark(bizType)) {
            waterMark = new AlphaWaterMark();
            AlgoHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Init failures are swallowed and leave running false. After that,
                        // addWaterMark's marking step returns 0 for every frame.
                        running = waterMark.init(context);
                    } catch (Throwable e) {
                    }
                }
            });
        }
        final int algoIndex = getAlgoIndex(bizType);
        if (algoIndex >= 0) {
            AlgoHandler.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        initOneSdk(algoIndex, new AlphaOnesdk.IInitCallback() {
                            @Override
                            public void onResult(int code, String msg) {
                                LogUtils.logInfoWithTag(TAG, "模型加载 code : " + code + "  msg : " + msg);
                                // Only code 100000 counts as success. The same test drives both
                                // onModelLoadResult and the branch below.
                                onModelLoadResult(code == 100000, algoIndex, code, msg);
                                if (code == 100000) {
                                    // Model init is asynchronous, so the run may have been
                                    // destroyed in the meantime; in that case it reports
                                    // STATE_ERROR instead.
                                    if (currentInstance() != null && OneSdkManager.isReady()) {
                                        onAlgoReady(bizType);
                                    } else {
                                        reportError(OneSdkError.STATE_ERROR);
                                    }
                                } else {
                                    // On failure, when the bizType is known, model file info may
                                    // be reported through the subclass's BuryPoint and stale model
                                    // files may be cleared. Each step depends on its own
                                    // ApolloHolder switch. MODEL_INIT_FAILED is reported in every
                                    // case.
                                    if (OneSdkManager.getParamOrNull() != null
                                            && OneSdkManager.getParamOrNull().bizType != null) {
                                        if (ApolloHolder.isModelExistReport()) {
                                            String json = ModelUtil.buildModelInfoJson(context, code, msg);
                                            getBuryPoint(bizType).report(json);
                                        }
                                        if (ApolloHolder.isInModelExistList(
                                                OneSdkManager.getParamOrNull().bizType.toString())) {
                                            ModelUtil.clearStaleModel(context, OneSdkManager.getParamOrNull().bizType);
                                        }
                                    }
                                    reportError(OneSdkError.MODEL_INIT_FAILED);
                                }
                            }
                        });
                    } catch (Throwable e) {
                        // A throw from initOneSdk itself, before any callback runs, is reported
                        // with code 0 and the exception text.
                        onModelLoadResult(false, algoIndex, 0, "initAlgo:" + e);
                        reportError(OneSdkError.MODEL_INIT_FAILED);
                    }
                }
            });
        } else {
            onAlgoReady(bizType);
        }
    }

    /**
     * Releases the engine when it was configured for a different algo index. For example, a config
     * at index 2 followed by a request for index 3 releases it first, while a repeat request for
     * the same index goes straight to preInit and init with a fresh config. Lite mode is turned on
     * only when ModelUtil reports the face attack model as loaded and the ApolloHolder unload
     * switch is off.
     */
    public final void initOneSdk(int algoIndex, AlphaOnesdk.IInitCallback callback) {
        OnesdkConfig config = AlphaOnesdk.getInstance().getConfig();
        // A null config means nothing has been initialized yet, so there is nothing to release.
        if (config != null && algoIndex != config.getAlgoIndex()) {
            AlphaOnesdk.getInstance().release();
        }
        boolean hasAttackModel = ModelUtil.isFaceAttackModelLoaded();
        AlphaOnesdk.getInstance().setLiteMode(hasAttackModel && !ApolloHolder.isUnloadAttackModel());

        OnesdkConfig onesdkConfig = new OnesdkConfig.Builder()
                .setContext(context)
                .setAlgoIndex(algoIndex)
                .setDebug(WsgSecInfo.isDebug(context))
                .build();
        AlphaOnesdk.getInstance().preInit(onesdkConfig);
        AlphaOnesdk.getInstance().init(callback, algoIndex);
    }

    /**
     * Binds the view without opening the camera. The decorator and recorder are created only when
     * absent, so a later call with another view keeps the ones built around the first view. The
     * listeners, the image detector and the recorder callback are set again on every call.
     */
    public void bindView(@NonNull CameraConfig cameraConfig,
                                      @NonNull GLSurfaceView glSurfaceView,
                                      @Nullable ModelDetectCallback callback,
                                      @Nullable CameraStateCallback cameraStateCallback,
                                      Context hostContext) {
        this.cameraConfig = cameraConfig;
        modelDetectCallback = callback;
        if (decorator == null) {
            decorator = new GLSurfaceDecorator(cameraConfig, hostContext, glSurfaceView,
                    cameraStateCallback);
        }
        decorator.setPreviewStateListener(previewListener);
        decorator.setRecordStateListener(recordListener);

        // A new ImageDetector is created on each call and wraps whichever decorator is current.
        imageDetector = new ImageDetector(decorator);
        decorator.setImageDetector(imageDetector);

        if (recorder == null) {
            recorder = new GLSurfaceRecorder(context, glSurfaceView, cameraConfig,
                    cameraStateCallback);
        }
        // Links the recorder and the decorator both ways: the recorder reports to the decorator,
        // and the decorator drives the recorder.
        recorder.setCallback(decorator);

        decorator.setRecorder(recorder);
    }

    /**
     * Has no effect until a view is bound.
     */
    public void setModelPaths(String[] paths) {
        if (decorator != null) {
            decorator.setConfigParams(paths);
        }
    }

    /**
     * Requires a bound camera config. The algorithm starts only for a mirrored config and only if
     * it is not already running, and callback.onFinished is called only in that case, so otherwise
     * the caller hears nothing.
     */
    public void attachDetection(AlgoCallback callback) {
        if (cameraConfig.isMirrored()) {
            if (decorator != null && !decorator.isAlgoRunning()) {
                decorator.setDetectionStateListener(detectionListener);
                decorator.startAlgo();
                callback.onFinished();
            }
        }
    }

    /**
     * Applies the same mirrored-config gate as attachDetection and stops the algorithm only if it
     * is running.
     */
    public void stopDetection() {
        if (cameraConfig.isMirrored()) {
            if (decorator != null && decorator.isAlgoRunning()) {
                decorator.stopAlgo();
            }
        }
    }

    /**
     * Ignored unless state is idle (0), so a second start while one is pending or recording is
     * dropped without any callback. The configs and callback are stored even without a decorator,
     * but state moves to 1 only when one exists. The record listener later sets 2 on start and 0
     * on finish or error.
     */
    public void startRecord(@Nullable RecordCallback callback, VideoConfig[] videoConfigs) {
        if (state != 0) {
            return;
        }
        this.videoConfigs = videoConfigs;
        recordCallback = callback;
        if (decorator != null) {
            state = 1;
            decorator.prepareVideoConfigs(videoConfigs);
        }
    }

    /**
     * Resets state to 0 at once instead of waiting for onRecordFinished, so startRecord is
     * accepted again right away.
     */
    public void stopRecord() {
        if (decorator != null) {
            state = 0;
            decorator.pauseRecording();
        }
    }

    /**
     * The captured bytes or the failure arrive later through recordListener's onRecordData or
     * onRecordFailed, which are the only places captureCallback is used.
     */
    public void takePhoto(@Nullable CaptureCallback callback) {
        this.captureCallback = callback;
        if (decorator != null) {
            decorator.startPreview();
        }
    }

    /**
     * Opens the camera right away and, on success, registers the lifecycle watcher on the view's
     * activity. Unlike bindView, it sets up no image detector and no recorder.
     */
    public void startDetectionWithView(@NonNull CameraConfig cameraConfig,
                                    @NonNull GLSurfaceView glSurfaceView,
                                    @Nullable ModelDetectCallback callback,
                                    @Nullable CameraStateCallback cameraStateCallback,
                                    Context hostContext) {
        this.cameraConfig = cameraConfig;
        modelDetectCallback = callback;
        boolean isSuccess = false;
        // Unlike bindView, this always builds a fresh decorator and replaces any earlier one
        // after releasing it.
        if (decorator != null) {
            decorator.release();
        }
        decorator = new GLSurfaceDecorator(cameraConfig, hostContext, glSurfaceView,
                cameraStateCallback);
        decorator.setPreviewStateListener(previewListener);
        decorator.setRecordStateListener(recordListener);
        try {
            // If openCamera returns false without throwing, nothing is reported and no watcher is
            // registered.
            isSuccess = decorator.openCamera();
        } catch (Throwable t) {
            if (callback != null) {
                callback.onDetectError(t);
            } else {
                reportError(OneSdkError.CAMERA_PERMISSION_DENIED);
            }
        }

        if (isSuccess) {
            registerLifecycleWatcher(glSurfaceView);
            LogUtils.logInfoWithTag(TAG, "startDetection success " + isSuccess);
        }

    }

    /**
     * Ties the camera to the activity that hosts the view. On resume it restarts the preview or
     * waits for the old camera, on pause it pauses the preview and algorithm, and on destroy it
     * closes the camera. Nothing is registered when the view's context is not itself an Activity,
     * for example a ContextWrapper around one.
     */
    public final void registerLifecycleWatcher(final GLSurfaceView view) {
        Context ctx = view.getContext();
        if (!(ctx instanceof Activity)) {
            return;
        }
        final Activity activity = (Activity) ctx;
        final Application.ActivityLifecycleCallbacks lifecycleCallbacks =
                new Application.ActivityLifecycleCallbacks() {
                    // The wait time, in seconds, is 10 by default. When the
                    // OneSDK_CloseCameraSwitch toggle is on and has an experiment, the
                    // experiment's waitTime param replaces it, and an empty param turns the wait
                    // off. A value that fails to parse, or that is zero or negative, also turns it
                    // off. Returns true only when it showed the loading because the previous
                    // camera is still previewing; the caller then skips startPreviewInternal.
                    private boolean startOpenCameraLoading(final Activity aty) {
                        int closeBlockTime = 0;
                        IToggle toggle = Apollo.getToggleOrDefault("OneSDK_CloseCameraSwitch", false);
                        String closeBlockTimeStr = "10";
                        if (toggle != null && toggle.allow()) {
                            IExperiment param = toggle.getExperiment();
                            if (param != null) {
                                closeBlockTimeStr = param.getParam("waitTime", "");
                            }
                        }
                        if (TextUtils.isEmpty(closeBlockTimeStr)) {
                            return false;
                        }
                        try {
                            closeBlockTime = Integer.parseInt(closeBlockTimeStr);
                        } catch (Throwable e) {
                        }
                        if (closeBlockTime <= 0) {
                            return false;
                        }
                        if (decorator != null && decorator.isPreviewing()) {
                            // the camera is still in use: show a loading until it is released or the wait times out
                            loadingDialog = new DiSafetyLoading(aty.getApplicationContext())
                                    .setIcon(R.drawable.safety_onesdk_loading)
                                    .setText(OneSdkManager.getLocalizedString(R.string.safety_onesdk_camera_is_openning));
                            loadingDialog.show();
                            final long start = System.currentTimeMillis();
                            // Converts seconds to milliseconds in long arithmetic, so a waitTime
                            // of 10 gives 10000 ms.
                            final long timeLimit = closeBlockTime * 1000L;
                            final Timer timer = new Timer();
                            // Polls on the Timer's own thread every 500 ms, starting after 500 ms,
                            // so a 10 s limit allows about 20 checks before it gives up.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (decorator != null && decorator.isPreviewing()) {
                                        // If the preview is still running when the limit is
                                        // reached, it gives up with a toast, a detect error and a
                                        // dismissed dialog. If the preview stops first, it only
                                        // dismisses the dialog; this timer never starts the
                                        // preview itself.
                                        if ((System.currentTimeMillis() - start) >= timeLimit) {
                                            timer.cancel();
                                            ToastHelper.showShortInfo(aty.getApplicationContext(),
                                                    OneSdkManager.getLocalizedString(R.string.safety_onesdk_camera_open_fail));
                                            if (modelDetectCallback != null) {
                                                modelDetectCallback.onDetectError(new Exception("close camera blocked, timeLimit=" + timeLimit));
                                            }
                                            if (loadingDialog != null) {
                                                loadingDialog.dismiss();
                                                loadingDialog = null;
                                            }
                                        }
                                    } else {
                                        timer.cancel();
                                        if (loadingDialog != null) {
                                            loadingDialog.dismiss();
                                            loadingDialog = null;
                                        }
                                    }
                                }
                            }, 500L, 500L);
                            return true;
                        }
                        return false;
                    }

                    // Non-null while a wait is in progress. onActivityPaused checks it so that the
                    // camera is left alone during the wait.
                    DiSafetyLoading loadingDialog = null;
                    @Override
                    public void onActivityCreated(@NonNull Activity aty,
                                                  @Nullable Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity aty) {
                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity aty) {
                        // Only the activity that hosts the view is handled; callbacks for any
                        // other activity are ignored.
                        if (aty == activity) {
                            if (aty != null && !aty.isFinishing() && !aty.isDestroyed()) {
                                if (!startOpenCameraLoading(aty)) {
                                    // When no wait is needed, the preview resumes only if the
                                    // camera config asks for it to be shown.
                                    if (cameraConfig != null && cameraConfig.isShowPreview()) {
                                        startPreviewInternal();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity aty) {
                        if (aty == activity) {
                            // During the wait the camera is not paused, so the timer's
                            // isPreviewing check still reflects the previous camera.
                            if (loadingDialog != null) {
                                return;
                            }
                            stopAndReleaseInternal();
                        }
                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity aty) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity aty,
                                                            @NonNull Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity aty) {
                        if (aty == activity) {
                            // Closes the camera and dismisses any loading dialog still open. The
                            // Timer is not cancelled here and keeps polling until its own checks
                            // stop it.
                            closeCameraInternal();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                        }
                    }
                };
        final Application app = activity.getApplication();
        // Keeps one watcher per instance by removing the previous one from the Application it was
        // registered on before adding the new one.
        if (lifecycleWatcher != null) {
            lifecycleApp.unregisterActivityLifecycleCallbacks(lifecycleWatcher);
        }
        lifecycleWatcher = lifecycleCallbacks;
        lifecycleApp = app;
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        // Also unregisters when the view leaves its window, so the callbacks do not outlive the
        // view; the listener removes itself first.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                view.removeOnAttachStateChangeListener(this);
                app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            }
        });
    }

    /**
     * The public entry point, also used by restartDetection. It goes through
     * startDetectionInternal to the subclass's doStartDetection.
     */
    public void startDetection() {
        startDetectionInternal();
    }

    /** Starts the run's first request; a business that must fetch its config first overrides it. */
    public void startDetectionInternal() {
        doStartDetection();
    }

    /**
     * Resumes the recorder created by bindView. If no recorder was bound, the resulting exception
     * is caught here and routed like any resume failure: to the detect callback, or as
     * CAMERA_PERMISSION_DENIED.
     */
    public void startRecording() {
        try {
            recorder.onResume();
        } catch (Throwable t) {
            if (modelDetectCallback != null) {
                modelDetectCallback.onDetectError(t);
            } else {
                reportError(OneSdkError.CAMERA_PERMISSION_DENIED);
            }
        }

    }

    /**
     * Pauses the recorder when one exists and leaves state unchanged.
     */
    public void stopRecording() {
        if (recorder != null) {
            recorder.onPause();
        }
    }

    /**
     * The captured data is being uploaded: the algorithm stops looking at frames (a later round
     * attaches it again, as it isn't detecting then).
     */
    public void onUploadStart() {
        if (decorator != null && decorator.isAlgoRunning()) {
            decorator.stopAlgo();
        }
    }

    /**
     * True only while a view is bound and its algorithm is running.
     */
    public boolean isDetecting() {
        return decorator != null && decorator.isAlgoRunning();
    }

    /**
     * True only when the decorator's own recorder exists and reports the back camera.
     */
    public boolean isRecorderActive() {
        return decorator != null && decorator.recorder != null && decorator.recorder.isBackCamera();
    }

    /**
     * True only in state 1, which lasts from an accepted startRecord until the decorator reports
     * the start. Once recording is under way (state 2) this is false again.
     */
    public boolean isRecordStarted() {
        return 1 == state;
    }

    /**
     * A null callback makes the call do nothing. A null jpg calls back at once with status -1 and
     * null data. A negative darkMarkAlgo skips marking and returns the jpg, with image info
     * written when imagePath is set. Otherwise the marking runs on the AlgoHandler thread and its
     * result is delivered on the main thread.
     */
    public void addWaterMark(final byte[] jpg, final int darkMarkAlgo, final String imagePath,
                             final DarkMarkCallback callback) {
        if (null == callback) {
            return;
        }
        if (jpg == null) {
            DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
            result.data = null;
            result.markId = "jpg is null";
            result.status = -1;
            callback.onWaterMarkReady(result);
            return;
        }
        // With a darkMarkAlgo of -1 the status is also -1, the same as for a null jpg; markId is
        // what tells the two apart.
        if (darkMarkAlgo < 0) {
            DarkMarkCallback.WaterMarkResult result = new DarkMarkCallback.WaterMarkResult();
            if (imagePath != null) {
                result.data = MarkPicHelper.writeImageInfo(context, jpg, imagePath);
            } else {
                result.data = jpg;
            }
            result.markId = "darkMarkAlgo is " + darkMarkAlgo;
            result.status = darkMarkAlgo;
            callback.onWaterMarkReady(result);
            return;
        }
        AlgoHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // The engine is used only while running is true, meaning its init succeeded and
                // destroy has not run; otherwise the listener returns 0 for the frame.
                DarkMarkCallback.WaterMarkResult result = MarkPicHelper.markPicture(context, darkMarkAlgo, jpg, new MarkPicHelper.MarkListener() {
                    @Override
                    public int mark(byte[] yuv, int width, int height, byte[] result, int bufferSize) {
                        if (running && waterMark != null) {
                            return waterMark.addWaterMark(yuv, width, height, result, bufferSize);
                        }
                        return 0;
                    }
                });
                // Image info is written only when marking produced data and an imagePath was
                // given. A null result is still passed on to the callback.
                if (result != null) {
                    if (null != result.data) {
                        if (imagePath != null) {
                            result.data = MarkPicHelper.writeImageInfo(context, result.data, imagePath);
                        }
                    }
                }
                postWaterMarkResult(result, callback);
            }
        });
    }

    /**
     * Delivers the result on the main thread, or inline when the caller is already on it.
     */
    public final void postWaterMarkResult(final DarkMarkCallback.WaterMarkResult result,
                                     final DarkMarkCallback callback) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onWaterMarkReady(result);
            }
        });
    }

    /**
     * attachDetection gives this to the decorator. Results move to the main thread and are dropped
     * if modelDetectCallback is null at that point.
     */
    public DetectionStateListener detectionListener = new DetectionStateListener() {
        @Override
        public void onDetectionResult(final byte[] data, final DetectResultBean result) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onDetectResult(data, result);
                    }
                }
            });
        }
    };

    /**
     * Set on the decorator by both bind paths. Each event moves to the main thread, and
     * modelDetectCallback is read at delivery time, not when the event arrives.
     */
    public PreviewStateListener previewListener = new PreviewStateListener() {
        @Override
        public void onPreviewReady(final String msg) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onMessage(msg);
                    }
                }
            });
        }

        @Override
        public void onPreviewError(final Exception e) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onDetectError(e);
                    } else {
                        // With no detect callback, a preview error is reported the same way as a
                        // failed camera open.
                        reportError(OneSdkError.CAMERA_PERMISSION_DENIED);
                    }
                }
            });
        }

        @Override
        public void onCameraInfo(final OneSdkCameraInfo cameraInfo) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (modelDetectCallback != null) {
                        modelDetectCallback.onCameraInfo(cameraInfo);
                    }
                }
            });
        }
    };

    /**
     * Handles events from the recorder. Start, finish and error move state to 2 and back to 0 on
     * the main thread and go to recordCallback. The data and failure events go to the capture
     * callback set by takePhoto.
     */
    public RecordStateListener recordListener = new RecordStateListener() {
        @Override
        public void onRecordStarted() {
            // When the alive fallback is on, it logs the start, including the first config's
            // videoType when one exists.
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->onRecordStart:");
                if (videoConfigs != null && videoConfigs.length > 0) {
                    VideoConfig config = videoConfigs[0];
                    if (config != null) {
                        OneSdkManager.getLogBuffer().append("len=").appendInt(config.videoType);
                    }
                }
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Written on the main thread, like every state change in this listener, after
                    // startRecord has set 1.
                    state = 2;
                    if (recordCallback != null) {
                        recordCallback.onRecordStart();
                    }
                }
            });
        }

        @Override
        public void onRecordFinished(List<File> files, final byte[] result) {
            // When the alive fallback is on, it logs the name and MD5 of the first file, if there
            // is one.
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->onRecordFinish:");
                if (files != null && !files.isEmpty()) {
                    File video = files.get(0);
                    if (video != null) {
                        OneSdkManager.getLogBuffer().append("video=").append(video.getName())
                                .append(",md5=").append(FileUtils.fileMd5(video));
                    }
                }
            }
            // The result is built on the reporting thread, and only the state change and the
            // callback are deferred to the main thread.
            final RecordCallback.RecordResult recordResult = new RecordCallback.RecordResult();
            recordResult.files = files;
            recordResult.data = result;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    // Returning to idle lets the next startRecord be accepted.
                    state = 0;
                    if (recordCallback != null) {
                        recordCallback.onRecordResult(recordResult);
                    }
                }
            });
        }

        @Override
        public void onRecordError(final Exception e) {
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->onRecordException:")
                        .append("exp=").append(""+e);
            }
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    state = 0;
                    if (recordCallback != null) {
                        recordCallback.onError(e);
                    }
                }
            });
        }

        @Override
        public void onRecordFailed(Throwable t) {
            // A failure here goes to captureCallback, not recordCallback, and leaves state
            // unchanged.
            final Throwable throwable = t;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (captureCallback != null) {
                        captureCallback.onError(throwable);
                    }
                }
            });
        }

        @Override
        public void onRecordData(byte[] data) {
            final byte[] body = data;
            // The captured bytes are wrapped without copying and delivered on the main thread if a
            // capture callback is set by then.
            final CaptureCallback.CaptureResult captureResult = new CaptureCallback.CaptureResult();
            captureResult.data = body;
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (captureCallback != null) {
                        captureCallback.onCaptured(captureResult);
                    }
                }
            });
        }
    };

}
