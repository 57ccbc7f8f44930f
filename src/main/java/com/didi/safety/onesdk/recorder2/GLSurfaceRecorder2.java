package com.didi.safety.onesdk.recorder2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.media.Image;
import android.media.ImageReader;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;
import android.view.View;

import com.didi.safety.onesdk.CameraConfig;
import com.didi.safety.onesdk.callback.CameraStateCallback;
import com.didi.safety.onesdk.callback.surface.GLSurfaceCallback;
import com.didi.safety.onesdk.manager.VideoInfo;
import com.didi.safety.onesdk.mediacodec.MediaHelper;
import com.didi.safety.onesdk.util.CameraMatrix;
import com.didi.safety.onesdk.util.ImageUtils;
import com.didichuxing.dfbasesdk.utils.LogUtils;
import com.didichuxing.dfbasesdk.video_capture.PathUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The Camera2 recorder: the GLSurfaceView draws the camera's preview texture, an ImageReader hands
 * each frame (as NV21) to the callback, and MediaHelper encodes the texture while recording.
 */
public class GLSurfaceRecorder2 implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener,
        MediaHelper.OnVideoRecordListener {
    private static final int PREVIEW_WIDTH = 1280;
    private static final int PREVIEW_HEIGHT = 720;

    public final Context mContext;
    public final GLSurfaceView mSurfaceView;
    public final CameraConfig mCameraConfig;
    public final CameraStateCallback mCameraStateCallback;
    public GLSurfaceCallback mCallback;

    public CameraManager mManager;
    public String mCameraId;
    public CameraDevice mCamera;
    public CameraCaptureSession mSession;
    public CaptureRequest.Builder mRequest;
    public ImageReader mImageReader;
    public HandlerThread mCameraThread;
    public Handler mCameraHandler;

    public SurfaceTexture mSurfaceTexture;
    public int mTextureId;
    public CameraMatrix mCameraMatrix;
    public MediaHelper mMediaHelper;
    public File mRecordFile;
    public volatile boolean mRecording;
    public volatile boolean mSnapshotPending;
    public long mStartTime;
    public int mMaxDuration;
    public int mFrameCount;
    /** Locks the auto white balance while a segment that asks for it records. */
    public boolean mWhiteBalanceLocked;

    public GLSurfaceRecorder2(Context context, GLSurfaceView view, CameraConfig cameraConfig,
                              CameraStateCallback cameraStateCallback) {
        mContext = context;
        mSurfaceView = view;
        mCameraConfig = cameraConfig;
        mCameraStateCallback = cameraStateCallback;
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            view.setEGLContextClientVersion(2);
            view.setRenderer(this);
            view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        }
    }

    public void setCallback(GLSurfaceCallback callback) {
        mCallback = callback;
    }

    /** Asks the manager to open the camera; the preview starts once it is open and the surface is ready. */
    @SuppressLint("MissingPermission")
    public boolean openCamera(String cameraId, CameraManager manager) throws Throwable {
        mCameraId = cameraId;
        mManager = manager;
        if (mCameraThread == null) {
            mCameraThread = new HandlerThread("onesdk_camera2");
            mCameraThread.start();
            mCameraHandler = new Handler(mCameraThread.getLooper());
        }
        mImageReader = ImageReader.newInstance(PREVIEW_WIDTH, PREVIEW_HEIGHT, ImageFormat.YUV_420_888, 2);
        mImageReader.setOnImageAvailableListener(reader -> onImage(reader.acquireLatestImage()), mCameraHandler);
        manager.openCamera(cameraId, new CameraDevice.StateCallback() {
            @Override
            public void onOpened(CameraDevice camera) {
                mCamera = camera;
                mCameraStateCallback.onCameraOpen("Camera2", "success");
                startPreview();
            }

            @Override
            public void onDisconnected(CameraDevice camera) {
                camera.close();
                mCamera = null;
                mSession = null;
                mCameraStateCallback.onCameraClose("Camera2", cameraId);
            }

            @Override
            public void onError(CameraDevice camera, int error) {
                camera.close();
                mCamera = null;
                mSession = null;
                mCameraStateCallback.onError("Camera2", cameraId, "error " + error);
            }
        }, mCameraHandler);
        if (mSurfaceView != null) {
            mSurfaceView.onResume();
        }
        return true;
    }

    /** Starts the repeating preview into the texture and the frame reader, once both are ready. */
    public synchronized void startPreview() {
        if (mCamera == null || mSurfaceTexture == null || mSession != null) {
            return;
        }
        try {
            mSurfaceTexture.setDefaultBufferSize(PREVIEW_WIDTH, PREVIEW_HEIGHT);
            Surface preview = new Surface(mSurfaceTexture);
            mRequest = mCamera.createCaptureRequest(CameraDevice.TEMPLATE_RECORD);
            mRequest.addTarget(preview);
            mRequest.addTarget(mImageReader.getSurface());
            mCamera.createCaptureSession(Arrays.asList(preview, mImageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(CameraCaptureSession session) {
                            mSession = session;
                            resumePreview();
                            mCameraStateCallback.onPreviewStart("Camera2", mCameraId);
                            if (mCallback != null) {
                                mCallback.onSurfaceReady();
                            }
                        }

                        @Override
                        public void onConfigureFailed(CameraCaptureSession session) {
                            if (mCallback != null) {
                                mCallback.onRenderError(new IllegalStateException("camera2 session not configured"));
                            }
                        }
                    }, mCameraHandler);
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onRenderError(e);
            }
        }
    }

    public void resumePreview() {
        if (mSession == null || mRequest == null) {
            return;
        }
        try {
            mRequest.set(CaptureRequest.CONTROL_AWB_LOCK, mWhiteBalanceLocked);
            mSession.setRepeatingRequest(mRequest.build(), null, mCameraHandler);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    public void pausePreview() {
        if (mSession == null) {
            return;
        }
        try {
            mSession.stopRepeating();
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    public void onResume() throws Throwable {
        if (mCamera == null && mManager != null && mCameraId != null) {
            openCamera(mCameraId, mManager);
        }
    }

    public void onPause() {
        if (mRecording) {
            mRecording = false;
            mMediaHelper.stopRecording();
            if (mCallback != null) {
                mCallback.onError(new Exception("record pause"));
            }
        }
        closeCamera();
    }

    public void release() {
        if (mRecording && mMediaHelper != null) {
            mMediaHelper.stopRecording();
        }
        closeCamera();
        if (mCameraThread != null) {
            mCameraThread.quitSafely();
            mCameraThread = null;
        }
    }

    public synchronized void closeCamera() {
        mRecording = false;
        mFrameCount = 0;
        mRecordFile = null;
        if (mSurfaceView != null) {
            mSurfaceView.onPause();
        }
        if (mSession != null) {
            mSession.close();
            mSession = null;
        }
        if (mCamera != null) {
            mCamera.close();
            mCamera = null;
            mCameraStateCallback.onCameraClose("Camera2", mCameraId);
        }
        if (mImageReader != null) {
            mImageReader.close();
            mImageReader = null;
        }
    }

    /** The camera's sensor orientation in degrees; 0 when it can't be read. */
    public int getSensorRotation() {
        try {
            Integer rotation = mManager.getCameraCharacteristics(mCameraId).get(CameraCharacteristics.SENSOR_ORIENTATION);
            return rotation == null ? 0 : rotation;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Runs one auto-focus pass; the callback hears whether the lens locked. */
    public void setAutoFocusCallback(final Camera.AutoFocusCallback callback) {
        if (mSession == null || mRequest == null) {
            return;
        }
        try {
            mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
            mSession.capture(mRequest.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request,
                                               TotalCaptureResult result) {
                    Integer state = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (callback != null) {
                        callback.onAutoFocus(state != null
                                && state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED, null);
                    }
                }
            }, mCameraHandler);
            mRequest.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_IDLE);
        } catch (Exception e) {
            LogUtils.printException(e);
        }
    }

    /** Locks the white balance for the coming segment when lock is set, and applies it at once. */
    public void setWhiteBalance(List<Float> startTemperatures, List<Float> endTemperatures, boolean lock) {
        mWhiteBalanceLocked = lock;
        resumePreview();
    }

    public void requestFrameCapture() {
        mSnapshotPending = true;
    }

    public void startRecording(int maxDuration) {
        mMaxDuration = maxDuration;
        mFrameCount = 0;
        try {
            File parent = PathUtils.getDir(mContext, "AccessSecurityTempDir" + "/" + mCameraConfig.getLanguage());
            if (!parent.exists()) {
                parent.mkdirs();
            }
            mRecordFile = new File(parent, String.valueOf(System.currentTimeMillis()));
            mCameraStateCallback.onRecordStateChanged("Camera2", "0");
            mMediaHelper = new MediaHelper(mCameraConfig, mSurfaceView, false);
            mMediaHelper.setOnVideoRecordListener(this);
            mMediaHelper.startRecording(mContext, mTextureId, mRecordFile.getAbsolutePath(),
                    mCameraConfig.getZoom(), mCameraConfig.isLivenessEnabled() ? ".log" : ".mp4");
            if (mCallback != null) {
                mCallback.onStop();
            }
            mRecording = true;
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onError(e);
            }
        }
    }

    public void finishRecording() {
        mCameraStateCallback.onRecordStateChanged("Camera2", "1");
        mRecording = false;
        if (mMediaHelper != null) {
            mMediaHelper.stopRecording();
        }
    }

    /** Turns a frame into NV21, hands it on, and encodes it when a snapshot was asked for. */
    public void onImage(Image image) {
        if (image == null) {
            return;
        }
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] nv21;
        try {
            nv21 = toNv21(image);
        } finally {
            image.close();
        }
        if (mCallback == null) {
            return;
        }
        mCallback.onFrame(nv21, width, height);
        if (mSnapshotPending) {
            mSnapshotPending = false;
            try {
                mCallback.onData(ImageUtils.convertFrame(nv21, width, height));
            } catch (Throwable t) {
                mCallback.onThrowable(t);
            }
        }
    }

    private static byte[] toNv21(Image image) {
        int width = image.getWidth();
        int height = image.getHeight();
        byte[] out = new byte[width * height * 3 / 2];
        Image.Plane[] planes = image.getPlanes();
        ByteBuffer y = planes[0].getBuffer();
        int rowStride = planes[0].getRowStride();
        for (int row = 0; row < height; row++) {
            y.position(row * rowStride);
            y.get(out, row * width, width);
        }
        ByteBuffer u = planes[1].getBuffer();
        ByteBuffer v = planes[2].getBuffer();
        int uvRowStride = planes[1].getRowStride();
        int uvPixelStride = planes[1].getPixelStride();
        int offset = width * height;
        for (int row = 0; row < height / 2; row++) {
            for (int col = 0; col < width / 2; col++) {
                int index = row * uvRowStride + col * uvPixelStride;
                out[offset++] = v.get(index);
                out[offset++] = u.get(index);
            }
        }
        return out;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        mTextureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, mTextureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
        }
        mSurfaceTexture = new SurfaceTexture(mTextureId);
        mSurfaceTexture.setOnFrameAvailableListener(this);
        mCameraMatrix = new CameraMatrix(mTextureId);
        startPreview();
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /** Draws the newest camera frame and, while recording within the time allowed, encodes it. */
    @Override
    public void onDrawFrame(GL10 gl) {
        try {
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mSurfaceTexture.updateTexImage();
            float[] mtx = new float[16];
            mSurfaceTexture.getTransformMatrix(mtx);
            mCameraMatrix.draw(mtx);
            if (mRecording) {
                if (mFrameCount == 0) {
                    mStartTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - mStartTime <= mMaxDuration) {
                    mMediaHelper.drawFrame(mtx);
                } else {
                    finishRecording();
                }
                mFrameCount++;
            }
        } catch (Throwable t) {
            LogUtils.printException(t);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        mSurfaceView.requestRender();
    }

    @Override
    public void onRecordError(Exception exception) {
        finishRecording();
        if (mCallback != null) {
            mCallback.onError(exception);
        }
    }

    @Override
    public void onRecordFinished() {
        if (mCallback != null && mCameraConfig != null) {
            mCallback.onVideoReady(new VideoInfo(mRecordFile, null), mCameraConfig);
        }
    }
}
