package com.didi.hummerx2.contacts;

public final class R {
}
