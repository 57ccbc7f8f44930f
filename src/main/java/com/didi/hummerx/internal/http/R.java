package com.didi.hummerx.internal.http;

public final class R {
    private R() {
    }
}
