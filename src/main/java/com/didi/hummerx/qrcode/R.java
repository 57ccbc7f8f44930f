package com.didi.hummerx.qrcode;

public final class R {
    private R() {
    }
}
