package com.didi.pay.widget;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

/**
 * Dispatches script calls on Image by method name; a missing or null argument becomes null or 0.
 */
public class Image$$Invoker extends BaseInvoker<Image> {

    @Override
    public String getName() {
        return "Image";
    }

    @Override
    public Image createInstance(JSValue jsValue, Object[] args) {
        String viewId = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
        return new Image(mHummerContext, jsValue, viewId);
    }

    @Override
    public Object invoke(Image instance, String methodName, Object[] args) {
        switch (methodName) {
            case "addClick": {
                JSCallback callback = args.length > 0 && args[0] != null ? (JSCallback) args[0] : null;
                instance.addClick(callback);
                break;
            }
            case "endAnimation": {
                int animType = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.endAnimation(animType, callback);
                break;
            }
            case "setSrc": {
                String src = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setSrc(src);
                break;
            }
            case "setGifSrc": {
                String src = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                instance.setGifSrc(src);
                break;
            }
            case "setGifRepeatCount": {
                int count = args.length > 0 && args[0] != null ? ((Number) args[0]).intValue() : 0;
                instance.setGifRepeatCount(count);
                break;
            }
            case "load": {
                String src = args.length > 0 && args[0] != null ? String.valueOf(args[0]) : null;
                JSCallback callback = args.length > 1 && args[1] != null ? (JSCallback) args[1] : null;
                instance.load(src, callback);
                break;
            }
        }
        return null;
    }
}
