package com.didi.hummerx2.permissions.storage;

public final class R {
}
