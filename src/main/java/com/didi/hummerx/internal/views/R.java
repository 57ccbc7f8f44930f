package com.didi.hummerx.internal.views;

public final class R {
    private R() {
    }
}
