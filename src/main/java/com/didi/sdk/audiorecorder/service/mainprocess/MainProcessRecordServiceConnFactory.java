/*
 * Creates a new main-process record service connection each time create is called.
 */
package com.didi.sdk.audiorecorder.service.mainprocess;

import com.didi.sdk.audiorecorder.service.IRecordServiceConnection;

public class MainProcessRecordServiceConnFactory {
    public IRecordServiceConnection create() {
        return new MainProcessRecordServiceConnection();
    }
}
