package com.didi.hummerx2;

public final class R {
}
