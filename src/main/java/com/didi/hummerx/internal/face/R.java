package com.didi.hummerx.internal.face;

public final class R {
    private R() {
    }
}
