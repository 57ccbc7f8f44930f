package com.didichuxing.diface.biz.bioassay.self;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's action liveness page: the user follows the guide's actions. It shows the front camera and runs a session of the face SDK's
 * engine (alphaface), whose stand-in detects nothing, so the session times out and the check ends.
 */
public class DiFaceBioassayActivity extends DiFaceBaseActivity {

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceBioassayActivity.class);
    }

    @Override
    protected void onInit() {
        super.onInit();
        startLiveness();
    }
}
