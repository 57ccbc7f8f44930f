/*
 * Receives whether routing succeeded, plus a map of result data.
 */
package com.didi.payment.base.router.impl;

import java.util.Map;

public interface RouteCallback {
    void onResult(boolean success, Map<String, Object> result);
}
