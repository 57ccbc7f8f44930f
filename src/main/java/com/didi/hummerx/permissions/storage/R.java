package com.didi.hummerx.permissions.storage;

public final class R {

    private R() {
    }
}
