package com.didi.hummerx.internal.tcp;

public final class R {
    private R() {}
}
