package com.didi.hummerx.alvilix;

public final class R {

    private R() {
    }

}
