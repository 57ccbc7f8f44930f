package com.didi.hummerx.permissions.photo;

public final class R {

    private R() {
    }
}
