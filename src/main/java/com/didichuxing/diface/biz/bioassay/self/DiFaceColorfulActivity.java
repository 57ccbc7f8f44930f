package com.didichuxing.diface.biz.bioassay.self;

import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;
import com.didichuxing.diface.core.MVP.DiFaceBaseActivity;

/**
 * The face check's colour liveness page: the screen lights the face in the guide's colours. It shows the front camera and runs a session of the face SDK's
 * engine (alphaface), whose stand-in detects nothing, so the session times out and the check ends.
 */
public class DiFaceColorfulActivity extends DiFaceBaseActivity {

    public static void start(DFBaseAct act, GuideResult guideResult) {
        start(act, guideResult, DiFaceColorfulActivity.class);
    }

    @Override
    protected void onInit() {
        super.onInit();
        startLiveness();
    }

    @Override
    protected int getTipId() {
        return R.string.df_liveness_colorful_hold;
    }
}
