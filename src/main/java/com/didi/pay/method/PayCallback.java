package com.didi.pay.method;

import com.didi.pay.model.PayResponse;

/**
 * Method callback.
 */
public interface PayCallback {

    /**
     * Result callback.
     *
     * @param response PayResponse.
     */
    void onResult(PayResponse response);
}
