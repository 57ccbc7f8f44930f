package com.didi.hummerx.internal.pay;

public final class R {
    private R() {}
}
