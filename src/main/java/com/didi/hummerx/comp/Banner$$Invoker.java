package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Banner$$Invoker extends BaseInvoker<Banner> {

    @Override
    public String getName() {
        return "Banner";
    }

    @Override
    public Banner createInstance(JSValue ref, Object[] args) {
        String viewID = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Banner(mHummerContext, ref, viewID);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Banner view, String method, Object[] args) {
        Object arg = args.length > 0 ? args[0] : null;
        switch (method) {
            case "setData":
                view.setData(arg instanceof String && HMGsonUtil.isJsonArray((String) arg)
                        ? HMGsonUtil.fromJson((String) arg, new TypeToken<List<Object>>() {}.getType())
                        : (List<Object>) arg);
                break;
            case "setCurrentItem":
                view.setCurrentItem(arg == null ? 0 : ((Number) arg).intValue());
                break;
            case "onPageChange":
                view.onPageChange((JSCallback) arg);
                break;
            case "onPageScroll":
                view.onPageScroll((JSCallback) arg);
                break;
            case "onPageScrollStateChange":
                view.onPageScrollStateChange((JSCallback) arg);
                break;
            case "onItemClick":
                view.onItemClick((JSCallback) arg);
                break;
            case "onItemView":
                view.onItemView((JSCallback) arg);
                break;
        }
        return null;
    }
}
