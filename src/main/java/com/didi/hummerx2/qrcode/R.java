package com.didi.hummerx2.qrcode;

public final class R {
}
