/*
 * Contract for a component that is initialized with an Android Context.
 */
package com.didi.sdk.data;

import android.content.Context;

public interface Incubator {

    /**
     * 初始化
     */
    public void init(Context context);
}
