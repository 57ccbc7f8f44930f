/*
 * Builds Android intents for navigation requests, each through one of three methods. The native
 * handler only knows two address URLs, the web handler opens DJWebActivity with the page URL, and
 * the page handler uses Hummer2IntentFactory. The native and web handlers return null when the
 * context or model is null.
 */
package com.didi.alvilix.driver.hummer2.navigator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didi.hummer2.adapter.navigator.NavPage;
import com.didi.hummer2.adapter.navigator.impl.DefaultIntentCreator;

public class DJHummer2IntentCreator extends DefaultIntentCreator {

    public static final String TAG = "DJHummer2IntentCreator";

    @Override
    public Intent a(Context context, NavPage model) {
        if (context == null || model == null
                || TextUtils.isEmpty(model.url)) {
            return null;
        }

        Intent intent = null;
        // Only these two exact strings map to an activity, and any other native URL leaves intent
        // null. Both open GoHomeActivity with arg_poi_input set to true, so the resulting intent
        // does not tell the two URLs apart.
        if (model.url.equals("native://startAddress") || model.url.equals("native://endAddress")) { // native://endAddress   startAddress
            intent = new Intent(context, GoHomeActivity.class);
            intent.putExtra("arg_poi_input", true);
        }

        return intent;
    }

    @Override
    public Intent b(Context context, NavPage model) {
        if (context == null || model == null) {
            return null;
        }
        DJLog.logEnter(TAG, "create web intent ");
        Intent intent = new Intent(context, DJWebActivity.class);
        // The URL is copied as is, with no check for empty, unlike the native handler above.
        intent.putExtra("ARG_URL", model.url);
        return intent;
    }

    @Override
    public Intent c(Context context, NavPage pageModel) {
        Intent intent = Hummer2IntentFactory.createIntent(context, pageModel);
        d(intent, pageModel);

        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a Service context, which
        // has no task of its own. setFlags replaces any flags already on the intent rather than
        // adding to them.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
