package com.didi.hummerx.device;

public final class R {

    private R() {
    }

}
