package com.didi.api.impl;

import java.util.HashMap;

/** The answer of a cashier service: whether it succeeded, and the data it returned. */
public interface ResultCallback {

    void onResult(boolean success, HashMap<String, Object> data);
}
