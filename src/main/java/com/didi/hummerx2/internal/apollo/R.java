package com.didi.hummerx2.internal.apollo;

public final class R {
    public R() {
    }
}
