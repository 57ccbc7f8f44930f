package com.didi.hummerx.dj.base;

public final class R {
    private R(){

    }
}
