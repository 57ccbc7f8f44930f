package com.didi.hummerx2.internal.wsg;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.invoke.BaseInvoker;
import com.didi.hummer2.utils.HummerObjectUtil;

public class HMXIWSGAdapter$$Invoker extends BaseInvoker<HMXIWSGAdapter> {
    @Override
    public HMXIWSGAdapter onCreateInstance(HummerContext context, Object[] args) {
        return new HMXIWSGAdapter(context);
    }

    @Override
    public Object onInvoke(HummerContext context, HMXIWSGAdapter object, String methodName, Object[] args) {
        switch (methodName) {
            case "collect":
                String value = args.length <= 0 || args[0] == null ? null : HummerObjectUtil.toStringValue(args[0]);
                return HMXIWSGAdapter.collect(value);
            case "getCustomId":
                return HMXIWSGAdapter.getCustomId(context.getContext());
            default:
                return null;
        }
    }

    @Override
    public String getName() {
        return "HMXIWSGAdapter";
    }
}
