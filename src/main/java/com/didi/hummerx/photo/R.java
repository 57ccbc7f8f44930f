package com.didi.hummerx.photo;

public final class R {

    private R() {
    }
}
