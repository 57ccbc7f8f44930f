package com.didi.hummerx2.internal.pay;

public final class R {
}
