package com.didi.hummerx.bluetooth;

public final class R {
    private R() {
    }
}
