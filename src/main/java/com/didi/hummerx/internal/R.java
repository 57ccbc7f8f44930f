package com.didi.hummerx.internal;

public final class R {
    private R() {
    }
}
