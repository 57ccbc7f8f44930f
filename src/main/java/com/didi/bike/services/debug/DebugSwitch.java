/*
 * A named debug toggle whose availability may depend on a Context.
 */
package com.didi.bike.services.debug;

import android.content.Context;

public interface DebugSwitch {
    boolean isAvailable(Context context);
    String getName();
}
