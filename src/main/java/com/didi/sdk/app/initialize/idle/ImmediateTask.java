/*
 * Deferred Context task; its overriding request also asks for off-main execution.
 */
package com.didi.sdk.app.initialize.idle;

import android.content.Context;

public interface ImmediateTask extends DeferTask<Context, Context> {

    @Override
    default public TaskRequest offerRequest(){
        return (new TaskRequest.Builder()).isRunOnMain(false).build();
    }

}
