package com.didichuxing.diface.biz.bioassay.self;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's action liveness page: the user follows the guide's actions. Its frames go to the face SDK's engine (alphaface), whose stand-in
 * detects nothing, so the page waits.
 */
public class DiFaceBioassayActivity extends DiFaceBaseActivity {

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceBioassayActivity.class);
    }
}
