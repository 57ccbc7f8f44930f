package com.didi.hummerx2.permissions.audiorecord;

public final class R {

}
