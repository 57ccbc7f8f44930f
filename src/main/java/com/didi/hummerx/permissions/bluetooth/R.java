package com.didi.hummerx.permissions.bluetooth;

public final class R {
    private R() {}
}
