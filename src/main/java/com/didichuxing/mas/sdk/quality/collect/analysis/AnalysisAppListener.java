/*
 * Starts the analysis SDK by passing the application to its asynchronous init.
 */
package com.didichuxing.mas.sdk.quality.collect.analysis;

import android.app.Application;

import com.didichuxing.omega.sdk.analysis.AsyncWorker;

public class AnalysisAppListener {

    public static void init(Application application) {
        AsyncWorker.doAsyncInit(application);
    }


}
