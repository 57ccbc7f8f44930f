package com.didi.hummerx.audio;

public final class R {
    private R() {
    }
}
