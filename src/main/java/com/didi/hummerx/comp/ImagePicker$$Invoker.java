package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class ImagePicker$$Invoker extends BaseInvoker<ImagePicker> {

    @Override
    public String getName() {
        return "ImagePicker";
    }

    @Override
    public ImagePicker createInstance(JSValue ref, Object[] args) {
        return new ImagePicker(mHummerContext);
    }

    @Override
    public Object invoke(ImagePicker picker, String method, Object[] args) {
        Object arg = args.length > 0 ? args[0] : null;
        switch (method) {
            case "setMaxSize":
                picker.setMaxSize(arg == null ? 0 : ((Number) arg).intValue());
                break;
            case "pickImage":
                picker.pickImage((JSCallback) arg);
                break;
            case "takePhoto":
                picker.takePhoto((JSCallback) arg);
                break;
        }
        return null;
    }
}
