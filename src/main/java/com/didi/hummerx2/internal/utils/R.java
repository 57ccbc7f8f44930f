package com.didi.hummerx2.internal.utils;

public final class R {
}
