package com.didi.hummerx.internal.apollo;

public final class R {
    private R() {
    }
}
