/*
 * Routes the script's track call to the static QuarkBlameTracker.track, converting page name and
 * user id to text and an optional extra JSON object string into a map. Missing or null arguments
 * are passed on as null, and the call returns null to the script.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.core.util.HMGsonUtil;
import com.didi.hummer.render.component.view.BaseInvoker;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class QuarkBlameTracker$$Invoker extends BaseInvoker<QuarkBlameTracker> {

    @Override
    public String getName() {
        return "QuarkBlameTracker";
    }

    @Override
    public QuarkBlameTracker createInstance(JSValue thiz, Object[] params) {
        return new QuarkBlameTracker();
    }

    @Override
    public Object invoke(QuarkBlameTracker instance, String method, Object[] params) {
        // Only track is recognised; any other name returns null without side effects.
        switch(method){
            case "track":
                String pageName = null;

                if (params.length > 0) {
                    Object pageNameValue = params[0];
                    if (pageNameValue != null) {
                        // String.valueOf accepts non-string values, so a numeric page name still
                        // arrives as text.
                        pageName = String.valueOf(pageNameValue);
                    }
                }

                String userId = null;

                if (params.length > 1) {
                    Object userIdValue = params[1];
                    if (userIdValue != null) {
                        userId = String.valueOf(userIdValue);
                    }
                }

                Map<String, Object> extra = null;

                if (params.length > 2) {
                    if(params[2] != null){
                        // extra has to arrive as a JSON string; Gson parses it into a map, e.g.
                        // {"step":"pay"} gives one entry keyed step.
                        extra = HMGsonUtil.fromJson((String) params[2], new TypeToken<Map<String, Object>>(){}.getType());
                    }
                }

                QuarkBlameTracker.track(
                        pageName,userId,extra
                );
                break;
            default:
                return null;
        }
        return null;
    }
}
