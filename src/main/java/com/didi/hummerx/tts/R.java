package com.didi.hummerx.tts;

public final class R {
    private R() {
    }
}
