/*
 * Drives a camera preview through a GLSurfaceView and records it to a file, while also passing raw
 * preview frames and on-demand snapshots to a GLSurfaceCallback. The GL thread creates a texture
 * and SurfaceTexture in onSurfaceCreated, then starts the camera preview into it. Each camera
 * frame triggers requestRender, so onDrawFrame draws the frame and, once recording is on, hands it
 * to MediaHelper until mMaxDuration passes. The camera must be opened (onResume/openCameraByBiz)
 * before the surface is created, because startPreview and every other camera call go through
 * mCamera and mMediaHelper set there. Recording state is shared between the caller, a setup thread
 * and the GL thread through volatile flags.
 */
package com.didi.safety.onesdk.recorder;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;

import com.didi.safety.onesdk.BIZ_TYPE;
import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.OneSdkParam;
import com.didi.safety.onesdk.business.ApolloHolder;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;
import com.didi.safety.onesdk.manager.DetectProcess;
import com.didi.safety.onesdk.manager.OneSdkManager;
import com.didi.safety.onesdk.manager.VideoInfo;
import com.didi.safety.onesdk.mediacodec.MediaHelper;
import com.didi.safety.onesdk.util.CameraMatrix;
import com.didi.safety.onesdk.util.FoldableUtils;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.dfbasesdk.camera2.ICamera2;
import com.didichuxing.dfbasesdk.thread.DiSafetyThreadManager;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.utils.OpenGLUtil;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.util.List;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 使用GLSurfaceView作为预览的recorder
 */
public class GLSurfaceRecorder implements MediaHelper.OnVideoRecordListener, Camera.PreviewCallback, GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, ICamera2.ErrorListener {

    /**
     * Context used to open the camera and to build the record file directory.
     */
    public Context mContext;

    public CameraConfig mCameraConfig;

    public CameraStateCallback mCameraStateCallback;

    //视频录制结果回调
    public GLSurfaceCallback mCallback;
    public GLSurfaceView mSurfaceView;
    //camera2相机
    public ICamera2 mCamera;
    //录制开始时间
    public long mStartTime;
    //拿到的录制帧的数量
    public int mFrameCount;
    //最大录制时长
    public int mMaxDuration;
    //录制路径的文件
    public File mRecordFile;
    //录制工具
    public MediaHelper mMediaHelper;

    //接收相机预览帧的SurfaceTexture
    public SurfaceTexture mSurfaceTexture;
    /**
     * GL texture name that receives camera frames and is also passed to MediaHelper for encoding;
     * stays 0 until initGlResources runs on the GL thread.
     */
    public int mTextureId = 0;
    /**
     * Product of projectionMatrix and viewMatrix, rebuilt on every onDrawFrame.
     */
    public final float[] mvpMatrix = new float[16];
    /**
     * Perspective frustum set in onSurfaceChanged each time the surface size changes.
     */
    public final float[] projectionMatrix = new float[16];
    public final float[] viewMatrix = new float[16];
    public CameraMatrix mCameraMatrix;
    /**
     * Preview size in pixels used when rotating snapshots; 0 means not yet read from the camera,
     * which makes onPreviewFrame look it up again.
     */
    public int mPreviewWidth;
    public int mPreviewHeight;

    /**
     * Passed into VideoInfo when recording finishes; nothing in this class assigns it.
     */
    public byte[] frameBuffer = null;

    public VideoInfo videoInfo;

    //录制状态
    public volatile boolean mRecording;
    //是否需要截取下一帧预览数据
    public volatile boolean mSnapshotPending;

    /**
     * Last angle from the orientation listener in degrees; -1 means no reading yet, which makes
     * getOrientationKey return null and isUpsideDown false.
     */
    public int orientation = -1;
    public OrientationEventListener orientationListener = null;

