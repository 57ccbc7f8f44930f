package com.didi.hummerx.comp;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.didi.hummer.render.component.view.HMBase;

public class BottomSheetDialog$$Invoker extends BaseInvoker<BottomSheetDialog> {

    @Override
    public String getName() {
        return "BottomSheetDialog";
    }

    @Override
    public BottomSheetDialog createInstance(JSValue ref, Object[] args) {
        return new BottomSheetDialog(mHummerContext);
    }

    @Override
    public Object invoke(BottomSheetDialog dialog, String method, Object[] args) {
        Object arg = args.length > 0 ? args[0] : null;
        switch (method) {
            case "setContentView":
                // The view arrives as the id of the script object that holds it.
                dialog.setContentView((HMBase) mInstanceManager.get(arg == null ? 0 : ((Number) arg).longValue()));
                break;
            case "setCancelable":
                dialog.setCancelable(arg != null && (Boolean) arg);
                break;
            case "setContentHeight":
                dialog.setContentHeight(arg);
                break;
            case "show":
                dialog.show();
                break;
            case "dismiss":
                dialog.dismiss();
                break;
        }
        return null;
    }
}
