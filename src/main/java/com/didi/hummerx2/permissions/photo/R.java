package com.didi.hummerx2.permissions.photo;

public final class R {
}
