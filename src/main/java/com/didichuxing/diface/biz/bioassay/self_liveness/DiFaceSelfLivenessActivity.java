package com.didichuxing.diface.biz.bioassay.self_liveness;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's silent liveness page: the user only looks at the camera. It shows the front camera and runs a session of the face SDK's
 * engine (alphaface), whose stand-in detects nothing, so the session times out and the check ends.
 */
public class DiFaceSelfLivenessActivity extends DiFaceBaseActivity {

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceSelfLivenessActivity.class);
    }

    @Override
    protected void onInit() {
        super.onInit();
        startLiveness();
    }
}
