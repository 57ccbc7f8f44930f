package com.didi.hummerx2.device;

public final class R {
}