    public GLSurfaceRecorder(Context context, GLSurfaceView view, CameraConfig cameraConfig, final CameraStateCallback cameraStateCallback) {
        // A null view leaves every field, including mCamera and mSurfaceView, unset, so later
        // calls on this recorder depend on a non-null view.
        if (view == null) {
            return;
        }
        mSurfaceView = view;
        mContext = context;
        mCameraConfig = cameraConfig;
        mCameraStateCallback = cameraStateCallback;

        //初始化赋值传入的属性
        mCamera = new ICamera2(cameraConfig.getCameraId(), cameraConfig.getFacing());
        mCamera.setFacing(cameraConfig.getFacing());
        mCamera.setCameraId(cameraConfig.getCameraId());
        // Camera errors come back through onCameraError and are forwarded as messages to
        // mCallback.
        mCamera.setErrorListener(this);

        mSurfaceView.setVisibility(View.VISIBLE);
        mSurfaceView.setEGLContextClientVersion(2);
        mSurfaceView.setRenderer(this);
        // With render-when-dirty, onDrawFrame only runs after onFrameAvailable calls
        // requestRender, so drawing and encoding follow the camera's frame rate.
        mSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * 根据bizType选择打开摄像头的方式
     */
    public boolean openCameraByBiz(int width, int height) throws Throwable {
        // The global face business type takes the openCamera path; every other type, including OCR
        // and car face, takes openCameraLegacy with its camera swap and fold-screen sizing.
        if (BIZ_TYPE.TYPE_GLOBAL_FACE == OneSdkManager.getParamOrNull().bizType) {
            return openCamera(width, height);
        } else {
            return openCameraLegacy(width, height);
        }
    }

    /**
     * Callers must call this before the GL surface is created, since initGlResources calls
     * startPreview on mCamera.
     */
    public void onResume() throws Throwable {
        //打开摄像头
        openCameraByBiz(mCameraConfig.getPreviewWidth(), mCameraConfig.getPreviewHeight());

        //初始化方向矫正监听
        if (ApolloHolder.isFrameAutoRotate()) {
            startOrientationListener();
        }
    }

    public void onPause() {
        if (mSurfaceView != null) {
            // Pausing the view first stops onDrawFrame before the camera is closed under it.
            mSurfaceView.onPause();
        }
        //关闭摄像头
        if (mCamera != null) {
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->closeCamera");
            }
            mCamera.closeCamera();
        }
        //录制中如果暂停就停止录制
        if (mRecording) {
            mRecording = false;
            mMediaHelper.stopRecording();
            mCallback.onError(new Exception("record pause"));
        }
        //方向监听关闭
        if (ApolloHolder.isFrameAutoRotate()) {
            stopOrientationListener();
        }
    }

    /**
     * 以ICamera2的第一种方式打开摄像头
     *
     */
    public boolean openCamera(int width, int height) throws Throwable {
        // The log labels width as orientation and height as camera ID, matching how the two values
        // are used below.
        if (OneSdkManager.shouldUseAliveFallback()) {
            OneSdkManager.getLogBuffer()
                .append("->openCamera:")
                .append("orientation=").appendInt(width)
                .append(",cameraID=").appendInt(height);
        }

        //通过ICamera2的类打开摄像头
        Camera camera = mCamera.openCamera(mContext, height, true);
        if (camera != null) {
            if (!mCameraConfig.isAutoCapture()) {
                //通过ICamera2的类根据预览分辨率获取预览surface的分辨率
                ViewGroup.LayoutParams params;
                // width is passed as an orientation value; when 1 it also selects the MediaHelper
                // constructor variant with true below.
                params = mCamera.getPreviewLayoutParams(width);
                mSurfaceView.setLayoutParams(params);
            }

            //设置camera数据到录制配置类
            mCameraConfig.setCameraId(mCamera.getCameraId());
            mCameraConfig.setFacing(mCamera.getFacing());

            //根据方向初始化录制工具
            if (width == 1) {
                mMediaHelper = new MediaHelper(mCameraConfig, mSurfaceView, true);
            } else {
                mMediaHelper = new MediaHelper(mCameraConfig, mSurfaceView, false);
            }
            mMediaHelper.setOnVideoRecordListener(this);

            // Resuming the view starts the GL thread, which leads to onSurfaceCreated and then
            // startPreview.
            mSurfaceView.onResume();

            //回调摄像头打开结果
            mCameraStateCallback.onCameraOpen("Camera1", "success");
            return true;
        } else {
            mCameraStateCallback.onCameraOpen("Camera1", "fail");
            return false;
        }
    }

