package com.didi.hummerx2.internal.http;

public final class R {
}
