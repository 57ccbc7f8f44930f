/*
 * Maps script calls on ProgressView objects onto a ProgressView instance, converting numbers, text
 * and booleans from the argument array. Missing or null arguments fall back to 0, null or false,
 * which ProgressView then handles, e.g. a time of 0 ends up as its 3-second default. All three
 * methods return nothing to the script.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

public class ProgressView$$Invoker extends BaseInvoker<ProgressView> {

    @Override
    public String getName() {
        return "ProgressView";
    }

    @Override
    public ProgressView createInstance(JSValue thiz, Object[] params) {
        // The context from mHummerContext.getContext() must be an Activity, because ProgressView casts it
        // when showing.
        return new ProgressView(mHummerContext.getContext());
    }

    @Override
    public Object invoke(ProgressView instance, String method, Object[] params) {
        switch(method){
            case "dismiss":
                // dismiss takes no arguments, so params is ignored.
                instance.dismiss(
                );
                break;
            case "showLoadedView":
                int statusCode = 0;

                if (params.length > 0) {
                    Object statusCodeValue = params[0];
                    if (statusCodeValue != null) {
                        // Script numbers are read through Number.intValue, which truncates, so 1.9
                        // becomes 1 and shows the success icon, while 0.9 becomes 0 and shows the
                        // warning icon.
                        statusCode = ((Number) statusCodeValue).intValue();
                    }
                }

                String loadedMessage = null;

                if (params.length > 1) {
                    Object loadedMessageValue = params[1];
                    if (loadedMessageValue != null) {
                        loadedMessage = String.valueOf(loadedMessageValue);
                    }
                }

                // A missing or null time stays 0, which ProgressView treats as out of range and
                // replaces with 3 seconds.
                int time = 0;

                if (params.length > 2) {
                    Object timeValue = params[2];
                    if (timeValue != null) {
                        time = ((Number) timeValue).intValue();
                    }
                }

                boolean overlaying = false;

                if (params.length > 3) {
                    Object overlayingValue = params[3];
                    if (overlayingValue != null) {
                        // The value must already be a Boolean; it is cast, not parsed from text.
                        overlaying = (Boolean) overlayingValue;
                    }
                }

                instance.showLoadedView(
                        statusCode,loadedMessage,time,overlaying
                );
                break;
            case "showLoadingView":
                String loadingMessage = null;

                if (params.length > 0) {
                    Object loadingMessageValue = params[0];
                    if (loadingMessageValue != null) {
                        loadingMessage = String.valueOf(loadingMessageValue);
                    }
                }

                // Defaults to false, so a loading dialog shown without this argument does not
                // close on an outside tap.
                boolean outside = false;

                if (params.length > 1) {
                    Object outsideValue = params[1];
                    if (outsideValue != null) {
                        outside = (Boolean) outsideValue;
                    }
                }

                instance.showLoadingView(
                        loadingMessage,outside
                );
                break;
            default:
                return null;
        }
        return null;
    }
}
