package com.didi.hummerx2.internal.vkvoip;

public final class R {
}
