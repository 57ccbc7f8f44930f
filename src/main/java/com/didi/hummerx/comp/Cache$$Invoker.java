package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class Cache$$Invoker extends BaseInvoker<Cache> {

    @Override
    public String getName() {
        return "Cache";
    }

    @Override
    public Cache createInstance(JSValue ref, Object[] args) {
        return new Cache();
    }

    @Override
    public Object invoke(Cache component, String method, Object[] args) {
        switch (method) {
            case "getDiskCacheSize":
                return Cache.getDiskCacheSize(mHummerContext.getContext());
            case "cleanDiskCache":
                Cache.cleanDiskCache(mHummerContext.getContext());
                break;
        }
        return null;
    }
}
