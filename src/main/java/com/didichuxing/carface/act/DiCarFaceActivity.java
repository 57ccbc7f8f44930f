package com.didichuxing.carface.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.safety.onesdk.mediacodec.GLDrawer2D;
import com.didichuxing.carface.DiCarFaceManage;
import com.didichuxing.carface.DiCarFaceResult;
import com.didichuxing.carface.R;
import com.didichuxing.carface.dialog.IDialogClickListener;
import com.didichuxing.carface.dialog.InternetErrorDialog;
import com.didichuxing.carface.http.data.GuideResult;
import com.didichuxing.carface.http.data.VerifyResult;
import com.didichuxing.carface.report.LogReport;
import com.didichuxing.carface.toolkit.GlSurfaceViewUtils;
import com.didichuxing.carface.view.MaskView;
import com.didichuxing.dfbasesdk.camera2.ICamera2;
import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.http.AbsRpcCallback;

import java.io.IOException;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The car face capture page: the back camera's preview (drawn on the page's GL surface) under the
 * capture frame, laid out from the guide. The page shoots until its time is up and then sends the
 * last frame as the timeout picture ({@link VerifyHelper#uploadTimeout}); the server's verdict ends
 * the check, a failed upload tells the user so and ends it with 3. Leaving is the user's quit
 * (102), and so is a camera that can't be opened.
 */
public class DiCarFaceActivity extends FragmentActivity implements Camera.PreviewCallback,
        GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    private static final String GUIDE_KEY = "guide_result";
    /** How long the page shoots before it sends the last frame as the timeout picture. */
    static final long SHOOT_TIMEOUT_MS = 20000;
    /** The frame size the timeout picture is encoded from ({@link VerifyHelper#convertYuvToJpeg}). */
    private static final int FRAME_WIDTH = 640;
    private static final int FRAME_HEIGHT = 480;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final float[] texMatrix = new float[16];
    private GuideResult guideInfo;
    private VerifyHelper verifyHelper;
    private ICamera2 camera;
    private GLSurfaceView surfaceView;
    private MaskView maskView;
    private SurfaceTexture surfaceTexture;
    private GLDrawer2D drawer;
    private int textureId;
    private int frameCount;
    private byte[] lastFrame;
    private boolean uploading;

    private final Runnable shootTimeout = new Runnable() {
        @Override
        public void run() {
            onShootTimeout();
        }
    };

    public static void start(Context context, GuideResult guideResult) {
        Intent intent = new Intent(context, DiCarFaceActivity.class);
        intent.putExtra(GUIDE_KEY, guideResult);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public GuideResult getGuideInfo() {
        return guideInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carface_capture_activity);
        guideInfo = (GuideResult) getIntent().getSerializableExtra(GUIDE_KEY);
        verifyHelper = new VerifyHelper(this);
        maskView = findViewById(R.id.carface_capture_mask);
        surfaceView = findViewById(R.id.carface_capture_preview);
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(this);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        camera = new ICamera2(0, Camera.CameraInfo.CAMERA_FACING_BACK);
        findViewById(R.id.carface_capture_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void onResume() {
        super.onResume();
        surfaceView.onResume();
        if (uploading) {
            return;
        }
        Camera opened = camera.openCamera(this, Camera.CameraInfo.CAMERA_FACING_BACK, true);
        if (opened == null) {
            finishWithResult(DiCarFaceResult.fromCode(102));
            return;
        }
        useFrameSize(opened);
        verifyHelper.recordOpenCameraTime();
        GlSurfaceViewUtils.postMaskLayout(this, camera, surfaceView, maskView, guideInfo, null);
        if (surfaceTexture != null) {
            startPreview();
        }
        handler.postDelayed(shootTimeout, SHOOT_TIMEOUT_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(shootTimeout);
        camera.closeCamera();
        surfaceView.onPause();
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }

    /** Shoots at the timeout picture's size where the camera offers it. */
    private static void useFrameSize(Camera opened) {
        Camera.Parameters parameters = opened.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width == FRAME_WIDTH && size.height == FRAME_HEIGHT) {
                    parameters.setPreviewSize(FRAME_WIDTH, FRAME_HEIGHT);
                    opened.setParameters(parameters);
                    return;
                }
            }
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            LogReport.getInstance().logException(e);
        }
        camera.startPreview(this);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        frameCount++;
        lastFrame = data;
    }

    /** The time is up: the last frame goes to the server as the timeout picture. */
    void onShootTimeout() {
        if (uploading || isFinishing()) {
            return;
        }
        uploading = true;
        camera.pausePreview();
        verifyHelper.setTotalFrames(frameCount);
        verifyHelper.recordFinishShootTime();
        byte[] picture = lastFrame == null ? null : verifyHelper.convertYuvToJpeg(lastFrame);
        verifyHelper.uploadTimeout(picture, null, new AbsRpcCallback<NewBaseResult<VerifyResult>, VerifyResult>() {
            @Override
            protected void onSuccess(VerifyResult data, int errno, String errmsg) {
                if (isFinishing()) {
                    return;
                }
                finishWithResult(DiCarFaceResult.fromCode(data.code));
            }

            @Override
            protected void onFailure(int errno, String errmsg) {
                if (isFinishing()) {
                    return;
                }
                InternetErrorDialog dialog = new InternetErrorDialog();
                dialog.setClickListener(new IDialogClickListener.IDialogClickListenerAdapter() {
                    @Override
                    public void onPositiveClick(DialogFragment shown) {
                        shown.dismiss();
                        finishWithResult(DiCarFaceResult.fromCode(3));
                    }
                });
                dialog.show(getSupportFragmentManager(), "carface_internet_error");
            }
        });
    }

    private void finishWithResult(DiCarFaceResult result) {
        DiCarFaceManage.getInstance().finishWithResult(result);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishWithResult(DiCarFaceResult.fromCode(102));
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        drawer = new GLDrawer2D();
        final SurfaceTexture texture = new SurfaceTexture(textureId);
        texture.setOnFrameAvailableListener(this);
        runOnUiThread(() -> {
            surfaceTexture = texture;
            if (camera.isCameraOpened()) {
                startPreview();
            }
        });
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        SurfaceTexture texture = surfaceTexture;
        if (texture != null && drawer != null) {
            texture.updateTexImage();
            texture.getTransformMatrix(texMatrix);
            drawer.draw(textureId, texMatrix);
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        surfaceView.requestRender();
    }
}
