package com.didi.hummerx2.record;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXMic$$Invoker extends BaseInvoker<HMXMic> {
    @Override
    public HMXMic onCreateInstance(HummerContext context, Object[] args) {
        return new HMXMic(context);
    }

    @Override
    public Object onInvoke(HummerContext context, HMXMic object, String methodName, Object[] args) {
        if ("checkRecord".equals(methodName)) {
            JsiFunction success = args.length <= 0 || args[0] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[0]);
            JsiFunction fail = args.length <= 1 || args[1] == null ? null : (JsiFunction) HummerObjectUtil.toObjectValue(args[1]);
            HMXMic.checkRecord(context.getContext(), success, fail);
        }
        return null;
    }

    @Override
    public String getName() {
        return "HMXMic";
    }
}
