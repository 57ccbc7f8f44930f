/*
 * Alpha initializer variant that inherits the parent's direct routing of the guide result, with no
 * model update check, and starts detection by launching DiFaceColorfulActivity with that result.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.bioassay.self.DiFaceColorfulActivity;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * <pre>
 *     desc  : 彩色活体初始化
 * </pre>
 */
public class AlphaColorfulPreGuideInit extends AlphaPreGuideInit2 {

    public AlphaColorfulPreGuideInit(DFPreGuideAct act) {
        super(act);
    }

    @Override
    public void startBioassay(DFBaseAct act, GuideResult guideResult) {
        DiFaceColorfulActivity.start(act, guideResult);
    }
}
