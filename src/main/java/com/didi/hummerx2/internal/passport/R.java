package com.didi.hummerx2.internal.passport;

public final class R {
}
