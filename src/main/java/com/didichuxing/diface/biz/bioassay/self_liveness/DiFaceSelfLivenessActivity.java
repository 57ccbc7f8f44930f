package com.didichuxing.diface.biz.bioassay.self_liveness;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's silent liveness page: the user only looks at the camera. Its frames go to the face SDK's engine (alphaface), whose stand-in
 * detects nothing, so the page waits.
 */
public class DiFaceSelfLivenessActivity extends DiFaceBaseActivity {

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceSelfLivenessActivity.class);
    }
}
