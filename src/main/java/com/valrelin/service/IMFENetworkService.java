/*
 * Request contract for post, get and download: parameters arrive as a map, and the outcome goes to
 * one of two JSCallbacks, success or fail.
 */
package com.valrelin.service;

import com.didi.hummer.core.engine.JSCallback;

import java.util.Map;

public interface IMFENetworkService {

    void post(Map<String, Object> param, JSCallback success, JSCallback fail);

    void get(Map<String, Object> param, JSCallback success, JSCallback fail);

    void download(Map<String, Object> param, JSCallback success, JSCallback fail);

    /**
     * Links each download outcome to an int code: -1 for failure, 0 while loading and 1 for
     * success.
     */
    public static enum DownloadState {
        FAILURE(-1),
        LOADING(0),
        SUCCESS(1);

        public int state;
        DownloadState(int state) {
            this.state = state;
        }
    }
}
