package com.didi.safety.onesdk.business.detect;

import com.didi.safety.onesdk.business.base.IPresenter;

/**
 * 检测页Presenter接口，位于MVP架构中间层
 */
public interface IDetectPresenter extends IPresenter {
    /**
     * 将View与Presenter绑定
     * @param view IDetectView
     */
    void attachView(IDetectView view);

    /**
     * 设置录制状态
     * @param recording 是否录制中
     */
    void setRecording(boolean recording);
}
