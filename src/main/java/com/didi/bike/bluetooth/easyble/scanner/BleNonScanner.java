package com.didi.bike.bluetooth.easyble.scanner;

import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

/**
 * scanner that does nothing
 */
public class BleNonScanner extends AbsScanner {

    /**
     * Every call is ignored and no callback ever fires, so callers waiting on a result get none.
     */
    @Override
    public void startScan2(AbsScanRequest scanRequest, long time) {
        // no implementation
        // not support
    }

    @Override
    public void start(AbsScanRequest scanRequest) {
        // no implementation
        // not support
    }

    @Override
    public void removeRequest(AbsScanRequest scanRequest) {
        // no implementation
        // not support
    }

    @Override
    public void clearAll() {
       // no implementation
        // not support
    }


}
