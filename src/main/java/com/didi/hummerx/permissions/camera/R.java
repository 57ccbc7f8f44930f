package com.didi.hummerx.permissions.camera;

public final class R {
    private R() {}
}
