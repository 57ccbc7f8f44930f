/*
 * Alpha initializer variant that inherits the parent's direct routing of the guide result, with no
 * model update check, and starts detection by launching DiFaceSelfLivenessActivity with that
 * result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self_liveness.DiFaceSelfLivenessActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * <pre>
 *     desc  : 静默活体初始化
 * </pre>
 */
public class AlphaLivenessPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaLivenessPreGuideInit(DFPreGuideAct act) {
        super(act);
    }

    @Override
    public void startBioassay(DFBaseAct act, GuideResult guideResult) {
        DiFaceSelfLivenessActivity.start(act, guideResult);
    }
}
