package com.didi.hummerx2.privateinfo;

public final class R {
}
