package com.didi.hummerx2.gps;

public final class R {
    public R() {
    }
}
