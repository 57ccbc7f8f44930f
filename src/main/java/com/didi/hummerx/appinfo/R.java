package com.didi.hummerx.appinfo;

public final class R {

    private R() {

    }
}
