package com.didi.api.impl;

import java.util.HashMap;

/**
 * The end of one cashier run: code 1 paid, 2 cancelled, 3 failed; message is the cashier's text
 * and params the data it returned.
 */
public abstract class AbsUniversalCallBack {

    public abstract void onFinish(int code, String message, HashMap<String, Object> params);
}
