package com.didi.hummerx.internal.extend;

public final class R {

    private R() {
    }

}
