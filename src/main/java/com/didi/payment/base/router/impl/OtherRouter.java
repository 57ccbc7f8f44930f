/*
 * Fallback router for any URL that RouterFactory does not match. It launches an intent restricted
 * to the package returned by WsgSecInfo.n0(context) and maps the returned result code onto
 * RouteCallback. A remote toggle picks the intent shape: when "unipay_other_router"/"enable" is
 * "1", the URL becomes the data of an ACTION_VIEW intent; otherwise the URL string itself is used
 * as the intent action.
 */
package com.didi.payment.base.router.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.didi.payment.base.router.ActivityLauncher;
import com.didi.payment.base.utils.ApolloUtil;
import com.didi.payment.base.utils.IntentUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.Map;

public class OtherRouter implements IPayRouter{

    public String url;

    @Override
    public void route(@NonNull Context context, @NonNull String url, Map<String, Object> params, final RouteCallback routeCallback) {
        this.url = url;
        // Any toggle value other than "1", including the supplied default "0", selects the
        // action-string branch below.
        if ("1".equals(ApolloUtil.getToggleStringOrDefault("unipay_other_router", "enable", "0"))){
            final Intent intent = new Intent();
            intent.setPackage(WsgSecInfo.n0(context));
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // The cast requires context to be an Activity, and any other context throws
            // ClassCastException. Because the argument is typed Activity, the launch goes through
            // the platform RouterFragment.
            ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (routeCallback != null) {
                        // Only RESULT_OK counts as success. Cancellation or any other code reports
                        // false, and both cases pass the extras pulled from the returned intent.
                        if (resultCode == Activity.RESULT_OK) {
                            routeCallback.onResult(true, IntentUtil.extractExtras(data));
                        } else {
                            routeCallback.onResult(false, IntentUtil.extractExtras(data));
                        }
                    }
                }
            });
        } else {
            final Intent intent = new Intent();
            intent.setPackage(WsgSecInfo.n0(context));
            intent.setAction(url);
            ActivityLauncher.with((Activity) context).startActivityForResult(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (routeCallback != null) {
                        if (resultCode == Activity.RESULT_OK) {
                            routeCallback.onResult(true, IntentUtil.extractExtras(data));
                        } else {
                            routeCallback.onResult(false, IntentUtil.extractExtras(data));
                        }
                    }
                }
            });
        }
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void destroy() {

    }
}
