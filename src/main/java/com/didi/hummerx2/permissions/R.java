package com.didi.hummerx2.permissions;

public final class R {

}