    /**
     * 以ICamera2的另一种方式打开摄像头
     *
     */
    public boolean openCameraLegacy(int width, int height) throws Throwable {
        //是否切换到另一侧的摄像头（前置与后置互换）
        if (ApolloHolder.isOpenOtherSideCamera()) {
            // Only ids 0 and 1 are swapped; any other value is used unchanged.
            if (height == 0) {
                height = 1;
            } else if (1 == height) {
                height = 0;
            }
        }

        //打开摄像头
        Camera camera = mCamera.openCamera(mContext, height, false);

        if (camera != null) {
            if (!mCameraConfig.isAutoCapture()) {
                //设置预览界面大小比例
                ViewGroup.LayoutParams params;
                params = mCamera.getPreviewLayoutParams(width);
                // On large fold screens, OCR with width 1 gets a fixed 1920x1080 preview and car
                // face gets 1080x1440; if both conditions hold the car face size wins because it
                // is set last.
                if (width == 1 && ApolloHolder.isFoldScreenAdaptation() &&
                    BIZ_TYPE.TYPE_OCR == OneSdkManager.getParamOrNull().bizType &&
                    FoldableUtils.isLargeScreen(mContext)) {
                    params.height = 1080;
                    params.width = 1920;
                }
                if (BIZ_TYPE.TYPE_CAR_FACE == OneSdkManager.getParamOrNull().bizType && ApolloHolder.isFoldScreenAdaptation() &&
                    FoldableUtils.isLargeScreen(mContext)) {
                    params.width = 1080;
                    params.height = 1440;
                }
                mSurfaceView.setLayoutParams(params);
            }

            //设置camera数据到录制配置类
            mCameraConfig.setCameraId(mCamera.getCameraId());
            mCameraConfig.setFacing(mCamera.getFacing());

            //根据方向初始化录制工具
            if (width == 1) {
                mMediaHelper = new MediaHelper(mCameraConfig, mSurfaceView, true);
            } else {
                mMediaHelper = new MediaHelper(mCameraConfig, mSurfaceView, false);
            }
            mMediaHelper.setOnVideoRecordListener(this);

            mSurfaceView.onResume();

            //回调摄像头打开结果
            mCameraStateCallback.onCameraOpen("Camera1", "success");
            return true;
        } else {
            mCameraStateCallback.onCameraOpen("Camera1", "fail");
            return false;
        }
    }

    /**
     * Delegates to mCamera, which must have been created by the constructor.
     */
    public boolean isPreviewing() {
        return mCamera.isPreviewing();
    }

    public void startPreview() {
        if (mCamera != null) {
            try {
                // Runs on the GL thread from initGlResources, so mSurfaceTexture is already bound
                // to mTextureId; any failure is reported through onRenderError instead of thrown.
                mCamera.setPreviewTexture(mSurfaceTexture);
                // This recorder receives preview frames in onPreviewFrame.
                mCamera.startPreview(this);
                mCallback.onSurfaceReady();
            } catch (final Exception e) {
                mCallback.onRenderError(e);
            }
        }
    }

    public void pausePreview() {
        mCamera.pausePreview();
    }

    public void resumePreview() {
        mCamera.resumePreview();
    }

    public void release() {
        // Same as closeCamera, which also clears the recording state.
        closeCamera();
    }

