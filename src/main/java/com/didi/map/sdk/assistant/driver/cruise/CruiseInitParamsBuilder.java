/*
 * Builder that adds a CruiseCallBack to the inherited container, host callback and executor
 * fields, and whose build() returns a CruiseInitParam.
 */
package com.didi.map.sdk.assistant.driver.cruise;

import com.didi.map.sdk.assistant.orange.IOrangeAssistantPresenter;

public class CruiseInitParamsBuilder extends IOrangeAssistantPresenter.InitParamsBuilder {
    private CruiseCallBack cruiseCallBack;

    public static CruiseInitParamsBuilder create() {
        return new CruiseInitParamsBuilder();
    }

    @Override
    public IOrangeAssistantPresenter.InitParams build() {
        // Copies the current field values, so setters called after build do not affect the
        // returned object.
        return new CruiseInitParam(voiceAssistantContainer, hostCallBack, executor,
                cruiseCallBack);
    }

    /**
     * Returns this for chaining, and a null value leaves the built param without a callback.
     */
    public CruiseInitParamsBuilder cruiseCallBack(CruiseCallBack cruiseCallBack) {
        this.cruiseCallBack = cruiseCallBack;
        return this;
    }


}
