package com.didichuxing.diface.core.MVP;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.GuideHelper;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.didichuxing.sdk.alphaface.core.livenessV2.ILivenessV2Callback;
import com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Config;
import com.didichuxing.sdk.alphaface.core.livenessV2.LivenessV2Manager;

import java.io.IOException;
import java.util.List;

/**
 * Base of the face check's liveness pages: each opens on the guide's answer (extra
 * {@link GuideHelper#GUIDE_RESULT_KEY}), with the page base's loading indicator, and shows the
 * front camera's picture under its tip. The alphaface pages run a session of the face SDK's
 * liveness engine ({@link #startLiveness}); a session that ends with no live face, or the user
 * leaving the page, ends the check as not available.
 */
public abstract class DiFaceBaseActivity extends DFBaseAct implements SurfaceHolder.Callback {

    protected GuideResult guideResult;
    /** The open front camera, shown on the page's preview. */
    protected Camera camera;
    private SurfaceHolder previewHolder;
    private LivenessV2Manager liveness;

    /** Opens the liveness page on the guide's answer. */
    protected static void start(DFBaseAct act, GuideResult guideResult, Class<? extends DiFaceBaseActivity> page) {
        Intent intent = new Intent(act, page);
        intent.putExtra(GuideHelper.GUIDE_RESULT_KEY, guideResult);
        act.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.df_liveness_act;
    }

    @Override
    protected int getTitleId() {
        return 0;
    }

    /** The tip shown over the camera's picture. */
    protected int getTipId() {
        return R.string.safety_fpp_detect_start;
    }

    @Override
    protected void onInit() {
        guideResult = (GuideResult) getIntent().getSerializableExtra(GuideHelper.GUIDE_RESULT_KEY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.df_liveness_tip)).setText(getTipId());
        ((SurfaceView) findViewById(R.id.df_liveness_preview)).getHolder().addCallback(this);
    }

    /** Opens the front camera: 0 when it is open, 1 when there is none or it can't be opened. */
    public int openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                try {
                    camera = Camera.open(id);
                    return 0;
                } catch (RuntimeException e) {
                    return 1;
                }
            }
        }
        return 1;
    }

    /** Shows the camera's picture once both the camera and the preview's surface are there. */
    protected void showPreview() {
        if (camera == null || previewHolder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(previewHolder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // no picture: the check goes on without it
        }
    }

    /**
     * Opens the front camera on the page and starts the engine's session; the engine's stand-in
     * detects nothing, so the session ends at its time-out.
     */
    protected void startLiveness() {
        if (openCamera() == 0) {
            showPreview();
        }
        liveness = new LivenessV2Manager(new LivenessV2Config.Builder().setCallback(new ILivenessV2Callback() {
            @Override
            public void onRestart() {
            }

            @Override
            public void onStep(int step) {
            }

            @Override
            public void onActionChange(int action) {
            }

            @Override
            public void onActionProgress(int remainActions, int timeSpan, int total, int stepTimeout) {
            }

            @Override
            public void onTimeout() {
                finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
            }

            @Override
            public void onPrepared() {
            }

            @Override
            public void onBadItems(int[] badItems) {
            }

            @Override
            public void onError(int error) {
            }

            @Override
            public void onPhotoProgress(int remainPhotos, int timeSpan, int stepTimeout, int[] modeList) {
            }

            @Override
            public void onFailed() {
                finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
            }

            @Override
            public void onResult(List<ILivenessCallback.PicWithScore> colorDetectPics,
                                 List<ILivenessCallback.PicWithScore> livenessPics,
                                 List<ILivenessCallback.PicWithScore> trafficLightPics,
                                 List<ILivenessCallback.PicWithScore> poseDetectPics) {
            }
        }).build());
        liveness.start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        previewHolder = holder;
        showPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        previewHolder = null;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Leaving the page ends the check. */
    @Override
    public void onBackPressed() {
        finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
    }

    @Override
    protected void onDestroy() {
        if (liveness != null) {
            liveness.exit();
        }
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
