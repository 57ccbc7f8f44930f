/*
 * Bridges the Hummer JS component registered as HMHealthExamManager to its Java class. The engine
 * builds an instance through createInstance and then sends each JS call through invoke, keyed by
 * member name. The instance argument is ignored because every target method is static. Only
 * invokeExam hands a value back to JS; the other cases and unknown names return null.
 */
package com.didi.daijia.driver.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Maps member names sent from JS to static calls on HMHealthExamManager. Every case passes the
 * host Context from mHummerContext.getContext().
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class HMHealthExamManager$$Invoker extends BaseInvoker<HMHealthExamManager> {

    @Override
    public String getName() {
        return "HMHealthExamManager";
    }

    @Override
    public HMHealthExamManager createInstance(JSValue jsValue, Object[] params) {
        return new HMHealthExamManager();
    }

    @Override
    public Object invoke(HMHealthExamManager instance, String member, Object[] params) {
        switch (member) {
            case "invokeExam": {
                return HMHealthExamManager.invokeExam(mHummerContext.getContext());
            }
            case "asyncInvokeExam": {
                // A missing or null first argument becomes a null callback, and asyncInvokeExam
                // then returns at once without collecting anything.
                JSCallback param0 = params.length > 0 && params[0] != null ? (JSCallback) params[0] : null;

                HMHealthExamManager.asyncInvokeExam(mHummerContext.getContext(), param0);
                break;
            }
            case "gotoAppSetting": {
                
                HMHealthExamManager.gotoAppSetting(mHummerContext.getContext());
                break;
            }
            case "gotoSystemSetting": {
                
                HMHealthExamManager.gotoSystemSetting(mHummerContext.getContext());
                break;
            }
            // Unknown member names are ignored and produce null rather than an error.
            default:
                break;
        }
        return null;
    }

}
