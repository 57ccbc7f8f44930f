/*
 * Task contract whose default request runs work off the main thread.
 */
package com.didi.sdk.app.initialize.idle;

import com.didi.sdk.app.initialize.templet.ITask;

public interface DeferTask<K, V> extends ITask<K, V> {

    default public TaskRequest offerRequest(){
        return new TaskRequest.Builder().isRunOnMain(false).build();
    }

}
