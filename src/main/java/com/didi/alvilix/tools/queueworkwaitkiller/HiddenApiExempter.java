/*
 * Strategy hook; DefaultHiddenApiExempter returns whether the QueuedWork exemption succeeded.
 */
package com.didi.alvilix.tools.queueworkwaitkiller;

import android.content.Context;

public interface HiddenApiExempter {
  boolean shouldExempt(Context context);
}
