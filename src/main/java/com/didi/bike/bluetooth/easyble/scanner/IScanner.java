package com.didi.bike.bluetooth.easyble.scanner;

import com.didi.bike.bluetooth.easyble.scanner.request.AbsScanRequest;

/**
 * Scanner that takes scan requests and reports matches through each request's callback.
 */
public interface IScanner {

    /**
     * add scanRequest for scanner.
     */
    void start(AbsScanRequest request);

    /**
     * add scanRequest with timeout for scanner.
     */
    void startScan2(AbsScanRequest request, long timeout);

    /**
     * remove one request and stop the scanner when none is left.
     */
    void removeRequest(AbsScanRequest request);

    void clear();

    boolean hasRequests();

    void clearAll();
}
