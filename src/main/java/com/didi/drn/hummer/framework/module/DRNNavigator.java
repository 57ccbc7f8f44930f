/*
 * Turns JavaScript navigation calls into calls on the navigator adapter from the default config.
 * Each method parses its parameter map into a NavPage on the calling thread, then posts the
 * adapter call to the UI thread. It returns true at once, before navigation has taken place.
 */
package com.didi.drn.hummer.framework.module;

import android.content.Context;

import com.didi.drn.codegen.hummerdrn.NativeDRNNavigatorSpec;
import com.didi.drn.hummer.framework.HummerDrn;
import com.didi.drn.hummer.framework.adapter.navigator.INavigatorAdapter;
import com.didi.drn.hummer.framework.adapter.navigator.NavCallback;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.hummer.utils.UIThreadUtil;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

public class DRNNavigator extends NativeDRNNavigatorSpec {
    private Context context;
    private INavigatorAdapter navigatorAdapter;

    public DRNNavigator(ReactApplicationContext reactContext) {
        super(reactContext);
        // The application context is kept; the current activity is looked up on each call.
        this.context = reactContext;
        navigatorAdapter = HummerDrn.getDefaultConfig().getNavigatorAdapter();
    }

    @Override
    public boolean openPage(ReadableMap params, Callback callback) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        // The engine wraps the JavaScript callback into a NavCallback handed to the adapter, and
        // the adapter decides when it fires.
        final NavCallback navCallback = HummerDrn.getEngine().createNavCallback(callback);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // currentContext is resolved when the runnable runs, not when openPage is called,
                // so it uses the activity that is current at that moment on the UI thread.
                navigatorAdapter.openPage(currentContext(), page, navCallback);
            }
        });
        return true;
    }

    @Override
    public boolean popBack(double delta, ReadableMap params) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The JavaScript number arrives as a double and is truncated toward zero, so 2.7
                // becomes 2 and -0.5 becomes 0.
                navigatorAdapter.popBack(currentContext(), (int) delta, page);
            }
        });
        return true;
    }

    @Override
    public boolean popPage(ReadableMap params) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigatorAdapter.popPage(currentContext(), page);
            }
        });
        return true;
    }

    @Override
    public boolean popToPage(ReadableMap params) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigatorAdapter.popToPage(currentContext(), page);
            }
        });
        return true;
    }

    @Override
    public boolean popToRootPage(ReadableMap params) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigatorAdapter.popToRootPage(currentContext(), page);
            }
        });
        return true;
    }

    /**
     * getCurrentActivity may return null, and the fallback stops the adapter from receiving a null
     * context.
     */
    private Context currentContext() {
        Context activity = getCurrentActivity();
        return activity != null ? activity : context;
    }
}
