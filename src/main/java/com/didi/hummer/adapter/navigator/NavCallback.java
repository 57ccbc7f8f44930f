package com.didi.hummer.adapter.navigator;

import java.util.Map;

/**
 * Receives the result that an opened page hands back when it closes.
 */
public interface NavCallback {
    void a(Map<String, Object> result);
}
