package com.didi.hummerx.internal.vkvoip;

public final class R {

    private R() {
    }
}
