package com.didichuxing.diface.biz.bioassay.fpp;

import android.hardware.Camera;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's Face++ liveness page: it opens the front camera off the main thread
 * ({@link OpenCameraTask}) and, when no camera opens, ends the check as not available. The
 * frames go to the Face++ engine, whose stand-in never starts, so with a camera the page waits.
 */
public class DiFaceFppBioassayActivity extends DiFaceBaseActivity {

    private Camera camera;

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceFppBioassayActivity.class);
    }

    @Override
    protected void onInit() {
        super.onInit();
        new OpenCameraTask(this).execute();
    }

    /** Opens the front camera: 0 when it is open, 1 when there is none or it can't be opened. */
    int openCamera() {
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

    void handleOpenCameraResult(int result) {
        if (result != 0) {
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
        }
    }

    @Override
    protected void onDestroy() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
        super.onDestroy();
    }
}
