package com.didi.hummerx.permissions.audiorecord;

public final class R {
    private R() {}
}
