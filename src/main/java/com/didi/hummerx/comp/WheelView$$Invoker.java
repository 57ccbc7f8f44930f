package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class WheelView$$Invoker extends BaseInvoker<WheelView> {

    @Override
    public String getName() {
        return "WheelView";
    }

    @Override
    public WheelView createInstance(JSValue ref, Object[] args) {
        String viewID = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new WheelView(mHummerContext, ref, viewID);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(WheelView view, String method, Object[] args) {
        Object arg = args.length > 0 ? args[0] : null;
        switch (method) {
            case "setData":
                view.setData(arg instanceof String && HMGsonUtil.isJsonArray((String) arg)
                        ? HMGsonUtil.fromJson((String) arg, new TypeToken<List<Object>>() {}.getType())
                        : (List<Object>) arg);
                break;
            case "setSelectedPosition":
                view.setSelectedPosition(arg == null ? 0 : ((Number) arg).intValue());
                break;
            case "setOnItemSelectedListener":
                view.setOnItemSelectedListener((JSCallback) arg);
                break;
            case "setRowHeight":
                view.setRowHeight(arg);
                break;
        }
        return null;
    }
}
