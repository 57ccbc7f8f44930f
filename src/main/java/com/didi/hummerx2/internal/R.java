package com.didi.hummerx2.internal;

public final class R {
    public R() {
    }
}
