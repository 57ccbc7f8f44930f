package com.didi.hummerx.internal.utils;

public final class R {
    private R() {
    }
}
