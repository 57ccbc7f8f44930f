/*
 * Declares a pair of callbacks, onStart and onStop, each given a Context.
 */
package com.didi.greatwall.frame;

import android.content.Context;

public interface GreatWallLifecycle {

    void onStart(Context context);

    void onStop(Context context);
}
