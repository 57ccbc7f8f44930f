/*
 * Connects a GLSurfaceView camera pipeline to the SDK's listeners. openCamera picks the Camera1
 * recorder (GLSurfaceRecorder) or the Camera2 recorder (GLSurfaceRecorder2) from
 * cameraConfig.isRecordVideo(), registers this object as its callback, and creates an
 * ImageDetector bound to this object. Preview frames arrive through onFrame or onPreviewFrame and
 * are throttled by time. They are sent to the detector only while algoRunning is set, the config
 * is mirrored and the HD rotation check passes, and results return through onDetectResult to
 * detectionListener. Recording follows a queue of VideoConfig items: prepareVideoConfigs starts
 * the first, and each onVideoReady collects the finished file and starts the next until the queue
 * empties, then reports every collected file.
 */
package com.didi.safety.onesdk.manager;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.opengl.GLSurfaceView;
import android.text.TextUtils;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.FrameCallbackHelper;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.business.FingerCameraHolder;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.OneSdkCameraInfo;
import com.didi.safety.onesdk.callback.detection.DetectListener;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;
import com.didi.safety.onesdk.config.VideoConfig;
import com.didi.safety.onesdk.detect.ImageDetector;
import com.didi.safety.onesdk.listener.DetectionStateListener;
import com.didi.safety.onesdk.listener.PreviewStateListener;
import com.didi.safety.onesdk.listener.RecordStateListener;
import com.didi.safety.onesdk.recorder.GLSurfaceRecorder;
import com.didi.safety.onesdk.recorder2.CameraUtils;
import com.didi.safety.onesdk.recorder2.GLSurfaceRecorder2;
import com.didichuxing.alphaonesdk.databean.DetectResultBean;
import com.didichuxing.dfbasesdk.utils.FileUtils;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Acts as GLSurfaceCallback for whichever recorder is opened and as DetectListener for the
 * ImageDetector built in openCameraApi1 or openCameraApi2.
 */
public class GLSurfaceDecorator implements GLSurfaceCallback, DetectListener {
    public CameraConfig cameraConfig;
    public Context context;
    public CameraStateCallback cameraStateCallback;
    /**
     * 判断算法线程是否工作
     */
    public AtomicBoolean algoRunning = new AtomicBoolean(false);
    /**
     * 记录打开相机的时间戳
     */
    public long lastCaptureTime = 0;
    /**
     * Rebuilt on each onSurfaceReady and left null there when frame auto-rotate is off;
     * getCameraInfo refreshes its deviceDirection on every read.
     */
    public OneSdkCameraInfo cameraInfo = null;
    /**
     * Camera1 recorder, created by openCameraApi1 and used while cameraConfig.isRecordVideo() is
     * false.
     */
    public GLSurfaceRecorder recorder;
    /**
     * Camera2 recorder, created by openCameraApi2 and used while cameraConfig.isRecordVideo() is
     * true.
     */
    public GLSurfaceRecorder2 recorder2;
    public PreviewStateListener previewListener;
    public RecordStateListener recordListener;
    public GLSurfaceView glSurfaceView;
    /**
     * The detection callback path reads this without a null check, so it must be set before
     * results can arrive.
     */
    public volatile DetectionStateListener detectionListener;
    /**
     * Passed as the first argument of every detect call.
     */
    public String algoTag = null;
    /**
     * Only updated for facing 0, so the interval gate in onFrame and onPreviewFrame throttles that
     * facing only; for facing 1 it keeps its last value.
     */
    public long lastDetectTime = 0;
    public ImageDetector imageDetector;

    /**
     * Pending recording segments, polled one at a time by prepareVideoConfigs and onVideoReady.
     */
    public Queue<VideoConfig> videoConfigQueue;
    /**
     * Finished segment files in completion order; a copy goes to onRecordFinished once the queue
     * is empty.
     */
    public List<File> videoFiles;

    /**
     * Only stores collaborators; no camera is opened and no detector exists until openCamera runs.
     */
    public GLSurfaceDecorator(CameraConfig cameraConfig, Context context, GLSurfaceView glSurfaceView, CameraStateCallback callback) {
        this.cameraConfig = cameraConfig;
        this.context = context;
        this.glSurfaceView = glSurfaceView;
        this.cameraStateCallback = callback;
        this.videoConfigQueue = new LinkedList<>();
        this.videoFiles = new LinkedList<>();
    }

