package com.didi.hummerx.privateinfo;

public final class R {

    private R() {
    }
}
