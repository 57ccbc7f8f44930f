/*
 * A unit started with a context and theme Bundle that reports its outcome to a ComponentListener.
 */
package com.didi.greatwall.protocol;

import android.content.Context;
import android.os.Bundle;

public interface Component {

    void start(Context context, Bundle themeData, ComponentListener listener);

    void onDestroy();
}
