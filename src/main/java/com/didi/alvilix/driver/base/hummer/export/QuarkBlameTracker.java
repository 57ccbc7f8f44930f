/*
 * Gives scripts a static track entry point that passes page name, user id and extra map unchanged
 * to BlameTracker.track.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.blame.BlameTracker;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

import java.util.Map;

@Component("QuarkBlameTracker")
@KeepClassMember
public class QuarkBlameTracker {

    @JsMethod("track")
    public static void track(String pageName, String userId, Map<String, Object> extra) {
        BlameTracker.track(pageName, userId, extra);
    }
}
