/*
 * Cruise-mode init parameters: the base container, host callback and executor, plus a
 * CruiseCallBack for parse results.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import android.view.ViewGroup;

import com.didi.map.sdk.assistant.nav.IActionExecutorWithResult;
import com.didi.map.sdk.assistant.orange.HostCallBack;
import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;

public class CruiseInitParam extends IOrangeAssistantPresenter.InitParams {
    /**
     * Package-private, so only cruise package code can read it, and it is null when the builder
     * was never given a callback.
     */
    CruiseCallBack cruiseCallBack;

    public CruiseInitParam(ViewGroup voiceAssistantContainer,
                           HostCallBack hostCallBack,
                           IActionExecutorWithResult executor,
                           CruiseCallBack cruiseCallBack) {
        super(voiceAssistantContainer, hostCallBack, executor);
        this.cruiseCallBack = cruiseCallBack;
    }


}
