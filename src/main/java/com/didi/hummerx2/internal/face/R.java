package com.didi.hummerx2.internal.face;

public final class R {
}
