package com.didichuxing.diface.biz.bioassay.fpp;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.DiFaceResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;
import com.megvii.livenessdetection.Detector;

/**
 * The face check's Face++ liveness page: it opens the front camera off the main thread
 * ({@link OpenCameraTask}) and shows its picture; when no camera opens, or the Face++ engine
 * does not start (its stand-in never does), it ends the check as not available.
 */
public class DiFaceFppBioassayActivity extends DiFaceBaseActivity {

    private final Detector detector = new Detector();

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceFppBioassayActivity.class);
    }

    @Override
    protected void onInit() {
        super.onInit();
        new OpenCameraTask(this).execute();
    }

    void handleOpenCameraResult(int result) {
        if (result != 0 || !detector.init(this)) {
            finishWithResult(new DiFaceResult(DiFaceResult.ResultCode.FAILED_NOT_AVAILABLE));
            return;
        }
        showPreview();
    }

    @Override
    protected void onDestroy() {
        detector.release();
        super.onDestroy();
    }
}
