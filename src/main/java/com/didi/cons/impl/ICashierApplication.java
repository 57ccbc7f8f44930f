package com.didi.cons.impl;

import android.content.Context;

/** The cashier's application hook, registered under the alias "alias_cashier"; set-up calls it once. */
public interface ICashierApplication {

    void onCreate(Context context);
}
