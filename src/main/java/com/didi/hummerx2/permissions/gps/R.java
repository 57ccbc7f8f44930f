package com.didi.hummerx2.permissions.gps;

public final class R {
}
