package com.didi.hummerx2.appinfo;

public final class R {
}
