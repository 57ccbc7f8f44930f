package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.IntentUtil;

import java.util.Map;

/**
 * Routes an "onetravel://router/cxyx/web" url to the page of this app that handles it, and
 * reports that page's result; when no page of the app handles it, the route fails at once.
 */
public class CxyxRouter implements IPayRouter {

    public String url;

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, final RouteCallback callback) {
        this.url = url;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity) || intent.resolveActivity(context.getPackageManager()) == null) {
            if (callback != null) {
                callback.onResult(false, null);
            }
            return;
        }
        ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (callback != null) {
                    callback.onResult(resultCode == Activity.RESULT_OK, IntentUtil.extractExtras(data));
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
