package com.didi.hummerx.internal.appinfo;

public final class R {
    private R() {
    }
}
