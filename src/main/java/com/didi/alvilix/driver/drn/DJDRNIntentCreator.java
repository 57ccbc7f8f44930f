/*
 * Builds the Android Intents for DJDRNNavigatorAdapter, which receives an instance of this class
 * in DRNHelper.initHummer. The a override reuses the parent's intent and only adds a flag for
 * Service contexts. b and c build intents from scratch from the page URL. b knows just two native
 * address URLs, and c sends every other page to either the game screen or the web screen.
 */
package com.didi.alvilix.driver.drn;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.daijia.driver.component.gohome.GoHomeActivity;
import com.didi.alvilix.driver.module.game.DJGameActivity;
import com.didi.alvilix.driver.module.game.DJGameManager;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didi.drn.hummer.framework.adapter.navigator.NavPage;
import com.didi.drn.hummer.framework.adapter.navigator.impl.DefaultIntentCreator;

public class DJDRNIntentCreator extends DefaultIntentCreator {

    public static final String TAG = "DJDRNIntentCreator";

    @Override
    public Intent a(Context context, NavPage navPage) {
        Intent intent = super.a(context, navPage);
        // Starting an activity from a Service context requires FLAG_ACTIVITY_NEW_TASK; setFlags
        // replaces whatever flags the parent's intent carried rather than adding to them.
        if (context instanceof Service) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    public Intent b(Context context, NavPage navPage) {
        if (context == null || navPage == null || TextUtils.isEmpty(navPage.url)) {
            return null;
        }
        if ("native://startAddress".equals(navPage.url) || "native://endAddress".equals(navPage.url)) {
            Intent intent = new Intent(context, GoHomeActivity.class);
            intent.putExtra("arg_poi_input", true);
            return intent;
        }
        return null;
    }

    @Override
    public Intent c(Context context, NavPage navPage) {
        if (context == null || navPage == null) {
            return null;
        }

        // Both checks must pass for the game screen; an allowed URL with downupgrade disabled
        // still opens DJWebActivity. The two screens read the URL under different extra keys,
        // WEB_URL and ARG_URL.
        if (DJGameManager.getInstance().isDownupgradeAllowed() && DJGameManager.getInstance().isUrlAllowed(navPage.url)) {
            DJLog.logEnter(TAG, "create game intent ");
            Intent gameIntent = new Intent(context, DJGameActivity.class);
            gameIntent.putExtra("WEB_URL", navPage.url);
            return gameIntent;
        } else {
            DJLog.logEnter(TAG, "create web intent ");
            Intent intent = new Intent(context, DJWebActivity.class);
            intent.putExtra("ARG_URL", navPage.url);
            return intent;
        }
    }
}
