package com.didi.hummerx.qrcode_scan;

public final class R {
    private R() {
    }
}
