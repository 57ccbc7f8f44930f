package com.didi.hummerx2.bluetooth;

public final class R {
}
