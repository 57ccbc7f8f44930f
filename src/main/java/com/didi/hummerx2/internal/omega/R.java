package com.didi.hummerx2.internal.omega;

public final class R {
}
