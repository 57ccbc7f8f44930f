package com.didi.alvilix.driver.hummer.export;

import android.content.Context;
import android.content.Intent;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.driver.web.DJWebFusionAct;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@KeepClassMember
@Component("FusionNavigate")
public class FusionNavigate {
    /**
     * The script name openFusionWebPage differs from the Java name. The invoker handles it by the
     * script name.
     */
    @JsMethod("openFusionWebPage")
    public static void startNavigationPage(Context context, String pageUrl) {
        Intent intent = new Intent(context, DJWebFusionAct.class);
        intent.putExtra("URL", pageUrl);
        // If the context is not an Activity, Android requires FLAG_ACTIVITY_NEW_TASK, and no such
        // flag is set here.
        context.startActivity(intent);
    }
}
