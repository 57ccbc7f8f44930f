package com.didi.api.impl;

import android.content.Context;

/** The cashier's common set-up, which the host runs once with its context. */
public interface CommonInter {

    void init(Context context);
}
