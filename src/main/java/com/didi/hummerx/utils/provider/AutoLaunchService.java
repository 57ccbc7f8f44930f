/*
 * Contract for startup services: onCreate receives a Context and returns a boolean.
 */
package com.didi.hummerx.utils.provider;

import android.content.Context;

public interface AutoLaunchService {
    boolean onCreate(Context context);
}
