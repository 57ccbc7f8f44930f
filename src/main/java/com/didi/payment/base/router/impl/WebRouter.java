/*
 * Opens an http or https URL in PayFusionWebActivity and reports back through RouteCallback. The
 * URL is wrapped in a WebModel and passed as the "WEB_MODEL" extra, and ActivityLauncher delivers
 * the activity's result back to this router's callback.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.IntentUtil;
import com.didi.payment.base.view.webview.PayFusionWebActivity;
import com.didi.payment.base.view.webview.WebModel;

import java.util.Map;

public class WebRouter implements IPayRouter{

    public String url;

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, final RouteCallback routeCallback) {
        this.url = url;
        Intent intent = new Intent(context, PayFusionWebActivity.class);
        WebModel webModel = new WebModel();
        webModel.url = url;
        intent.putExtra("WEB_MODEL", webModel);
        // Casting to Activity means a non-Activity context fails with ClassCastException, and the
        // launch goes through the platform RouterFragment.
        ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (routeCallback != null) {
                    // RESULT_OK maps to success. Any other code, including the RESULT_CANCELED an
                    // activity returns when it finishes without setting a result, maps to failure,
                    // and each case passes the returned intent's extras as the map.
                    if (resultCode == Activity.RESULT_OK) {
                        routeCallback.onResult(true, IntentUtil.extractExtras(data));
                    } else {
                        routeCallback.onResult(false, IntentUtil.extractExtras(data));
                    }
                }
            }
        });
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {

    }
}