    public void setAlgoTag(String tag) {
        // TextUtils.equals treats two nulls as equal, so re-setting the same tag neither logs nor
        // reassigns.
        if (!TextUtils.equals(algoTag, tag)) {
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->setAlgoTag:")
                        .append("oldTag=").append(algoTag)
                        .append(",newTag=").append(tag);
            }
            this.algoTag = tag;
        }
    }

    public void setRecorderParams(String name, String model, int width, int height) {
        // Affects only the Camera1 recorder; callers pass a VideoConfig's name, path, width and
        // height as the four arguments.
        if (recorder != null) {
            recorder.setWhiteBalance(name, model, width, height);
        }
    }

    public void setDetectionStateListener(DetectionStateListener listener) {
        this.detectionListener = listener;
    }

    public void setImageDetector(ImageDetector imageDetector) {
        this.imageDetector = imageDetector;
    }

    /**
     * 记录摄像头是否支持自动白平衡及其硬件等级
     */
    public final void applyCameraCharacteristics(CameraManager manager, String mCameraId) {
        if (manager == null || mCameraId == null) {
            return;
        }
        try {
            CameraCharacteristics characteristics = manager.getCameraCharacteristics(mCameraId);
            // haveAuto becomes true only if the mode list contains the value 0; a null list leaves
            // it false.
            int[] cameraCharacteristics = characteristics.get(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES);
            boolean haveAuto = false;
            if (cameraCharacteristics != null) {
                for (int cameraCharacteristic : cameraCharacteristics) {
                    if (cameraCharacteristic == 0) {
                        haveAuto = true;
                        break;
                    }
                }
            }
            FingerCameraHolder.setCameraReady(haveAuto);

            Integer level = characteristics.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
            // Falls back to "0" when the mode list is absent, otherwise uses the Arrays.toString
            // form such as "[0, 1]".
            String cameraCharacteristic = "0";
            if (cameraCharacteristics != null) {
                cameraCharacteristic = Arrays.toString(cameraCharacteristics);
            }
            // String.valueOf turns a missing level into the text "null" here.
            cameraStateCallback.onPreviewStop(String.valueOf(level), cameraCharacteristic);
            if (level != null) {
                FingerCameraHolder.setCameraState(level);
            } else {
                // A missing hardware level is stored as 10.
                FingerCameraHolder.setCameraState(10);
            }
        } catch (Exception ignore) {

        }
    }

    public void setPreviewStateListener(PreviewStateListener listener) {
        this.previewListener = listener;
    }

    public void setRecordStateListener(RecordStateListener listener) {
        this.recordListener = listener;
    }

    public void setRecorder(GLSurfaceRecorder recorder) {
        this.recorder = recorder;
    }

    public void setAutoFocusCallback(Camera.AutoFocusCallback callback) {
        // Like the other dispatchers below, this picks the recorder by isRecordVideo() and does
        // nothing if that recorder has not been created.
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.setAutoFocusCallback(callback);
            }
        } else {
            if (recorder2 != null) {
                recorder2.setAutoFocusCallback(callback);
            }
        }
    }

    public void startPreview() {
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.requestFrameCapture();
            }
        } else {
            if (recorder2 != null) {
                recorder2.requestFrameCapture();
            }
        }
    }

    public void startAlgo() {
        // Opens the gate that onFrame and onPreviewFrame check; until then no frame reaches the
        // detector.
        algoRunning.set(true);

        if (OneSdkManager.shouldUseAliveFallback()) {
            OneSdkManager.getLogBuffer().append("->startAlgo");
        }
    }

    /**
     * Starts the given video type on the active recorder; onVideoReady uses this to begin each
     * queued segment after the first.
     */
    public final void setRecordConfig(int videoType) {
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.startRecording(videoType);
            }
        } else {
            if (recorder2 != null) {
                recorder2.startRecording(videoType);
            }
        }
    }

    public void prepareVideoConfigs(VideoConfig[] configs) {
        // Drops any earlier run's pending segments and collected files.
        if (videoConfigQueue != null) {
            videoConfigQueue.clear();
        }
        if (videoFiles != null) {
            videoFiles.clear();
        }

        // The clear above leaves the queue empty, so all configs are loaded in their array order.
        if (videoConfigQueue.isEmpty()) {
            for (VideoConfig config : configs) {
                videoConfigQueue.add(config);
            }
        }

        // The Camera1 branch needs both an existing recorder and isRecordVideo() false; the else
        // branch polls the first item before checking recorder2.
        if (recorder != null && !cameraConfig.isRecordVideo()) {
            VideoConfig nextItem = videoConfigQueue.poll();
            // Only mirrored items get parameters; with [A mirrored, B plain], A is configured here
            // and B skips the call in onVideoReady.
            if (nextItem != null && nextItem.mirrored) {
                setRecorderParams(nextItem.name, nextItem.path, nextItem.width, nextItem.height);
            }
            recorder.startRecording(nextItem.videoType);
        } else {
            VideoConfig nextItem = videoConfigQueue.poll();
            if (recorder2 != null) {
                if (nextItem != null && nextItem.mirrored) {
                    // Camera2 white balance takes ApolloHolder's temperature range lists instead
                    // of the item's own fields.
                    recorder2.setWhiteBalance(
                            ApolloHolder.getTemperatureStartList(), ApolloHolder.getTemperatureEndList(), true);
                }
                recorder2.startRecording(nextItem.videoType);
            }
        }
    }

    public void stopAlgo() {
        algoRunning.set(false);

        if (OneSdkManager.shouldUseAliveFallback()) {
            OneSdkManager.getLogBuffer().append("->stopAlgo");
        }
    }

    public void pauseRecording() {
        // Ends the current segment through the recorder's finishRecording.
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.finishRecording();
            }
        } else {
            if (recorder2 != null) {
                recorder2.finishRecording();
            }
        }
    }

    public void resumeRecording() {
        // Maps to the recorder's resumePreview.
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.resumePreview();
            }
        } else {
            if (recorder2 != null) {
                recorder2.resumePreview();
            }
        }
    }

    public void stopRecording() {
        // Maps to the recorder's pausePreview.
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.pausePreview();
            }
        } else {
            if (recorder2 != null) {
                recorder2.pausePreview();
            }
        }
    }

    @Override
    public void onError(Exception e) {
        // recordListener is used without a null check here and in onData, onThrowable,
        // onVideoReady and onStop, so it must be set before recording.
        recordListener.onRecordError(e);
    }

    @Override
    public void onMessage(String msg) {
        // Recorder text messages surface as onPreviewReady, the same path onFrame and
        // onPreviewFrame use for caught exceptions.
        if (previewListener != null) {
            previewListener.onPreviewReady(msg);
        }
    }

    @Override
    public void onDetectResult(byte[] data, DetectResultBean result) {
        // Also called directly with a null result in silent mode, so listeners must accept a null
        // DetectResultBean.
        detectionListener.onDetectionResult(data, result);
    }

    @Override
    public void onRenderError(Exception e) {
        if (previewListener != null) {
            previewListener.onPreviewError(e);
        }
    }

    @Override
    public void onData(byte[] data) {
        recordListener.onRecordData(data);
    }

    @Override
    public void onThrowable(Throwable e) {
        recordListener.onRecordFailed(e);
    }

    @Override
    public void onSurfaceReady() {
        if (previewListener != null) {
            cameraInfo = null;
            // With auto-rotate off the listener gets null; with it on but no Camera1 recorder it
            // gets an object with default fields, and a failure midway leaves the fields filled so
            // far.
            if (ApolloHolder.isFrameAutoRotate()) {
                try {
                    cameraInfo = new OneSdkCameraInfo();
                    if (recorder != null) {
                        cameraInfo.ddfp = WsgSecInfo.getDdfp(context);
                        cameraInfo.cameraId = recorder.getCameraId();
                        cameraInfo.displayOrientation = recorder.getCameraState();
                        cameraInfo.frameDegree = getFrameDegree();
                        cameraInfo.activityOrientation = context.getResources().getConfiguration().orientation;
                        cameraInfo.screenOrientation = recorder.getDisplayRotation();
                        cameraInfo.frameAutoRotate = ApolloHolder.isAutoRotateMatched();

                        Camera.CameraInfo camera1Info = recorder.getCameraInfo();
                        if (camera1Info != null) {
                            cameraInfo.orientation = camera1Info.orientation;
                            cameraInfo.facing = camera1Info.facing;
                        }
                    }
                } catch (Throwable ignore) {
                }
            }

            previewListener.onCameraInfo(cameraInfo);
        }
    }

    @Override
    public void onFrame(byte[] data, int width, int height) {
        try {
            long currentTime = System.currentTimeMillis();
            // Throttle: if startTime were 500, a frame 300 ms after the last facing-0 detection
            // would be dropped.
            if (currentTime - lastDetectTime < OneSdkManager.startTime) {
                return;
            }
            // Frames are analysed only for a mirrored config after startAlgo.
            if (cameraConfig == null || !cameraConfig.isMirrored() || !algoRunning.get()) {
                return;
            }
            if (isCameraUnavailable()) {
                return;
            }
            // Silent mode skips detection and hands the raw frame on with a null result.
            if (cameraConfig.isSilent()) {
                onDetectResult(data, null);
                return;
            }
            if (cameraConfig == null || !cameraConfig.isMirrored()) {
                return;
            }
            // Facing 0 records the detect time and rotates by getFrameDegree; facing 1 always uses
            // 0 and leaves lastDetectTime unchanged; other facings send nothing.
            if (cameraConfig.getFacing() == 0) {
                lastDetectTime = System.currentTimeMillis();
                int rotate = getFrameDegree();
                imageDetector.detect(algoTag, data, width, height,
                        cameraConfig.getRegion(), cameraConfig.getOrientation(),
                        cameraConfig.getModels(), rotate);
            } else if (cameraConfig.getFacing() == 1) {
                imageDetector.detect(algoTag, data, width, height,
                        cameraConfig.getRegion(), cameraConfig.getOrientation(),
                        cameraConfig.getModels(), 0);
            }
        } catch (Throwable t) {
            // Any failure, including a missing imageDetector, is reported as text through
            // onPreviewReady and does not propagate to the recorder.
            if (previewListener != null) {
                previewListener.onPreviewReady(t.toString());
            }
        }
    }

    @Override
    public void onVideoReady(VideoInfo videoInfo, CameraConfig sourceConfig) {
        // Returns early after release, which nulls cameraConfig.
        if (cameraConfig == null) {
            return;
        }

        // An enabled source config saves a copy of this segment as low_video.mp4.
        if (sourceConfig != null && sourceConfig.isEnabled()) {
            File outFile = PathUtils.getFile(context, "AccessSecurityTempDir/access_security_onesdk/lowQualityCase");
            // An existing directory is deleted and recreated, so only the newest copy remains.
            if (!outFile.exists()) {
                outFile.mkdir();
            } else if (outFile.exists()) {
                FileUtils.deleteFile(outFile);
                outFile.mkdir();
            }
            try {
                // Liveness mode copies the log file and otherwise the video file; both targets sit
                // under the log file's parent directory.
                if (sourceConfig.isLivenessEnabled()) {
                    FileUtils.copyFile(videoInfo.getLogFile().getAbsolutePath(),
                            videoInfo.getLogFile().getParent() + "/lowQualityCase/low_video.mp4");
                } else {
                    FileUtils.copyFile(videoInfo.getVideoFile().getAbsolutePath(),
                            videoInfo.getLogFile().getParent() + "/lowQualityCase/low_video.mp4");
                }
            } catch (Exception e) {
                // Copy failures are only printed and do not stop segment handling.
                e.printStackTrace();
            }
        }

        // Prepends the token's UTF-8 bytes to the log file: the whole file is read, the token
        // written at offset 0, then the old content written after it.
        if (sourceConfig != null && sourceConfig.getToken() != null) {
            if (sourceConfig.isLivenessEnabled()) {
                RandomAccessFile accessFile = null;
                try {
                    byte[] tokenBytes = sourceConfig.getToken().getBytes(Charset.forName("UTF-8"));
                    accessFile = new RandomAccessFile(videoInfo.getLogFile().getAbsolutePath(), "rws");
                    // For example, a 1000-byte file and a 32-byte token give a 1032-byte file that
                    // starts with the token; the cast to int means the whole file is held in
                    // memory.
                    int fileLength = (int) accessFile.length();
                    int designTokenLength = tokenBytes.length;
                    byte[] buffer = new byte[fileLength];
                    accessFile.read(buffer, 0, fileLength);
                    accessFile.seek(0);
                    accessFile.write(tokenBytes);
                    accessFile.seek(tokenBytes.length);

                    accessFile.write(buffer);
                } catch (Exception ignore) {
                } finally {
                    FileUtils.closeQuietly(accessFile);
                }
            }
        }

        // Last segment: its file is added, and a copy of all files plus videoInfo.getData() goes
        // to onRecordFinished.
        if (videoConfigQueue.isEmpty()) {
            if (sourceConfig != null && sourceConfig.isLivenessEnabled()) {
                videoFiles.add(videoInfo.getLogFile());
            } else {
                videoFiles.add(videoInfo.getVideoFile());
            }

            recordListener.onRecordFinished(videoFiles != null ? new LinkedList<>(videoFiles) : null, videoInfo.getData());
        } else {
            // With three queued configs, the first starts in prepareVideoConfigs, the second and
            // third start here, and the third's callback finds the queue empty and reports three
            // files.
            if (sourceConfig != null && sourceConfig.isLivenessEnabled()) {
                videoFiles.add(videoInfo.getLogFile());
            } else {
                videoFiles.add(videoInfo.getVideoFile());
            }

            VideoConfig nextItem = videoConfigQueue.poll();
            // White balance here follows ApolloHolder.isApplyCamera2(), while setRecordConfig
            // picks the recorder by isRecordVideo().
            if (ApolloHolder.isApplyCamera2()) {
                if (recorder2 != null) {
                    if (nextItem != null && nextItem.mirrored) {
                        recorder2.setWhiteBalance(ApolloHolder.getTemperatureStartList(), ApolloHolder.getTemperatureEndList(), true);
                    }
                }
            } else {
                if (nextItem != null && nextItem.mirrored) {
                    setRecorderParams(nextItem.name, nextItem.path, nextItem.width, nextItem.height);
                }
            }
            setRecordConfig(nextItem.videoType);
        }
    }

    @Override
    public void onStop() {
        // A recorder stop event is forwarded as onRecordStarted.
        recordListener.onRecordStarted();
    }

    public void setConfigParams(String[] models) {
        if (cameraConfig != null) {
            // Replaces the model list passed to every later detect call.
            cameraConfig.setModels(models);
        }
    }

    /**
     * 释放录制器并清理临时目录
     */
    public void release() {
        // Runs first, while context is still set.
        clearTempDir(context);
        if (this.recorder != null) {
            recorder.closeCamera();
        }

        if (this.recorder2 != null) {
            recorder2.closeCamera();
        }
        // After this, onFrame, onPreviewFrame and onVideoReady return early because cameraConfig
        // is null.
        this.cameraConfig = null;
        this.context = null;
        this.videoFiles.clear();
        this.videoConfigQueue.clear();
    }

    public final void clearTempDir(Context context) {
        File tempDir = PathUtils.getTempDir(context);
        if (tempDir != null && tempDir.exists()) {
            FileUtils.deleteFile(tempDir);
        }
    }

    public String getAlgoTag() {
        return this.algoTag;
    }

    public int getCameraRotation() {
        // Returns 0 when there is no config or the active recorder has not been created.
        int rotatePreview = 0;
        if (cameraConfig != null) {
            if (!cameraConfig.isRecordVideo()) {
                if (recorder != null) {
                    rotatePreview = recorder.getSensorRotation();
                }
            } else {
                if (recorder2 != null) {
                    rotatePreview = recorder2.getSensorRotation();
                }
            }
        }
        return rotatePreview;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            // Every raw Camera1 frame reaches FrameCallbackHelper before any gate, so those
            // consumers get frames even while detection is throttled or stopped.
            FrameCallbackHelper.getInstance().dispatchFrame(data);

            long currentTime = System.currentTimeMillis();
            if (currentTime - lastDetectTime < OneSdkManager.startTime) {
                return;
            }
            // Drops frames until the config timeout has passed since openCamera set
            // lastCaptureTime; with a timeout of 1000, the first second of frames is skipped.
            if (cameraConfig != null && (currentTime - lastCaptureTime) < cameraConfig.getTimeout()) {
                return;
            }
            if (cameraConfig == null || !cameraConfig.isMirrored() || !algoRunning.get()) {
                return;
            }
            if (isCameraUnavailable()) {
                return;
            }
            if (cameraConfig.isSilent()) {
                onDetectResult(data, null);
                return;
            }
            if (cameraConfig.getFacing() == 0) {
                lastDetectTime = System.currentTimeMillis();
                int rotate = getFrameDegree();
                // The size comes from the camera's current preview size parameters.
                imageDetector.detect(algoTag, data, camera.getParameters().getPreviewSize().width,
                        camera.getParameters().getPreviewSize().height,
                        cameraConfig.getRegion(), cameraConfig.getOrientation(),
                        cameraConfig.getModels(), rotate);
            } else if (cameraConfig.getFacing() == 1) {
                imageDetector.detect(algoTag, data, camera.getParameters().getPreviewSize().width,
                        camera.getParameters().getPreviewSize().height,
                        cameraConfig.getRegion(), cameraConfig.getOrientation(),
                        cameraConfig.getModels(), 0);
            }
        } catch (Throwable t) {
            if (previewListener != null) {
                previewListener.onPreviewReady(t.toString());
            }
        }
    }

    /**
     * 计算送入算法的帧旋转角度
     */
    public final int getFrameDegree() {
        int degree;
        // With auto-rotate matched and Camera1 info present, the sensor orientation is used as is,
        // except that orientation 90 becomes 270 when the preview height is set, the camera is not
        // the back one and the recorder reports upside down.
        if (ApolloHolder.isAutoRotateMatched()
                && recorder != null && recorder.getCameraInfo() != null) {
            int orientation = recorder.getCameraInfo().orientation;
            if (90 == orientation && !cameraConfig.isPreviewHeightUnset() && !recorder.isBackCamera() &&
                    recorder.isUpsideDown()) {
                degree = 270;
            } else {
                degree = orientation;
            }
        } else {
            if (cameraConfig == null) {
                return 0;
            }
            // Otherwise a fixed angle applies: 90 with the preview height unset and 270 with it
            // set.
            if (cameraConfig.isPreviewHeightUnset()) {
                degree = 90;
            } else {
                degree = 270;
            }
            // For the global face business type a Camera1 recorder overrides this: 90 for the back
            // camera and 270 otherwise.
            if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
                if (recorder != null) {
                    degree = recorder.isBackCamera() ? 90 : 270;
                }
            }
        }
        return degree;
    }

    public OneSdkCameraInfo getCameraInfo() {
        // Stays null until onSurfaceReady builds an object.
        if (cameraInfo != null) {
            if (recorder != null) {
                cameraInfo.deviceDirection = recorder.getOrientationKey();
            }
        }
        return cameraInfo;
    }

    /**
     * 开启HD且当前旋转值为3时不送检
     */
    public final boolean isCameraUnavailable() {
        // getCameraRotation returns 0 without an active recorder, so this check never blocks
        // frames then.
        return cameraConfig.isHdEnabled() && 3 == getCameraRotation();
    }

    public boolean isPreviewing() {
        // Looks only at the Camera1 recorder, so it is false whenever none was created.
        return recorder != null && recorder.isPreviewing();
    }

    public boolean isAlgoRunning() {
        return algoRunning.get();
    }

    public void stop() {
        // A second call returns at once because release nulls cameraConfig.
        if (cameraConfig == null) {
            return;
        }

        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.release();
            }
        } else {
            if (recorder2 != null) {
                recorder2.release();
            }
        }
        if (cameraConfig != null && cameraConfig.isMirrored()) {
            algoRunning.set(false);

            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->stopAlgo");
            }
        }
        // After the active recorder is released, this also closes the camera of each existing
        // recorder and clears config, context and queues.
        release();
    }

    public void pause() {
        // Unlike stop, this keeps recorders and state; resume restarts the algorithm only for the
        // global face business type.
        if (!this.cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.onPause();
            }
        } else {
            if (recorder2 != null) {
                recorder2.onPause();
            }
        }
        if (cameraConfig.isMirrored()) {
            algoRunning.set(false);

            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->stopAlgo");
            }
        }
    }

    public void resume() throws Throwable {
        if (!cameraConfig.isRecordVideo()) {
            if (recorder != null) {
                recorder.onResume();
            }
        } else {
            if (recorder2 != null) {
                recorder2.onResume();
            }
        }

        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
            if (cameraConfig.isMirrored()) {
                algoRunning.set(true);
                if (OneSdkManager.shouldUseAliveFallback()) {
                    OneSdkManager.getLogBuffer().append("->startAlgo");
                }
            }
        }
    }

    public boolean openCamera() throws Throwable {
        // Diagnostic map, sent through onInfo on every path before a camera is opened.
        Map<String, Object> info = new HashMap<>();
        info.put("isUseCamera2", cameraConfig.isRecordVideo());
        info.put("isSpecifyDefaultId", ApolloHolder.isSpecifyCamera2Id());

        // Starts the timeout window that onPreviewFrame waits out before detecting.
        lastCaptureTime = System.currentTimeMillis();
        if (cameraConfig.isRecordVideo()) { //打开摄像机2
            String mCameraId = null;
            CameraManager manager = null;
            try {
                manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                mCameraId = CameraUtils.getCameraId(manager, context, cameraConfig);
            } catch (Exception e) {
                // A failure while resolving the id is reported here and then handled like a
                // missing id.
                cameraStateCallback.onError("Camera2", "Error", e.getMessage());
            }
            info.put("mCameraId", TextUtils.isEmpty(mCameraId) ? "cameraId is null" : mCameraId);

            if (TextUtils.isEmpty(mCameraId)) { //未获取到摄像头2的id时，使用指定id或切换至摄像头1
                if (ApolloHolder.isSpecifyCamera2Id()) {
                    // Specified-id mode uses "0" when the preview height is unset and "1"
                    // otherwise.
                    String specifyCameraId = "0";
                    if (cameraConfig.isPreviewHeightUnset()) {
                        specifyCameraId = "0";
                    } else {
                        specifyCameraId = "1";
                    }
                    info.put("mSpecifyCameraId", specifyCameraId);
                    // If getting the CameraManager failed, manager is null and characteristics are
                    // skipped.
                    applyCameraCharacteristics(manager, specifyCameraId);
                    cameraStateCallback.onInfo(info);
                    return openCameraApi2(specifyCameraId, manager);
                } else {
                    cameraStateCallback.onInfo(info);

                    // Falling back turns Camera2 off both in ApolloHolder and in this config, so
                    // later isRecordVideo() checks route to the Camera1 recorder.
                    ApolloHolder.setApplyCamera2(false);
                    cameraConfig.setRecordVideo(false);
                    return openCameraApi1();
                }
            } else {
                cameraStateCallback.onInfo(info);

                applyCameraCharacteristics(manager, mCameraId);
                return openCameraApi2(mCameraId, manager);
            }
        } else { //打开摄像机1
            cameraStateCallback.onInfo(info);

            return openCameraApi1();
        }
    }

    public boolean openCameraApi1() throws Throwable {
        // Each call creates a new recorder and a new detector; the detector is created after the
        // open attempt, so it exists even when opening returns false.
        recorder = new GLSurfaceRecorder(context, glSurfaceView, cameraConfig, cameraStateCallback);
        recorder.setCallback(this);
        boolean isOpenOk = recorder.openCameraByBiz(cameraConfig.getFacing(), cameraConfig.getPreviewHeight());
        imageDetector = new ImageDetector(this);
        return isOpenOk;
    }

    public boolean openCameraApi2(String cameraId, CameraManager manager) throws Throwable {
        // Unlike the Camera1 path, the detector is created before the open call.
        recorder2 = new GLSurfaceRecorder2(context, glSurfaceView, cameraConfig, cameraStateCallback);
        recorder2.setCallback(this);
        imageDetector = new ImageDetector(this);
        return recorder2.openCamera(cameraId, manager);
    }
}
