package com.didi.hummer2.adapter.navigator;

import java.util.Map;

/**
 * Gets what a page opened through the navigator hands back when it closes.
 */
public interface NavCallback {
    void a(Map<String, Object> result);
}
