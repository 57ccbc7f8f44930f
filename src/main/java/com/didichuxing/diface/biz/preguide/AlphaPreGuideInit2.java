/*
 * Overrides authorization to route the guide result immediately, skipping the parent's network
 * check, model update request and download.
 */
package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * <pre>
 *     desc  : 跳过模型更新检查的初始化器
 * </pre>
 */
public class AlphaPreGuideInit2 extends AlphaPreGuideInit {

    public AlphaPreGuideInit2(DFPreGuideAct act) {
        super(act);
    }

    @Override
    public void authorize(GuideResult guideResult) {
        handleGuideResult(guideResult);
    }
}
