package com.didi.hummerx.record;

public final class R {
    private R() {
    }
}
