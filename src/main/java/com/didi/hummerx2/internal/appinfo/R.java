package com.didi.hummerx2.internal.appinfo;

public final class R {
}
