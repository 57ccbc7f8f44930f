package com.didi.hummerx.gps;

public final class R {

    private R() {
    }

}
