package com.didi.hummerx.permissions.gps;

public final class R {

    private R() {
    }
}
