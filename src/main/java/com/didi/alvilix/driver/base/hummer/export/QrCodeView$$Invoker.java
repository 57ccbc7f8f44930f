/*
 * Creates QrCodeView components for scripts, passing the Hummer context, the script object and an
 * optional view id, and forwards createQrCode calls with their content and callback. Missing
 * arguments become null, and every call returns null to the script.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class QrCodeView$$Invoker extends BaseInvoker<QrCodeView> {

    @Override
    public String getName() {
        return "QrCodeView";
    }

    @Override
    public QrCodeView createInstance(JSValue thiz, Object[] params) {
        String viewId = null;

        if (params.length > 0) {
            Object viewIdValue = params[0];
            if (viewIdValue != null) {
                viewId = String.valueOf(viewIdValue);
            }
        }

        // The first constructor argument, if present, is taken as the view id text; otherwise null
        // is passed.
        return new QrCodeView(mHummerContext, thiz, viewId);
    }

    @Override
    public Object invoke(QrCodeView instance, String method, Object[] params) {
        switch(method){
            case "createQrCode":
                String content = null;

                if (params.length > 0) {
                    Object contentValue = params[0];
                    if (contentValue != null) {
                        content = String.valueOf(contentValue);
                    }
                }

                JSCallback callback = null;

                if (params.length > 1) {
                    if(params[1] != null){
                        callback = (JSCallback) params[1];
                    }
                }

                // Content and callback are passed as read; a null callback means the result is
                // only logged.
                instance.createQrCode(
                        content,callback
                );
                break;
            default:
                return null;
        }
        return null;
    }
}
