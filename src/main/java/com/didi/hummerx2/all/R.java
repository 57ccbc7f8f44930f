package com.didi.hummerx2.all;

public final class R {
}
