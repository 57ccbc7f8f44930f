package com.didi.hummerx2.photo;

public final class R {
}
