package com.didi.hummerx.permissions.contacts;

public final class R {
    private R() {}
}
