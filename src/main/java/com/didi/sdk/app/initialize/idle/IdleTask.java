/*
 * Deferred task that passes a Context through every stage.
 */
package com.didi.sdk.app.initialize.idle;

import android.content.Context;

public interface IdleTask extends DeferTask<Context, Context> {

}
