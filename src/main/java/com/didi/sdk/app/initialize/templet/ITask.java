/*
 * Three-stage initialization: beforeInit's result feeds init, whose result feeds afterInit.
 */
package com.didi.sdk.app.initialize.templet;

import android.content.Context;

public interface ITask<K, V> {

    K beforeInit(Context param1);

    V init(K param1);

    boolean afterInit(V param1);

}
