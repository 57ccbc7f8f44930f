/*
 * Running-services accessor that always returns null and ignores its context.
 */
package com.didi.security.uuid;

import android.content.Context;

public class RunningServices {
    public String getRunningServices(Context context) {
        return null;
    }
}
