package com.didi.hummerx.permissions;

public final class R {
    private R() {}
}
