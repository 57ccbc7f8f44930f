/*
 * Reports, for a given Context, whether the app is running in a test environment.
 */
package com.didi.sdk.data;

import android.content.Context;

public interface EnvironmentGenerator {
    
    public boolean isTestEnvironment(Context context);
}
