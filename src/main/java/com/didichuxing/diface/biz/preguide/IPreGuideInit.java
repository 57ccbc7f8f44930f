package com.didichuxing.diface.biz.preguide;

import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.biz.guide.M.GuideResult;

/**
 * <pre>
 *     desc  : 预引导页初始化器
 * </pre>
 */
public interface IPreGuideInit {

    /**
     * 启动活体
     *
     * @param act         预引导页
     * @param guideResult 活体链数据
     */
    void startBioassay(DFBaseAct act, GuideResult guideResult);

    /**
     * 活体前的初始化检查
     *
     * @param guideResult 活体链数据
     */
    void authorize(GuideResult guideResult);

}
