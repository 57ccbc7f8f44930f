/*
 * Shows toast messages requested from JavaScript. show posts the display to the UI thread and
 * returns true immediately. The duration is cast to int, which drops any fraction, so 1500.9
 * becomes 1500.
 */
package com.didi.drn.hummer.framework.module;

import android.content.Context;

import com.didi.drn.codegen.hummerdrn.NativeDRNToastSpec;
import com.didi.hummer.component.toast.Toast;
import com.didi.hummer.utils.UIThreadUtil;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DRNToast extends NativeDRNToastSpec {

    private Context reactContext;

    public DRNToast(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public boolean show(final String message, final double duration) {
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.show(message, (int) duration);
            }
        });
        return true;
    }

    @Override
    public boolean custom(ReadableMap params, double duration) {
        return true;
    }
}
