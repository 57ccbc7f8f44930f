package com.didi.alvilix.driver.hummer.navigator;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.alvilix.driver.module.game.DJGameActivity;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.hummer.adapter.navigator.impl.DefaultIntentCreator;

public class DJHummerIntentCreator extends DefaultIntentCreator {

    public static final String LOG_TAG = DJHummerIntentCreator.class.getSimpleName();

    @Override
    public Intent a(Context context, NavPage navPage) {

        // Returning early on a null or empty URL keeps the equals calls below from running on a
        // null url.
        if (context == null || navPage == null || TextUtils.isEmpty(navPage.url)) {
            return null;
        }

        if (navPage.url.equals("native://startAddress") || navPage.url.equals("native://endAddress")) {

            Intent intent = new Intent(context, GoHomeActivity.class);
            intent.putExtra("arg_poi_input", true);
            return intent;

        }

        return null;
    }

    @Override
    public Intent b(Context context, NavPage navPage) {
        if (context == null || navPage == null) {
            return null;
        }

        // Both checks must pass. If downgrade is not allowed, or isUrlAllowed rejects the URL, the
        // method falls through to the web activity.
        if (DJGameManager.getInstance().isDownupgradeAllowed() && DJGameManager.getInstance().isUrlAllowed(navPage.url)) {
            DJLog.logEnter(LOG_TAG, "create game intent ");

            Intent intent = new Intent(context, DJGameActivity.class);
            intent.putExtra("WEB_URL", navPage.url);

            return intent;
        }

        DJLog.logEnter(LOG_TAG, "create web intent ");

        Intent intent = new Intent(context, DJWebActivity.class);
        intent.putExtra("ARG_URL", navPage.url);
        return intent;
    }

    @Override
    public Intent c(Context context, NavPage navPage) {
        Intent intent = HummerIntentFactory.createIntent(context, navPage);
        d(intent, navPage);
        // A Service has no task to start an activity in, so one launched from it needs
        // FLAG_ACTIVITY_NEW_TASK. addFlags keeps any flags the factory set, including
        // CLEAR_TASK on the login page.
        if (context instanceof Service) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
