package com.didi.hummerx2.adapter_permission;

public final class R {
}