    // 摄像头是否后置
    public boolean isBackCamera() {
        // Compares the current camera id with the back-facing constant, so it is true only when id
        // equals CAMERA_FACING_BACK.
        int camera = mCamera.getCurrentCameraId();
        return camera == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * maxDuration is in milliseconds, compared in onDrawFrame against elapsed time from the first
     * recorded frame; resetting mFrameCount makes that next frame restart the clock.
     */
    public void startRecording(int maxDuration) {
        mMaxDuration = maxDuration;
        mFrameCount = 0;
        beginRecording();
    }

    public void stopRecording() {
        // State "1" reports recording stopped; beginRecording reports "0" for started.
        mCameraStateCallback.onRecordStateChanged("Camera1", "1");
        // Clearing the flag stops onDrawFrame from feeding further frames to the encoder.
        mRecording = false;
        if (mMediaHelper != null) {
            mMediaHelper.stopRecording();
        }
    }

    public void finishRecording() {
        stopRecording();
    }

    public void beginRecording() {  // start recording
        try {
            // The file is created here so its path is fixed before the encoder starts and is later
            // handed back in VideoInfo.
            mRecordFile = createRecordFile(mContext);
            //通知录制开始
            mCameraStateCallback.onRecordStateChanged("Camera1", "0");

            // Encoder setup runs off the caller's thread; frames drawn before it finishes are not
            // recorded because mRecording is still false.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {

                        // With liveness enabled the output uses the ".log" suffix, otherwise
                        // ".mp4"; the same texture and zoom feed both.
                        if (!mCameraConfig.isLivenessEnabled()) {
                            mMediaHelper.startRecording(mContext, mTextureId, mRecordFile.getAbsolutePath(),
                                    mCameraConfig.getZoom(), ".mp4");
                        } else {
                            mMediaHelper.startRecording(mContext, mTextureId, mRecordFile.getAbsolutePath(),
                                    mCameraConfig.getZoom(), ".log");
                        }
                        // 录制初始化成功，通知回调
                        mCallback.onStop();

                        //录制状态设置true， 这时候开始接受帧数据，onDrawFrame开始录制
                        mRecording = true;
                    } catch (Exception e) {
                        mCallback.onError(e);
                    }
                }
            });
            //在子线程中初始化录制
            thread.start();
        } catch (Exception e) {
            mCallback.onError(e);
        }
    }

    public void closeCamera() {
        // Clears the flags and preview size first so a later open starts fresh and no frame is
        // encoded during shutdown.
        resetRecordingState();
        mSurfaceView.onPause();
        if (mCamera != null) {
            if (OneSdkManager.shouldUseAliveFallback()) {
                OneSdkManager.getLogBuffer().append("->closeCamera");
            }
            mCamera.closeCamera();
        }
    }

    //重置录制状态
    public void resetRecordingState() {
        mRecording = false;
        mFrameCount = 0;
        mPreviewWidth = 0;
        mPreviewHeight = 0;
        mRecordFile = null;
    }

    public void setCallback(GLSurfaceCallback callback) {
        this.mCallback = callback;
    }

    public File createRecordFile(Context context) {
        // Files go into a per-language subfolder of the temp directory, created on demand.
        File parent = PathUtils.getDir(context,
                "AccessSecurityTempDir" + "/" + mCameraConfig.getLanguage());
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // Name is current milliseconds followed by a random 0–99 with no extension; for example
        // 1234567 and 42 give "123456742".
        return new File(parent, System.currentTimeMillis() + "" + new Random().nextInt(100));
    }

    public void setWhiteBalance(String mode1, String mode2, final int duration1, final int duration2) {
        // Only applies while the camera exists and is not previewing; otherwise the call does
        // nothing.
        if (this.mCamera != null && !this.mCamera.isPreviewing() && this.mCamera.getCamera() != null) {
            final Camera.Parameters parameters = this.mCamera.getCamera().getParameters();
            // The auto white balance lock is set in the same Parameters object that both delayed
            // tasks later write.
            if (parameters.isAutoWhiteBalanceLockSupported()) {
                parameters.setAutoWhiteBalanceLock(true);
                List<String> supportedWhiteBalance = parameters.getSupportedWhiteBalance();
                if (supportedWhiteBalance != null && supportedWhiteBalance.contains("auto")) {
                    // Unsupported modes fall back to "auto", which is checked to be supported
                    // above.
                    final String whiteBalance1 = !supportedWhiteBalance.contains(mode1) ? "auto" : mode1;
                    final String whiteBalance2 = !supportedWhiteBalance.contains(mode2) ? "auto" : mode2;
                    // new Handler() binds to the calling thread's Looper, so this method must run
                    // on a thread that has one, such as the main thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parameters.setWhiteBalance(whiteBalance1);
                            // The camera is checked again because it may have been closed during
                            // the delay.
                            if (mCamera != null && mCamera.getCamera() != null) {
                                mCamera.getCamera().setParameters(parameters);
                            }
                        }
                    }, duration1 < 0 ? 0 : duration1);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            parameters.setWhiteBalance(whiteBalance2);
                            if (mCamera != null && mCamera.getCamera() != null) {
                                mCamera.getCamera().setParameters(parameters);
                            }
                        }
                    }, duration2 < 0 ? 0 : duration2);
                }
            }
        }
    }

    /**
     * 渲染线程中绘制预览并执行编码
     */
    @Override
    public void onDrawFrame(GL10 glUnused) {
        try {
            //清除颜色和深度缓冲
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

            //计算MVP矩阵
            Matrix.setLookAtM(viewMatrix, 0, 0, 0, -3, 0f, 0f, 0f, 0f, 1.0f, 0.0f);
            Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewMatrix, 0);

            //将相机帧更新到mTextureId对应的纹理
            mSurfaceTexture.updateTexImage();

            // 获取纹理矩阵
            final float[] mtx = new float[16];
            // The SurfaceTexture transform maps texture coordinates for this frame and is shared
            // by the screen draw and the encoder.
            mSurfaceTexture.getTransformMatrix(mtx);

            // texture draw
            mCameraMatrix.draw(mtx);

            try {
                // The recording check, start time and frame count are read and updated under this
                // recorder's monitor.
                synchronized (this) {
                    if (mRecording == true) {
                        // The first frame after recording starts only sets the clock and is not
                        // encoded.
                        if (mFrameCount == 0) {
                            mStartTime = System.currentTimeMillis();
                        } else {
                            //mMaxDuration毫秒内编码，超过指定时长则停止
                            if (System.currentTimeMillis() - mStartTime <= mMaxDuration) {
                                //编码
                                mMediaHelper.drawFrame(mtx);
                            } else {
                                stopRecording();
                            }
                        }
                        // Incremented even on the frame that stops recording; the next
                        // startRecording resets it.
                        mFrameCount++;
                    }
                }
            } catch (Exception e) {
                mCallback.onError(e);
            }
        } catch (Throwable t) {
            // Any GL or texture error is logged and the frame skipped, so one bad frame does not
            // end the render thread.
            LogUtils.printException(t);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        // Called again whenever the EGL context is recreated, giving a fresh texture and preview
        // target.
        initGlResources();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Near plane 3, far 7, square -1..1 sides regardless of the width and height passed in.
        Matrix.frustumM(projectionMatrix, 0, -1, 1, -1, 1, 3, 7);
    }

    /**
     * 初始化纹理id,创建SurfaceTexture和CameraMatrix,然后开启预览
     */
    public void initGlResources() {
        if (mSurfaceTexture != null) {
            // The old SurfaceTexture belongs to a lost context, so it is released before a new one
            // replaces it.
            mSurfaceTexture.release();
        }
        mTextureId = OpenGLUtil.createTexture();
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        //onFrameAvailable就是监听帧数据回调的
        mSurfaceTexture.setOnFrameAvailableListener(this);

        // 创建用于绘制相机纹理的CameraMatrix
        mCameraMatrix = new CameraMatrix(mTextureId);

        // The preview can start only now because setPreviewTexture needs mSurfaceTexture.
        startPreview();
    }

    /**
     * 每到一帧数据就触发一次SurfaceTexture.OnFrameAvailableListener回调
     * 然后让GLSurfaceView通过requestRender（）驱动下次onDrawFrame（）的刷新
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender just schedules onDrawFrame on the GL thread.
        mSurfaceView.requestRender();
    }

    /**
     * 设置对焦完成回调
     */
    public void setAutoFocusCallback(Camera.AutoFocusCallback cb) {
        mCamera.setAutoFocusCallback(cb);
    }

    // 是否上下颠倒
    public boolean isUpsideDown() {
        // Strictly between 135 and 225 degrees, so -1 (no reading) and exact 135 or 225 are not
        // upside down.
        return 135 < orientation && orientation < 225;
    }

    public String getOrientationKey() {
        if (orientation < 0) {
            return null;
        }
        // Maps the angle to a direction code: 0–45 and above 315 give 1, 46–135 give 2, 136–225
        // give -1, 226–315 give -2; for 200 the key is "-1_200".
        int direction = orientation > 45 && orientation <= 315 ? orientation <= 135 ? 2 : orientation <= 225 ? -1 : -2 : 1;
        return direction + "_" + orientation;
    }

    /**
     * 创建方向监听器
     */
    public void startOrientationListener() {
        // Created once and reused, so repeated resume calls enable the same listener.
        if (orientationListener == null) {

            //创建一个设备方向监听器
            orientationListener = new OrientationEventListener(OneSdkManager.getAppContext(),
                    SensorManager.SENSOR_DELAY_NORMAL) {
                @Override
                public void onOrientationChanged(int orientation) {
                    GLSurfaceRecorder.this.orientation = orientation;
                }
            };
        }
        try {
            // On devices that cannot detect orientation it stays disabled and orientation keeps
            // its last value; any exception is ignored.
            if (orientationListener.canDetectOrientation()) {

                //开启更新orientation
                orientationListener.enable();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 销毁方向监听器
     */
    public void stopOrientationListener() {
        // Exceptions from disable are ignored so pause continues.
        if (orientationListener != null) {
            try {
                orientationListener.disable();
            } catch (Throwable e) {
            }
        }
    }

    @Override
    public void onRecordError(Exception exception) {
        // Stops the recording first so no more frames go to the failed encoder, then reports the
        // error.
        stopRecording();
        mCallback.onError(exception);
    }

    @Override
    public void onRecordFinished() {
        OneSdkParam param = OneSdkManager.getParamOrNull();
        // Face business waits 300 ms before delivering the video, other types 1000 ms, and a null
        // parameter object counts as not face.
        long delay = param != null && BIZ_TYPE.TYPE_FACE == param.bizType? 300 : 1_000;
        // Captured now, so a later reset of mRecordFile does not change what the delayed task
        // delivers.
        videoInfo = new VideoInfo(mRecordFile, frameBuffer);
        DiSafetyThreadManager.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delivery is skipped if mCameraConfig is null when the delay ends.
                if (null != mCameraConfig) {
                    mCallback.onVideoReady(videoInfo, mCameraConfig);
                }
            }
        }, delay);
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        // Logs the current detection tip with the frame's hash code when the fallback log is
        // active.
        if (OneSdkManager.shouldUseAliveFallback()) {
            DetectProcess detectProcess = OneSdkManager.getDetectProcess();
            if (detectProcess != null) {
                String tag = detectProcess.getTipText();
                if (!TextUtils.isEmpty(tag)) {
                    OneSdkManager.getLogBuffer()
                        .append("->onPreviewFrame:")
                        .append("frame=").appendInt(data != null ? data.hashCode() : 0)
                        .append(",tag=").append(tag);
                }
            }
        }

        // Every frame, including null or empty ones, reaches the callback before any filtering.
        mCallback.onPreviewFrame(data, camera);

        // 空帧不处理
        if (null == data || data.length == 0) {
            return;
        }

        //非镜像的情况
        if (!mCameraConfig.isMirrored()) {

            //渲染用的宽高
            if (mPreviewHeight == 0 || mPreviewWidth == 0) {
                updatePreviewSize(mCameraConfig.getPreviewWidth());
            }

            //拍照的
            if (mSnapshotPending == true) {
                // The flag is cleared before encoding so one request yields exactly one frame,
                // even if encoding fails.
                mSnapshotPending = false;

                //编码转成图片
                encodeFrame(data, mCameraConfig.getPreviewWidth());
            }
        } else {

            //镜像且开启日志时同样处理
            if (mCameraConfig.isMirrored() && mCameraConfig.isLogEnabled()) {
                if (mPreviewHeight == 0 || mPreviewWidth == 0) {
                    updatePreviewSize(mCameraConfig.getPreviewWidth());
                }
                if (mSnapshotPending == true) {
                    mSnapshotPending = false;
                    encodeFrame(data, mCameraConfig.getPreviewWidth());
                }
            }
        }
    }

    public void requestFrameCapture() {
        // One-shot request consumed by the next preview frame that qualifies in onPreviewFrame.
        mSnapshotPending = true;
    }

    /**
     * 从当前camera中获取到对应的预览分辨率信息
     *
     * @param cameraOrientation
     */
    public void updatePreviewSize(int cameraOrientation) {

        // With no open camera the size stays 0 and the next preview frame will try again.
        if (!mCamera.isCameraOpened()) {
            return;
        }
        Camera.Size size = mCamera.getPreviewSize();
        if (size == null) {
            // When the camera reports no preview size, the layout size for the given value is used
            // instead.
            ViewGroup.LayoutParams params = mCamera.getPreviewLayoutParams(cameraOrientation);
            mPreviewWidth = params.width;
            mPreviewHeight = params.height;
        } else {
            mPreviewWidth = size.width;
            mPreviewHeight = size.height;
        }
    }

    public void encodeFrame(byte[] data, int cameraOrientation) {
        try {
            byte[] dataRotated;
            // For value 0 the frame is rotated, and also mirrored when the preview height is
            // unset, so width and height swap and convertFrame receives them as height then width.
            if (cameraOrientation == 0) {
                if (mCameraConfig.isPreviewHeightUnset()) {
                    data = ImageUtils.rotateAndMirror(data, mPreviewWidth, mPreviewHeight);
                } else {
                    data = ImageUtils.rotate(data, mPreviewWidth, mPreviewHeight);
                }
                dataRotated = ImageUtils.convertFrame(data, mPreviewHeight, mPreviewWidth);
            } else {
                // Any other value keeps the frame's original orientation and dimensions.
                dataRotated = ImageUtils.convertFrame(data, mPreviewWidth, mPreviewHeight);
            }
            //回调截取的帧
            mCallback.onData(dataRotated);
        } catch (Throwable t) {
            // Failures go to onThrowable rather than onError, keeping snapshot errors apart from
            // recording errors.
            mCallback.onThrowable(t);
        }
    }

    @Override
    public void onCameraError(final String msg) {
        // Read once into a local so a concurrent setCallback(null) cannot cause a null call
        // between check and use.
        GLSurfaceCallback callback = mCallback;
        if (callback != null) {
            callback.onMessage(msg);
        }
    }

    public int getCameraId() {
        // Falls back to the front-facing constant when no camera object exists.
        return mCamera != null ? mCamera.getCurrentCameraId() : Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public int getSensorRotation() {
        // Unlike the neighbouring getters this one has no null check on mCamera.
        return mCamera.getSensorRotation();
    }

    public Camera.CameraInfo getCameraInfo() {
        return mCamera != null ? mCamera.getCameraInfo() : null;
    }

    public int getCameraState() {
        if (mCamera != null) {
            return mCamera.getCameraState();
        } else {
            // 0 is returned as the state when no camera object exists.
            return 0;
        }
    }

    public int getDisplayRotation() {
        return mCamera != null ? mCamera.getDisplayRotation() : 0;
    }

}
