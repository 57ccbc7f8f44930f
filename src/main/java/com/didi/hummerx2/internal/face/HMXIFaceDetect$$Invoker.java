/*
 * Dispatches JS calls to a HMXIFaceDetect component by method name. onCreateInstance builds an
 * instance bound to the context and ignores constructor arguments. onInvoke converts the raw
 * arguments to Java types before calling faceDetect.
 */
package com.didi.hummerx2.internal.face;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;
import com.google.gson.reflect.TypeToken;

public class HMXIFaceDetect$$Invoker extends BaseInvoker<HMXIFaceDetect> {
    @Override
    public HMXIFaceDetect onCreateInstance(final HummerContext hummerContext, final Object[] args) {
        return new HMXIFaceDetect(hummerContext);
    }

    @Override
    public Object onInvoke(final HummerContext hummerContext, final HMXIFaceDetect javaInstance, final String methodName, final Object[] args) {
        final int hashCode = methodName.hashCode();
        // The switch on the name's hash picks the candidate branch and the equals check confirms
        // it, so any other name, including one with the same hash, falls through and does nothing.
        switch (hashCode) {
            case 132771680: {
                if (methodName.equals("faceDetect")) {
                    HMFaceModel paramType0 = null;
                    // Missing or null arguments stay null. A JS call with no arguments therefore
                    // reaches faceDetect with a null model, which only triggers the failure
                    // callback.
                    if (args.length > 0 && args[0] != null) {
                        paramType0 = (HMFaceModel) HummerObjectUtil.toJavaObject(args[0], new TypeToken<HMFaceModel>(){}.getType());
                    }
                    JsiFunction paramType2 = null;
                    if (args.length > 1 && args[1] != null) {
                        paramType2 = (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
                    }
                    JsiFunction paramType3 = null;
                    if (args.length > 2 && args[2] != null) {
                        paramType3 = (JsiFunction) HummerObjectUtil.toObjectValue(args[2]);
                    }
                    javaInstance.faceDetect(paramType0, paramType2, paramType3);
                    break;
                }
                break;
            }
        }
        // onInvoke always returns null, and results arrive only through the callbacks.
        return null;
    }
    
    @Override
    public String getName() {
        return "HMXIFaceDetect";
    }
}
