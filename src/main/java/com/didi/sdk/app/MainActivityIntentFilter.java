/*
 * Contract that tests an Intent against an Activity and returns a boolean answer.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.content.Intent;

public interface MainActivityIntentFilter {
    boolean doFilter(Intent intent, Activity activity);
}
