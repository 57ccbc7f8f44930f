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

/**
 * Forwards navigation requests to the configured navigator adapter on the UI thread.
 */
public class DRNNavigator extends NativeDRNNavigatorSpec {
    private Context context;
    private INavigatorAdapter navigatorAdapter;

    public DRNNavigator(ReactApplicationContext reactContext) {
        super(reactContext);
        // Activity is captured when the module is built; later activities are not seen, and it is
        // null if none was current then.
        this.context = reactContext.getCurrentActivity();
        navigatorAdapter = HummerDrn.getDefaultConfig().getNavigatorAdapter();
    }

    @Override
    public boolean openPage(ReadableMap params, Callback callback) {
        // Page and callback are built on the calling thread; only the adapter call runs on the UI
        // thread.
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        final NavCallback navCallback = HummerDrn.getEngine().createNavCallback(callback);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                navigatorAdapter.openPage(context, page, navCallback);
            }
        });
        // True means only that the request was queued, not that navigation succeeded.
        return true;
    }

    @Override
    public boolean popBack(double delta, ReadableMap params) {
        final NavPage page = HummerDrn.getEngine().parseNavPage(params);
        UIThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // delta is truncated toward zero, so 1.9 becomes 1.
                navigatorAdapter.popBack(context, (int) delta, page);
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
                navigatorAdapter.popPage(context, page);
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
                navigatorAdapter.popToPage(context, page);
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
                navigatorAdapter.popToRootPage(context, page);
            }
        });
        return true;
    }
}
